/*
 * Extends TimePicker with only a context constructor, so instances are created from code.
 */
package com.zalvivan.ght.util;

import android.content.Context;
import android.widget.TimePicker;

public class StoneDatePicker extends TimePicker {

    public StoneDatePicker(Context context) {
        super(context);
    }

}
