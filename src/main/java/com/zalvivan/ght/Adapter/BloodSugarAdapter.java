/*
 * Binds blood sugar records into list rows with a single value, the FPG reading, shown in fpe_tv.
 */
package com.zalvivan.ght.Adapter;

import android.content.Context;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.info.BloodSugarInfo;

import java.util.List;

public class BloodSugarAdapter extends HealthDataAdapter<BloodSugarInfo> {

	public BloodSugarAdapter(Context context, List<BloodSugarInfo> list) {
		super(context, list, R.layout.sugar_data_item, R.id.fpe_tv);
	}

	@Override
	String[] values(BloodSugarInfo info) {
		return new String[] { info.getFPG() };
	}
}
