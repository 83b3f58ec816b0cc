// Plain stand-in for the AMap SDK: records where an icon would come from; nothing is read or drawn.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
	private final String source;

	BitmapDescriptor(String source) {
		this.source = source;
	}

	/** Asset name, path, file name or resource id as given; null for the default marker. */
	public String getSource() {
		return source;
	}
}
