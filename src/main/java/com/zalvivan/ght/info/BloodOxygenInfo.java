/*
 * Blood oxygen record: saturation and pulse as strings on top of the common HealthInfo fields;
 * FlagChartActivity parses the saturation as a float.
 */
package com.zalvivan.ght.info;

public class BloodOxygenInfo extends HealthInfo {
	private String oxygenSaturation;
	private String pulse;

	public String getOxygenSaturation() {
		return oxygenSaturation;
	}

	public void setOxygenSaturation(String oxygenSaturation) {
		this.oxygenSaturation = oxygenSaturation;
	}

	public String getPulse() {
		return pulse;
	}

	public void setPulse(String pulse) {
		this.pulse = pulse;
	}
}
