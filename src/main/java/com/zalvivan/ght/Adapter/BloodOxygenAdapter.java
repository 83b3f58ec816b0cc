/*
 * Binds blood oxygen records into list rows: saturation goes to saturation_tv and pulse to
 * pulse_tv, because values returns them in the same order as the ids given to the superclass.
 */
package com.zalvivan.ght.Adapter;

import android.content.Context;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.info.BloodOxygenInfo;

import java.util.List;

public class BloodOxygenAdapter extends HealthDataAdapter<BloodOxygenInfo> {

	public BloodOxygenAdapter(Context context, List<BloodOxygenInfo> list) {
		super(context, list, R.layout.oxygen_data_item, R.id.saturation_tv, R.id.pulse_tv);
	}

	@Override
	String[] values(BloodOxygenInfo info) {
		return new String[] { info.getOxygenSaturation(), info.getPulse() };
	}
}
