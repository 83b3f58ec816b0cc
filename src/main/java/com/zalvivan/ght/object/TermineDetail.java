/*
 * Holds one terminal record as seventeen string fields with no logic of its own. Apart from imei,
 * the field names match the leaf tags that XMLUtil.termine writes under a terminal element, and
 * addTermine writes them too except id. A record read into this class can therefore be sent back
 * by passing its fields in that method's argument order. There, description1, description2 and
 * description3 carry grugallergy, health and remark.
 */
package com.zalvivan.ght.object;

public class TermineDetail {
	private String id;
	private String userId;
	/**
	 * imei is the one field that XMLUtil.termine does not send; relieveTermine sends it together
	 * with userId instead.
	 */
	private String imei;
	private String sn;
	private String code;
	private String username;
	private String nickname;
	private String sex;
	private String birthday;
	/**
	 * Height, weight, sbp and dbp are kept as text, so no unit or range is checked here. A field
	 * left null is written by XMLUtil.xml as an empty element.
	 */
	private String height;
	private String weight;
	private String bloodType;
	private String sbp;
	private String dbp;
	private String grugallergy;
	private String health;
	private String remark;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getBloodType() {
		return bloodType;
	}
	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}
	public String getSbp() {
		return sbp;
	}
	public void setSbp(String sbp) {
		this.sbp = sbp;
	}
	public String getDbp() {
		return dbp;
	}
	public void setDbp(String dbp) {
		this.dbp = dbp;
	}
	public String getGrugallergy() {
		return grugallergy;
	}
	public void setGrugallergy(String grugallergy) {
		this.grugallergy = grugallergy;
	}
	public String getHealth() {
		return health;
	}
	public void setHealth(String health) {
		this.health = health;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
