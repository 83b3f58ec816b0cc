/*
 * Common base of every health record type: HealthDataAdapter shows timestamp, result advice and
 * device content and deletes through delete_url, while FlagChartActivity reads timestamp as the
 * chart's time axis.
 */
package com.zalvivan.ght.info;

/** What every record of the health web API carries, whatever its kind. */
public class HealthInfo {
	/**
	 * Address that HealthDataAdapter sends the delete request to when a row is removed.
	 */
	private String delete_url;
	private String imei;
	private String dectorId;
	private String dectorType;
	/**
	 * Shown in each list row's come_from_tv.
	 */
	private String dectorCotent;
	/**
	 * Must read as yyyy-MM-dd HH:mm:ss for FlagChartActivity, where one unparsable record drops
	 * the whole chart; the list shows it unchanged.
	 */
	private String timestamp;
	private String adviceCode;
	private String adviceSource;
	/**
	 * Shown in each list row's result_tv.
	 */
	private String advice_name_result;
	private String advice_name_food;
	private String advice_name_sport;
	private String advice_name_doctor;
	private String advice_name_daily;

	public String getDelete_url() {
		return delete_url;
	}

	public void setDelete_url(String delete_url) {
		this.delete_url = delete_url;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setDectorId(String dectorId) {
		this.dectorId = dectorId;
	}

	public void setDectorType(String dectorType) {
		this.dectorType = dectorType;
	}

	public String getDectorCotent() {
		return dectorCotent;
	}

	public void setDectorCotent(String dectorCotent) {
		this.dectorCotent = dectorCotent;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setAdviceCode(String adviceCode) {
		this.adviceCode = adviceCode;
	}

	public void setAdviceSource(String adviceSource) {
		this.adviceSource = adviceSource;
	}

	public String getAdvice_name_result() {
		return advice_name_result;
	}

	public void setAdvice_name_result(String advice_name_result) {
		this.advice_name_result = advice_name_result;
	}

	public String getAdvice_name_food() {
		return advice_name_food;
	}

	public void setAdvice_name_food(String advice_name_food) {
		this.advice_name_food = advice_name_food;
	}

	public String getAdvice_name_sport() {
		return advice_name_sport;
	}

	public void setAdvice_name_sport(String advice_name_sport) {
		this.advice_name_sport = advice_name_sport;
	}

	public String getAdvice_name_doctor() {
		return advice_name_doctor;
	}

	public void setAdvice_name_doctor(String advice_name_doctor) {
		this.advice_name_doctor = advice_name_doctor;
	}

	public String getAdvice_name_daily() {
		return advice_name_daily;
	}

	public void setAdvice_name_daily(String advice_name_daily) {
		this.advice_name_daily = advice_name_daily;
	}
}
