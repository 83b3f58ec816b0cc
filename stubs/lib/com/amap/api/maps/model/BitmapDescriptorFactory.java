// Plain stand-in for the AMap SDK: icon descriptors that only remember their source.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromAsset(String assetName) {
		// Only the name is kept here; AMap loads the bitmap from it.
		return new BitmapDescriptor(assetName);
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(String.valueOf(resourceId));
	}

	public static BitmapDescriptor fromPath(String absolutePath) {
		return new BitmapDescriptor(absolutePath);
	}

	public static BitmapDescriptor fromFile(String fileName) {
		return new BitmapDescriptor(fileName);
	}

	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor(null);
	}
}
