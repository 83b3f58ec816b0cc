/*
 * Binds blood pressure records into list rows; values returns systolic, diastolic and pulse in the
 * order of the three ids passed to the superclass, so each one reaches its own text view.
 */
package com.zalvivan.ght.Adapter;

import android.content.Context;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.info.BloodPressuresInfo;

import java.util.List;

public class BloodPressuresAdapter extends HealthDataAdapter<BloodPressuresInfo> {

	public BloodPressuresAdapter(Context context, List<BloodPressuresInfo> list) {
		super(context, list, R.layout.pressures_data_item, R.id.systolic_tv, R.id.diastolic_tv, R.id.pulse_tv);
	}

	@Override
	String[] values(BloodPressuresInfo info) {
		return new String[] { info.getSystolic(), info.getDiastolic(), info.getPulse() };
	}
}
