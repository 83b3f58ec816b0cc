// Plain stand-in for the AMap SDK: location manager handle (no location is ever requested).
package com.amap.api.location;

import android.app.Activity;

public class LocationManagerProxy {
	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Activity activity) {
		return new LocationManagerProxy();
	}
}
