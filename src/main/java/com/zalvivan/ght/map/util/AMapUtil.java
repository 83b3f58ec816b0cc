/*
 * Guards map calls: it shows a short toast and returns false while the AMap is null, and returns
 * true otherwise.
 */
package com.zalvivan.ght.map.util;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.maps.AMap;

public class AMapUtil {
	/**
	 * 地图是否已准备好
	 */
	public static boolean checkReady(Context context, AMap aMap) {
		if (aMap == null) {
			Toast.makeText(context, "地图还未准备好", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
