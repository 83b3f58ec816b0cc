// Plain stand-in for the AMap SDK: a polyline on the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * No setters here, unlike AMap's Polyline, whose points, width and colour can be changed after it
 * is added.
 */
public final class Polyline {
	private final List<Polyline> owner;
	private final List<LatLng> points;
	private final float width;
	private final int color;

	public Polyline(PolylineOptions options, List<Polyline> owner) {
		this.owner = owner;
		points = new ArrayList<LatLng>(options.points);
		width = options.width;
		color = options.color;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public float getWidth() {
		return width;
	}

	public int getColor() {
		return color;
	}

	public void remove() {
		owner.remove(this);
	}
}
