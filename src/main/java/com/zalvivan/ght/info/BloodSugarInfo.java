/*
 * Blood sugar record adding one FPG reading, kept as a string.
 */
package com.zalvivan.ght.info;

public class BloodSugarInfo extends HealthInfo {
	private String FPG;

	public String getFPG() {
		return FPG;
	}

	public void setFPG(String FPG) {
		this.FPG = FPG;
	}
}
