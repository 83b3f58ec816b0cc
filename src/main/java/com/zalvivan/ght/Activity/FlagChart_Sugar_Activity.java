package com.zalvivan.ght.Activity;

import android.app.Activity;

public class FlagChart_Sugar_Activity extends Activity {
}
