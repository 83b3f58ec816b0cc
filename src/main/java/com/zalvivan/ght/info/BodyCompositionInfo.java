/*
 * Body composition record that adds the measured values to HealthInfo, all as strings except
 * pulse, which is a Float. Only the adipose rate feeds the trend chart in FlagChartActivity, which
 * parses it with Float.parseFloat.
 */
package com.zalvivan.ght.info;

public class BodyCompositionInfo extends HealthInfo {
	/**
	 * Boxed Float with a setter but no getter in this class.
	 */
	private Float pulse;
	private String muscle;
	private String adiposerate;
	private String visceralfat;
	private String moisture;
	private String bone;
	private String thermal;
	private String impedance;
	private String bmi;
	private String bmr;

	public void setPulse(Float pulse) {
		this.pulse = pulse;
	}

	public String getMuscle() {
		return muscle;
	}

	public void setMuscle(String muscle) {
		this.muscle = muscle;
	}

	public String getAdiposerate() {
		return adiposerate;
	}

	public void setAdiposerate(String adiposerate) {
		this.adiposerate = adiposerate;
	}

	public String getVisceralfat() {
		return visceralfat;
	}

	public void setVisceralfat(String visceralfat) {
		this.visceralfat = visceralfat;
	}

	public String getMoisture() {
		return moisture;
	}

	public void setMoisture(String moisture) {
		this.moisture = moisture;
	}

	public String getBone() {
		return bone;
	}

	public void setBone(String bone) {
		this.bone = bone;
	}

	public String getThermal() {
		return thermal;
	}

	public void setThermal(String thermal) {
		this.thermal = thermal;
	}

	public String getImpedance() {
		return impedance;
	}

	public void setImpedance(String impedance) {
		this.impedance = impedance;
	}

	public String getBmi() {
		return bmi;
	}

	public void setBmi(String bmi) {
		this.bmi = bmi;
	}

	public String getBmr() {
		return bmr;
	}

	public void setBmr(String bmr) {
		this.bmr = bmr;
	}
}
