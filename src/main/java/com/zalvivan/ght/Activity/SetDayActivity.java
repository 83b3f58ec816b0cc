/*
 * Lets the user tick weekdays and hands them back as one string. week has one slot per day, "0"
 * when unticked or the day number 1 to 7 when ticked. The checkboxes in MyAdapter write to those
 * slots. The save button joins the slots with ";" into aweek, returns it under "aweek" with result
 * code 0, stores it through setXingqi and clears setWebs. Cancel finishes without setting a
 * result.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class SetDayActivity extends Activity {
	private MyAdapter adapter;
	private String[] week;
	private List<String> data;
	private ConfigUtil util;
	/**
	 * Starts empty, and the save handler appends each slot to it.
	 */
	private String aweek="";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setday);
		util= new ConfigUtil(getApplicationContext());
		ExitApplication.getInstance().addActivity(this);
		// With Monday and Wednesday ticked, the saved string becomes "1;0;3;0;0;0;0;".
		week = new String[7];
		for (int i = 0; i < week.length; i++) {
			week[i] = "0";
		}
		data=new ArrayList<String>();
		// The order must match the week indices: position 0 is Monday and position 6 is Sunday.
		data.add("星期一");
		data.add("星期二");
		data.add("星期三");
		data.add("星期四");
		data.add("星期五");
		data.add("星期六");
		data.add("星期日");
		ListView listview = (ListView) findViewById(R.id.listview);
		adapter = new MyAdapter();
		listview.setAdapter(adapter);

		Button setday = (Button) findViewById(R.id.setday);
		Button cancel = (Button) findViewById(R.id.cancel);
		
		setday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < week.length; i++) {
					aweek=(aweek+week[i]+";");
				}
				// The launching intent is reused as the result data.
				Intent intent=getIntent();
				Bundle bundle=new Bundle();
				bundle.putString("aweek", aweek);
				intent.putExtras(bundle);
				setResult(0, intent);
				util.setXingqi(aweek);
				// the picked days replace the reminder's stored week
				util.setWebs("");
				finish();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are reused, so only a new row is inflated and the label and listener are
			// rebound each time.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.setday_listview, null);
			}
			TextView xingqi = (TextView) convertView.findViewById(R.id.xingqi);
			xingqi.setText(data.get(position));
			final CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			// A new listener is set on every bind, so a reused checkbox writes to the slot for the
			// row it now shows.
			checkbox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (checkbox.isChecked()) {

						// Position 0 stores "1" and position 6 stores "7", so each ticked slot
						// holds its day number.
						week[position] = "" + (position + 1);
					} else {
						week[position] = "0";
					}
				}
			});
			return convertView;
		}
	}
}
