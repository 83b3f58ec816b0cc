/*
 * Shared list adapter for health records of one kind. A subclass supplies the row layout, the ids
 * of its value views, and values; values must return strings in the id order, and no more strings
 * than there are ids. getView fills the common HealthInfo fields and highlights the row chosen by
 * setSelectItem. Deleting a row asks for confirmation, sends the request on a new thread, and
 * leaves the list change to handle on the main thread.
 */
package com.zalvivan.ght.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.info.HealthInfo;
import com.zalvivan.ght.util.GhtApplication;

import java.util.List;

/** Rows, selection and delete of the health record lists, as BodyComPostionsAdapter does them. */
public abstract class HealthDataAdapter<T extends HealthInfo> extends BaseAdapter {

	Context context;
	/**
	 * The caller's own list, kept by reference, so records the activity adds show up after it
	 * calls notifyDataSetChanged.
	 */
	List<T> list;
	private final int layout;
	private final int[] valueIds;
	/**
	 * -1 means no row is selected, since positions start at 0.
	 */
	int selectItem = -1;

	HealthDataAdapter(Context context, List<T> list, int layout, int... valueIds) {
		super();
		this.context = context;
		this.list = list;
		this.layout = layout;
		this.valueIds = valueIds;
	}

	/** The record's own values, one for each of the value ids. */
	abstract String[] values(T info);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up once, when a row is inflated, and kept in the tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, null);
			viewHolder = new ViewHolder();
			viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.value_tv = new TextView[valueIds.length];
			for (int i = 0; i < valueIds.length; i++) {
				viewHolder.value_tv[i] = (TextView) convertView.findViewById(valueIds[i]);
			}
			viewHolder.result_tv = (TextView) convertView.findViewById(R.id.result_tv);
			viewHolder.come_from_tv = (TextView) convertView.findViewById(R.id.come_from_tv);
			viewHolder.del_iv = (ImageView) convertView.findViewById(R.id.del_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		T info = list.get(position);
		viewHolder.time_tv.setText(info.getTimestamp());
		String[] values = values(info);
		// Loops over the values, not the ids: if values returned more strings than there are ids,
		// value_tv[i] would go out of bounds.
		for (int i = 0; i < values.length; i++) {
			viewHolder.value_tv[i].setText(values[i]);
		}
		viewHolder.result_tv.setText(info.getAdvice_name_result());
		viewHolder.come_from_tv.setText(info.getDectorCotent());

		//点击删除按钮时确认后删除该条记录
		viewHolder.del_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setTitle("提示");
				dialog.setMessage("确定要删除吗？");
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The record is read at this position when the user confirms, not when the
						// icon was bound.
						processThread(list.get(position).getDelete_url(), list.get(position));
						dialog.dismiss();
					}
				});
				dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.create().show();
			}
		});
		// Both branches set the background and the icon, because a recycled view still carries the
		// look of the row it showed before.
		if (position == selectItem) {
			convertView.setBackgroundColor(Color.RED);
			viewHolder.del_iv.setVisibility(View.VISIBLE);
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			viewHolder.del_iv.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView time_tv;
		TextView[] value_tv;
		TextView result_tv;
		TextView come_from_tv;
		ImageView del_iv;
	}

	/**
	 * Any position outside the list, such as -1, leaves every row unhighlighted.
	 */
	public void setSelectItem(int Item) {
		this.selectItem = Item;
		notifyDataSetChanged();
	}

	// what 0: arg1 the DELETE status, obj the deleted record; what 1: network error
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case 0:
				// Only status 200 counts as deleted; any other status keeps the record and reports
				// failure.
				if (m.arg1 == 200) {
					list.remove(m.obj); // the deleted record, whichever row it is on now
					Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
				}
				break;

			case 1:
				Toast.makeText(context, "网络错误", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	private void processThread(final String url, final T info) {
		new Thread() {
			public void run() {
				try {
					// Runs off the main thread; any exception, network failure included, becomes
					// message 1.
					int msg = GhtApplication.mWebService.delRequest_veri(url, "user", "password");
					handle.obtainMessage(0, msg, 0, info).sendToTarget();
				} catch (Exception e) {
					handle.sendEmptyMessage(1);
				}
			}
		}.start();
	}
}
