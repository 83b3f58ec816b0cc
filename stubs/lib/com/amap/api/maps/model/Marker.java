// Plain stand-in for the AMap SDK: a marker on the map; equals is object identity.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
	private final List<Marker> owner;
	private LatLng position;
	private String title;
	private final String snippet;
	private final BitmapDescriptor icon;

	public Marker(MarkerOptions options, List<Marker> owner) {
		this.owner = owner;
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	/**
	 * Does nothing here; AMap opens the marker's info window.
	 */
	public void showInfoWindow() {
	}

	public void hideInfoWindow() {
	}

	public void remove() {
		owner.remove(this);
	}
}
