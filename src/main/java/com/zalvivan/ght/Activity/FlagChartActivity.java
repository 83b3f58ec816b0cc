/*
 * Shows a trend chart of one terminal's readings. onCreate uses the type extra to pick the title,
 * the collection and the parser, fetches up to 100 records on a worker thread, and turns each
 * record into a time plus numbers. It then hands both arrays to handler, so the chart is only
 * touched on the main thread. COLLECTIONS, TITLES and the rows switch must keep the same index
 * order for one type to mean one kind throughout.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.info.BloodOxygenInfo;
import com.zalvivan.ght.info.BloodPressuresInfo;
import com.zalvivan.ght.info.BloodSugarInfo;
import com.zalvivan.ght.info.BodyCompositionInfo;
import com.zalvivan.ght.parser.BloodOxygenParser;
import com.zalvivan.ght.parser.BloodPressuresParser;
import com.zalvivan.ght.parser.BloodSugarParser;
import com.zalvivan.ght.parser.BodyCompositionsParser;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;
import com.zalvivan.view.ChartView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 曲线图: 终端的读数随时间的变化. 调用者传入 type: 1 血糖, 2 血氧, 3 血压; 人体成分不传
 */
public class FlagChartActivity extends Activity {
	/**
	 * Indexed by type; 0, which is used when no type extra is passed, is body composition, and a
	 * type above 3 fails at the TITLES lookup in onCreate.
	 */
	private static final String[] COLLECTIONS = { "bodycompositions", "bloodsugars", "bloodoxygens", "bloodpressures" };
	private static final String[] TITLES = { "人体成分趋势图", "血糖趋势图", "血氧趋势图", "血压趋势图" };
	private int type;
	private ChartView mChart;
	private ConfigUtil util;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// obj holds the times array first and the value rows second, in the order the
				// worker thread packs them.
				Object[] data = (Object[]) msg.obj;
				mChart.setData((long[]) data[0], (float[][]) data[1]);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flagchar_act);
		util = new ConfigUtil(this);
		type = getIntent().getIntExtra("type", 0);
		((TextView) findViewById(R.id.textview_title)).setText(TITLES[type]);
		mChart = (ChartView) findViewById(R.id.chart_view);
		findViewById(R.id.imageview_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		new Thread() {
			public void run() {
				String str = GhtApplication.mWebService.getRequest_veri("http://api.health.example:9080/ilove.webapi/"
						+ COLLECTIONS[type] + "?imei=" + util.getImei() + "&page=1&pageSize=100", "user", "password");
				// On a null response no message is sent, and the chart keeps no data.
				if (str != null) {
					try {
						// Each row is a timestamp followed by the values to plot; a blood pressure
						// row of three strings gives a value array of two, systolic then
						// diastolic.
						List<String[]> rows = rows(new ByteArrayInputStream(str.getBytes()));
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						long[] times = new long[rows.size()];
						float[][] values = new float[rows.size()][];
						// An unparsable timestamp or number throws out of this loop, so the catch
						// drops the whole batch and the chart gets nothing.
						for (int i = 0; i < times.length; i++) {
							times[i] = format.parse(rows.get(i)[0]).getTime();
							values[i] = new float[rows.get(i).length - 1];
							for (int j = 0; j < values[i].length; j++) {
								values[i][j] = Float.parseFloat(rows.get(i)[j + 1]);
							}
						}
						handler.obtainMessage(0, new Object[] { times, values }).sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/** 每个读数: 时间, 然后是要画的各项数值 */
	private List<String[]> rows(InputStream is) throws Exception {
		// Reads the stream with the parser for the current type and keeps one string array per
		// record, time first, so onCreate handles every kind the same way; the default branch
		// covers type 0.
		List<String[]> rows = new ArrayList<String[]>();
		switch (type) {
		case 1:
			for (BloodSugarInfo info : new BloodSugarParser().parseBloodSugarInfoList(is)) {
				rows.add(new String[] { info.getTimestamp(), info.getFPG() });
			}
			break;
		case 2:
			for (BloodOxygenInfo info : new BloodOxygenParser().parseBloodOxygenList(is)) {
				rows.add(new String[] { info.getTimestamp(), info.getOxygenSaturation() });
			}
			break;
		case 3:
			for (BloodPressuresInfo info : new BloodPressuresParser().parseBloodPressuresList(is)) {
				rows.add(new String[] { info.getTimestamp(), info.getSystolic(), info.getDiastolic() });
			}
			break;
		default:
			for (BodyCompositionInfo info : new BodyCompositionsParser().parseBodyInfoList(is)) {
				rows.add(new String[] { info.getTimestamp(), info.getAdiposerate() });
			}
			break;
		}
		return rows;
	}
}
