package com.zalvivan.ght.Activity;

import android.app.Activity;

public class FlagChart_Oxygen_Activity extends Activity {
}
