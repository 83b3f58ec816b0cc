/*
 * Holds one page of events: a nullable total count, a map of string links and the event list.
 * getLinks and getList return the live collections so callers fill them in place, and initLinks
 * swaps in a fresh empty map.
 */
package com.zalvivan.ght.object;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListEvent {
	private Integer count;
	private Map<String, String> links = new HashMap<String, String>();
	private List<Event> list = new ArrayList<Event>();
	public Integer getCount() {
		return count;
	}
	public void setCount(Integer count) {
		this.count = count;
	}
	public void initLinks() {
		links = new HashMap<String, String>();
	}
	public Map<String, String> getLinks() {
		return links;
	}
	public List<Event> getList() {
		return list;
	}
}
