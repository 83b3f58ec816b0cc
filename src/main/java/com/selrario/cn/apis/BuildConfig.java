package com.selrario.cn.apis;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
