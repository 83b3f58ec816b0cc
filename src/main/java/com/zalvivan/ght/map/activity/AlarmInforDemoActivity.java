/*
 * Shows one alarm on a map. onCreate takes the device name, time, type, address and coordinates
 * from the launching intent's extras, fills the header text, and init sets up the map fragment and
 * draws a single marker whose title carries the name, type and time. When an "id" extra is
 * present, getDetailThread runs a request on a background thread and posts the raw reply to
 * handler. On the main thread, handler parses the reply with parseData and refreshes only the
 * address in the header. setMarker lets a parsed Event replace the fields and redraw the marker.
 */
package com.zalvivan.ght.map.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.selrario.cn.apis.R;
import com.zalvivan.ght.Activity.ExitApplication;
import com.zalvivan.ght.map.util.AMapUtil;
import com.zalvivan.ght.map.util.Constants;
import com.zalvivan.ght.object.Event;
import com.zalvivan.ght.parser.AlarmParser;
import com.zalvivan.ght.util.GhtApplication;

import java.io.ByteArrayInputStream;

/**
 * The activity is its own marker-click and info-window-click listener; setUpMap registers it with
 * the map.
 */
@SuppressLint("NewApi")
public class AlarmInforDemoActivity extends FragmentActivity implements
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener {

	private AMap aMap;
	private MarkerOptions mOptions;
	private ArrayAdapter<String> adapter;

	private Button back;
	/**
	 * Position drawn by addMarkersToMap; while it is null, no marker is drawn and the camera is
	 * not moved.
	 */
	LatLng marker = null;

	// 报警信息
	String alarmTime = "2013-11-08 14:05:06";
	/**
	 * These defaults stay in place for any field that onCreate does not reach before an exception
	 * stops the try block.
	 */
	String alarmType = "SOS报警";
	String terminalName = "示例终端";
	String alarmLocation = "示例市示例区示例路1号示例大厦";
	double la = 39.830;
	double lon = 116.18;

	private TextView myTextView;
	Boolean playGate = false;
	private TextView p_location;
	String id;
	/**
	 * Message codes that getDetailThread sends and handler switches on.
	 */
	public static final int GETDETAILOK = 0;
	public static final int GETDETAILERROR = 1;

	/**
	 * The alert id is added directly to the end of this base to form the request.
	 */
	private final String url = "http://service.example/api/httpApi/alertQuery?alertId=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_info_demo);

		ExitApplication.getInstance().addActivity(this);

		// If the intent has no extras, bundle is null and the first getString throws inside the
		// try, so the toast appears and the defaults remain.
		Bundle bundle = getIntent().getExtras();
		try {
			terminalName = bundle.getString("devicename");
			alarmTime = bundle.getString("time");
			alarmType = bundle.getString("title");
			alarmLocation = bundle.getString("content");
			// parseDouble throws NumberFormatException on non-numeric text; the catch turns that
			// into the toast, and la or lon keep their earlier value.
			la = Double.parseDouble(bundle.getString("latitude", "0.0"));
			lon = Double.parseDouble(bundle.getString("longitude", "0.0"));

			// A missing key gives 0.0 here, just as the "0.0" default above does.
			if (bundle.getString("latitude") != null) {
				la = Double.parseDouble(bundle.getString("latitude"));
			} else {
				la = 0.0;
			}
			if (bundle.getString("longitude") != null) {
				lon = Double.parseDouble(bundle.getString("longitude"));
			} else {
				lon = 0.0;
			}
			if (bundle.getString("id") != null) {
				id = bundle.getString("id");

				// The request starts before the views are looked up. Its result arrives as a
				// message on the main thread, which is handled only after onCreate returns, so
				// myTextView is assigned by then.
				getDetailThread();

			} else {
				id = null;
			}

			marker = new LatLng(la, lon);

			System.out.println("-----------marker:" + la);
		} catch (Exception e) {
			Toast.makeText(this, "抱歉，数据错误，请重新查询", Toast.LENGTH_SHORT).show();
		}
		// The LatLng is built again outside the try, so marker is set even when parsing failed,
		// using whatever la and lon now hold.
		marker = new LatLng(la, lon);
		myTextView = (TextView) findViewById(R.id.TextView_Show);
		myTextView.setText(alarmTime + "   " + alarmLocation);
		p_location = (TextView) findViewById(R.id.p_location);

		// 返回上级
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Swaps the button background on press and release; returning false lets the click
		// listener above still run finish.
		back.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					back.setBackgroundResource(R.drawable.fanhui_zhihui);
				}

				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					back.setBackgroundResource(R.drawable.fanhui);
				}
				return false;
			}
		});

		init();

	}

	/**
	 * Replaces the alarm fields from a parsed Event, with null coordinates becoming 0.0. A
	 * non-numeric coordinate throws NumberFormatException, and nothing here catches it.
	 */
	public void setMarker(Event info) {
		terminalName = info.getEvent_devicename();
		alarmTime = info.getEvent_time();
		alarmType = info.getEvent_title();
		alarmLocation = info.getEvent_content();

		if (info.getLatitude() != null) {
			la = Double.parseDouble(info.getLatitude());
		} else {
			la = 0.0;
		}
		if (info.getLongitude() != null) {
			lon = Double.parseDouble(info.getLongitude());
		} else {
			lon = 0.0;
		}
		marker = new LatLng(la, lon);
		// init sets the map up only once, so a map already set up is redrawn here
		if (aMap == null) {
			init();
		} else {
			addMarkersToMap();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Built on the UI thread while the activity is constructed, so handleMessage runs there and
	 * may touch views. GETDETAILERROR is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETDETAILOK:
				String result = msg.getData().getString("result");
				Event info = parseData(result);
				if (info != null) {
					// Only the address changes; the time shown still comes from the extras, and
					// the map marker is not redrawn.
					alarmLocation = info.getEvent_content();
					myTextView.setText(alarmTime + "   " + alarmLocation);
				}
				break;
			case GETDETAILERROR:
				break;
			}
		};
	};

	/**
	 * Keeps the network call off the UI thread. A non-null reply goes to handler as GETDETAILOK
	 * with the text under "result"; a null id or null reply sends GETDETAILERROR.
	 */
	public void getDetailThread() {
		new Thread() {
			public void run() {
				super.run();
				String result = null;

				if (id != null) {
					result = GhtApplication.mWebService
							.getRequest(url
									+ id);
					if (result != null) {
						Message msg = Message.obtain();
						msg.what = GETDETAILOK;
						Bundle bundle = new Bundle();
						bundle.putString("result", result);
						msg.setData(bundle);
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(GETDETAILERROR);
					}

				} else {
					handler.sendEmptyMessage(GETDETAILERROR);
				}

			}
		}.start();
	}

	/**
	 * Feeds the string's bytes, in the platform default charset, to AlarmParser. Any exception,
	 * including a null xml, is printed and null is returned.
	 */
	public Event parseData(String xml) {
		Event info = null;
		AlarmParser alarmParser = new AlarmParser();
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(xml.getBytes());
			info = alarmParser.parseAlarm(bis);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

	private void init() {
		// Only the first call fetches the map. Once aMap is non-null, later calls do nothing, even
		// if checkReady failed and setUpMap never ran.
		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			if (AMapUtil.checkReady(this, aMap)) {
				setUpMap();
			}

		}
	}

	private void setUpMap() {
		addMarkersToMap();
		aMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
	}

	private void addMarkersToMap() {
		if (marker != null) {
			// Centers the camera on the alarm at zoom 5.5 before drawing, so the marker is in
			// view.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker, 5.5f));
			drawMarkers(marker);
		}

	}

	// 标记覆盖物
	public void drawMarkers(LatLng marker) {
		// Clears every overlay first, so exactly one alarm marker remains after each redraw.
		if (AMapUtil.checkReady(this, aMap)) {
			aMap.clear();
		}

		// Location and len are only printed; the marker title does not use the address.
		String Location = "报警地址：" + alarmLocation;
		int len = Location.length();

		System.out.println("-----------len:" + len);
		System.out.println("-----------result:" + Location);
		
		// The title joins name, type and time with newlines; showInfoWindow opens the bubble at
		// once, without a tap.
		aMap.addMarker(new MarkerOptions()
				.position(marker)
				.title("终端名称：" + terminalName + "\n报警类型：" + alarmType
						+ "\n报警时间：" + alarmTime)
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.person_online))).showInfoWindow();
	}

	
	/**
	 * 清除地图
	 */
	public void onClearMap(View view) {
		// Does nothing when the map is not ready.
		if (!AMapUtil.checkReady(this, aMap)) {
			return;
		}
		aMap.clear();
	}

	/**
	 * 重置并覆盖
	 * 
	 */
	public void onResetMap(View view) {
		if (!AMapUtil.checkReady(this, aMap)) {
			return;
		}
		// Clears, then redraws the single alarm marker and recenters the camera.
		aMap.clear();
		addMarkersToMap();
	}

	/**
	 * The clicked or rendered marker is compared against these to pick the bounce animation and
	 * the badge image.
	 */
	private Marker CHENGDU;
	private Marker XIAN;

	/** Called when the marker is clicked. */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		// Only a match with XIAN starts jumpPoint; the method returns false in every case.
		if (marker.equals(XIAN)) {
			if (!AMapUtil.checkReady(this, aMap)) {
				return false;
			}

			jumpPoint(marker);

		}
		return false;
	}

	/** Called when the marker's info window is clicked. */
	@Override
	public void onInfoWindowClick(Marker marker) {
		// Tapping the bubble closes it.
		marker.hideInfoWindow();
	}

	/** Demonstrates customizing the info window and/or its contents. */
	class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {

		// These a both viewgroups containing an ImageView with id "badge" and
		// two TextViews with id
		// "title" and "snippet".
		private final View mWindow = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		private final View mContents = getLayoutInflater().inflate(
				R.layout.custom_info_contents, null);

		/**
		 * Looked up in the activity's layout, not in the inflated windows; the checked radio
		 * button decides which adapter method returns a view.
		 */
		private final RadioGroup mOptions = (RadioGroup) findViewById(R.id.custom_info_window_options);

		@Override
		public View getInfoWindow(Marker marker) {
			// For example, when custom_info_contents is checked, this returns null and
			// getInfoContents renders mContents instead.
			if (mOptions.getCheckedRadioButtonId() != R.id.custom_info_window) {
				// This means that getInfoContents will be called.
				return null;
			}
			render(marker, mWindow);
			return mWindow;
		}

		@Override
		public View getInfoContents(Marker marker) {
			if (mOptions.getCheckedRadioButtonId() != R.id.custom_info_contents) {
				// This means that the default info contents will be used.
				return null;
			}
			render(marker, mContents);
			return mContents;
		}

		/**
		 * Fills the badge, title and snippet of the given view from the marker; the same view
		 * objects are reused for every marker.
		 */
		private void render(Marker marker, View view) {
			int badge;
			if (marker.equals(CHENGDU)) {
				badge = R.drawable.badge_qld;
			} else if (marker.equals(XIAN)) {
				badge = R.drawable.badge_nsw;
			} else {
				// Passing 0 to setImageResource will clear the image view.
				badge = 0;
			}
			((ImageView) view.findViewById(R.id.badge)).setImageResource(badge);

			String title = marker.getTitle();
			TextView titleUi = ((TextView) view.findViewById(R.id.title));
			if (title != null) {
				// Spannable string allows us to edit the formatting of the
				// text.
				SpannableString titleText = new SpannableString(title);
				// Colours the whole title red.
				titleText.setSpan(new ForegroundColorSpan(Color.RED), 0,
						titleText.length(), 0);
				titleUi.setText(titleText);
			} else {
				titleUi.setText("");
			}

			String snippet = marker.getSnippet();
			TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
			if (snippet != null) {
				SpannableString snippetText = new SpannableString(snippet);
				// Span ends are exclusive, so magenta covers characters 0–9 and blue covers 12–20;
				// characters 10 and 11 keep the default colour.
				snippetText.setSpan(new ForegroundColorSpan(Color.MAGENTA), 0,
						10, 0);
				snippetText.setSpan(new ForegroundColorSpan(Color.BLUE), 12, 21,
						0);
				snippetUi.setText(snippetText);
			} else {
				snippetUi.setText("");
			}
		}
	}

	/**
	 * Drops the marker from 100 px above Constants.XIAN onto it over 1500 ms with a bounce,
	 * posting itself every 16 ms. At 750 ms the input is 0.5, and the position is t·target +
	 * (1−t)·start. Reposting stops once t reaches 1.0.
	 */
	public void jumpPoint(final Marker marker) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		Point startPoint = proj.toScreenLocation(Constants.XIAN);
		// A negative y offset moves the point up the screen, because screen y grows downward.
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final long duration = 1500;

		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float) (elapsed)
						/ duration);
				double lng = t * Constants.XIAN.longitude + (1 - t)
						* startLatLng.longitude;
				double lat = t * Constants.XIAN.latitude + (1 - t) * startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return false;
	}

}
