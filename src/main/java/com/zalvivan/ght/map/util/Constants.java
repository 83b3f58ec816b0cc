/*
 * Holds two fixed city coordinates as shared LatLng constants, latitude first, then longitude.
 */
package com.zalvivan.ght.map.util;

import com.amap.api.maps.model.LatLng;

public class Constants {
	public static final LatLng XIAN = new LatLng(34.341568, 108.940174);// 西安市经纬度
	public static final LatLng CHENGDU = new LatLng(30.658601, 104.064855);// 成都市经纬度
}
