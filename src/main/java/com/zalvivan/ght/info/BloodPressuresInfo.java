/*
 * Blood pressure record: systolic, diastolic and pulse as strings on top of the common HealthInfo
 * fields; the chart plots systolic and diastolic, and the list adapter shows all three.
 */
package com.zalvivan.ght.info;

public class BloodPressuresInfo extends HealthInfo {
	private String systolic;
	private String diastolic;
	private String pulse;

	public String getSystolic() {
		return systolic;
	}

	public void setSystolic(String systolic) {
		this.systolic = systolic;
	}

	public String getDiastolic() {
		return diastolic;
	}

	public void setDiastolic(String diastolic) {
		this.diastolic = diastolic;
	}

	public String getPulse() {
		return pulse;
	}

	public void setPulse(String pulse) {
		this.pulse = pulse;
	}
}
