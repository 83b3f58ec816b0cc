package com.zalvivan.ght.map.activity;

import android.app.Activity;

public class TrackUtilActivity extends Activity {
}
