package com.zalvivan.ght.Activity;

import android.app.Activity;

public class FlagChartActivity extends Activity {
}
