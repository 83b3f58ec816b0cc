/*
 * An area record whose coordinates can be read back and which toUpdateXML writes out as XML. It
 * carries a center with a radius as well as left and right corner coordinates, all as strings,
 * plus an integer index and areaType.
 */
package com.zalvivan.ght.info;

import com.zalvivan.ght.util.XMLUtil;

public class SecAreaInfo {
	private String id;
	private String areaName;
	/**
	 * Field names start in lower case, but toUpdateXML writes XCoord and YCoord and names like
	 * leftXcoord for the corners, so the XML names are not derived from the field names.
	 */
	private String xCoord;
	private String yCoord;
	private String radius;
	private String devicename;
	private String leftXCoord;
	private String leftYCoord;
	private String rightXCoord;
	private String rightYCoord;
	private String contactName;
	private int index;
	private int areaType;
	private String imei;
	private String userId;

	public void setId(String id) {
		this.id = id;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getXCoord() {
		return xCoord;
	}

	public void setXCoord(String xCoord) {
		this.xCoord = xCoord;
	}

	public String getYCoord() {
		return yCoord;
	}

	public void setYCoord(String yCoord) {
		this.yCoord = yCoord;
	}

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}

	public String getLeftXCoord() {
		return leftXCoord;
	}

	public void setLeftXCoord(String leftXCoord) {
		this.leftXCoord = leftXCoord;
	}

	public String getLeftYCoord() {
		return leftYCoord;
	}

	public void setLeftYCoord(String leftYCoord) {
		this.leftYCoord = leftYCoord;
	}

	public String getRightXCoord() {
		return rightXCoord;
	}

	public void setRightXCoord(String rightXCoord) {
		this.rightXCoord = rightXCoord;
	}

	public String getRightYCoord() {
		return rightYCoord;
	}

	public void setRightYCoord(String rightYCoord) {
		this.rightYCoord = rightYCoord;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * The Integer is unboxed into the int field, so passing null throws NullPointerException;
	 * setAreaType behaves the same way.
	 */
	public void setIndex(Integer index) {
		this.index = index;
	}

	public int getAreaType() {
		return areaType;
	}

	public void setAreaType(Integer areaType) {
		this.areaType = areaType;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** The area as the addArea body: one leaf a field, named as SecAreaInfoPaser reads them; null as empty. */
	public String toUpdateXML() {
		// The ints become text by concatenation, so index 3 is written as "3" and never as empty;
		// the string fields go in as stored.
		return XMLUtil.xml("secarea", "id", id, "areaname", areaName, "XCoord", xCoord, "YCoord", yCoord,
				"radius", radius, "devicename", devicename, "leftXcoord", leftXCoord, "leftYcoord", leftYCoord,
				"rightXcoord", rightXCoord, "rightYcoord", rightYCoord, "contactName", contactName,
				"index", index + "", "areaType", areaType + "", "imei", imei, "userId", userId);
	}
}
