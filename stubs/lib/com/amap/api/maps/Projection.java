// Plain stand-in for the AMap SDK: a fixed linear mapping between LatLng and screen points.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
	private static final double SCALE = 10000;

	Projection() {
	}

	public Point toScreenLocation(LatLng latLng) {
		return new Point((int) Math.round((latLng.longitude + 180) * SCALE), (int) Math.round((90 - latLng.latitude) * SCALE));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(90 - point.y / SCALE, point.x / SCALE - 180);
	}
}
