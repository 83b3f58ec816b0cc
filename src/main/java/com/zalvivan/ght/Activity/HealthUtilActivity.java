package com.zalvivan.ght.Activity;

import android.app.Activity;

public class HealthUtilActivity extends Activity {
}
