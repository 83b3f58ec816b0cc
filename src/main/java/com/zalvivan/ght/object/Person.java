/*
 * Carries one user's profile as eight string fields with getters and setters and no logic, so
 * birthday and start date stay text exactly as set. XMLUtil.person sends the same field names, all
 * of them except startdate, as leaf tags under a user element. That makes a Person filled from a
 * reply easy to send back as a request.
 */
package com.zalvivan.ght.object;

public class Person {
	private String usercode;
	private String username;
	private String gender;
	private String email;
	private String address;
	private String birthday;
	private String phone;
	private String startdate;
	public String getUsercode() {
		return usercode;
	}
	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getStartdate() {
		return startdate;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
}
