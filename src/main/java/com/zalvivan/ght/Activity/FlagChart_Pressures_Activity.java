package com.zalvivan.ght.Activity;

import android.app.Activity;

public class FlagChart_Pressures_Activity extends Activity {
}
