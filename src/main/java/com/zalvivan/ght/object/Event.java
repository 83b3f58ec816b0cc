/*
 * Holds one event record as plain strings: device name, id, title, time, latitude, longitude and
 * content. The record is filled from a split field array, from the seven-argument constructor, or
 * field by field through setters, which is how the XML parsers fill it. No value is parsed or
 * checked.
 */
package com.zalvivan.ght.object;

/**
 *	Event object for Event List
 */

public class Event {
    /**event sequence id*/
	private String event_id;
	private String event_devicename;
	/**report type*/
	private String event_title;
	/**report content*/
	private String event_content;
	/**report generate time*/
	private String event_time;
	/**GPS Location*/
	private String longitude;
	private String latitude;
	
	/**
	 * Maps fields by position: device name, id, title, time, latitude, longitude, then content. An
	 * array of any length other than 7 or 8 leaves every field null.
	 */
	public Event(String[] list){
		if(list.length==8){
			event_devicename = list[0];
			event_id = list[1];
			event_title = list[2];
			event_time = list[3];
			latitude = list[4];
			longitude = list[5];
			// With eight parts the last two are joined with no separator, so
			// ["d","1","t","x","la","lo","ab","cd"] gives the content "abcd".
			event_content = list[6]+list[7];
		}else if(list.length==7){
			event_devicename = list[0];
			event_id = list[1];
			event_title = list[2];
			event_time = list[3];
			latitude = list[4];
			longitude = list[5];
			event_content = list[6];
		}
	}
	
	/**
	 * The argument order differs from the array constructor: id comes before device name, and
	 * longitude comes before latitude.
	 */
	public Event(String event_id, String event_devicename, String event_title,
			String event_content, String event_time, String longitude,
			String latitude) {
		this.event_id = event_id;
		this.event_devicename = event_devicename;
		this.event_title = event_title;
		this.event_content = event_content;
		this.event_time = event_time;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	/**
	 * Leaves all fields null; the parsers create events this way and then fill them with setters.
	 */
	public Event() {
	
	}

	public String getEvent_id() {
		return event_id;
	}


	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}


	public String getEvent_devicename() {
		return event_devicename;
	}


	public void setEvent_devicename(String event_devicename) {
		this.event_devicename = event_devicename;
	}




	public String getEvent_title() {
		return event_title;
	}


	public void setEvent_title(String event_title) {
		this.event_title = event_title;
	}


	public String getEvent_content() {
		return event_content;
	}


	public void setEvent_content(String event_content) {
		this.event_content = event_content;
	}


	public String getEvent_time() {
		return event_time;
	}


	public void setEvent_time(String event_time) {
		this.event_time = event_time;
	}
	
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	@Override
	public String toString(){
		// Joins fields with '/' in the order id, device name, time, title, content, longitude,
		// latitude, which is not the array constructor's order. Null fields print as "null".
		return this.event_id+"/"+this.event_devicename+"/"+this.event_time+"/"+this.event_title+"/"+this.event_content+"/"+this.longitude+"/"+this.latitude;
	
	}
}
