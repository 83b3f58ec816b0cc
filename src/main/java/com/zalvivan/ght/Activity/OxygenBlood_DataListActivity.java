package com.zalvivan.ght.Activity;

import android.app.Activity;

public class OxygenBlood_DataListActivity extends Activity {
}
