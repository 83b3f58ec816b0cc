/*
 * Persists user settings as strings in the private preferences file named GHT, with each getter
 * and setter pair reading and writing one fixed key. Each getter returns an empty string for a key
 * never written. Each setter puts its value through the one editor created in the constructor and
 * commits at once, and commit writes synchronously before the setter returns.
 */
package com.zalvivan.ght.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 初始化系统配置工具类
 */
public class ConfigUtil {
	private String userid;// 用户id
	private String webs;// 服务器地址
	private SharedPreferences sp;
	/**
	 * One editor serves every setter; because each setter commits right after its put, no change
	 * waits for a later call.
	 */
	private SharedPreferences.Editor editor;

	public ConfigUtil(Context context) {
		// MODE_PRIVATE restricts the file to this app.
		sp = context.getSharedPreferences("GHT", Context.MODE_PRIVATE);
		editor = sp.edit();
	}



	/**
	 * Callers cannot tell a saved empty string from a key that was never set, since both return an
	 * empty string.
	 */
	public String getFlag() {
		return sp.getString("flag", "");
	}

	public void setFlag(String flag) {
		editor.putString("flag", flag);
		// commit returns a success flag, and the setters do not pass it back to callers.
		editor.commit();
	}

	public String getUserid() {
		return sp.getString("userid", "");
	}

	public void setUserid(String userid) {
		editor.putString("userid", userid);
		editor.commit();
	}

	public String getUsername() {
		return sp.getString("username", "");
	}

	public void setUsername(String username) {
		editor.putString("username", username);
		editor.commit();
	}

	public String getPassword() {
		return sp.getString("password", "");
	}

	public void setPassword(String password) {
		editor.putString("password", password);
		editor.commit();
	}

	public String getLogin() {
		return sp.getString("login", "");
	}

	public void setLogin(String login) {
		editor.putString("login", login);
		editor.commit();
	}

	public String getTixingfangshi() {
		return sp.getString("tixingfangshi", "");
	}

	public void setTixingfangshi(String tixingfangshi) {
		editor.putString("tixingfangshi", tixingfangshi);
		editor.commit();
	}

	public String getXingqi() {
		return sp.getString("xingqi", "");
	}

	public void setXingqi(String xingqi) {
		editor.putString("xingqi", xingqi);
		editor.commit();
	}

	public String getTixingshijian() {
		return sp.getString("tixingshijian", "");
	}

	public void setTixingshijian(String tixingshijian) {
		editor.putString("tixingshijian", tixingshijian);
		editor.commit();
	}

	public String getImei() {
		return sp.getString("imei", "");
	}

	public void setImei(String imei) {
		editor.putString("imei", imei);
		editor.commit();
	}

	public String getZhongduanname() {
		return sp.getString("zhongduanname", "");
	}

	public void setZhongduanname(String zhongduanname) {
		editor.putString("zhongduanname", zhongduanname);
		editor.commit();
	}

	public String getOne_telephone() {
		return sp.getString("one_telephone", "");
	}

	public void setOne_telephone(String one_telephone) {
		editor.putString("one_telephone", one_telephone);
		editor.commit();
	}

	public String getTwo_telephone() {
		return sp.getString("two_telephone", "");
	}

	public void setTwo_telephone(String two_telephone) {
		editor.putString("two_telephone", two_telephone);
		editor.commit();
	}

	public String getThree_telephone() {
		return sp.getString("three_telephone", "");
	}

	public void setThree_telephone(String three_telephone) {
		editor.putString("three_telephone", three_telephone);
		editor.commit();
	}

	public String getFour_telephone() {
		return sp.getString("four_telephone", "");
	}

	public void setFour_telephone(String four_telephone) {
		editor.putString("four_telephone", four_telephone);
		editor.commit();
	}
	/**
	 * The polling date is kept as a plain string; no date format is applied or checked here.
	 */
	public void setPollingDate(String polling){
		editor.putString("pollingdate", polling);
		editor.commit();
	}

	public String getPollingDate() {
		return sp.getString("pollingdate", "");
	}
	/**
	 * Returns the saved server address, or an empty string if setWebs has never been called.
	 */
	public String getWebs() {
		return sp.getString("webs", "");
	}

	public void setWebs(String webs) {
		editor.putString("webs", webs);
		editor.commit();
	}
}
