/*
 * Lets the user define a circular protection zone on an AMap map and upload it for the device's
 * IMEI. onCreate sets up the map and the terminal marker, then fetches contacts on a worker
 * thread. handle_contacts fills the spinner and starts the area fetch, and handle_ProCircle stores
 * the parsed areas in mList. Choosing a spinner entry redraws that stored area. The geo button and
 * map taps set the centre and a radius dialog sets mapR. The toggle then sends the edited mList
 * entry through setProCircleNew, or a contact's new area through addProCircleNew; the result comes
 * back through handle_setProCircle.
 */
package com.zalvivan.ght.map.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.SpannableString;
import android.text.method.NumberKeyListener;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.selrario.cn.apis.R;
import com.zalvivan.ght.Activity.EventremindActivity;
import com.zalvivan.ght.Activity.HealthMainActivity;
import com.zalvivan.ght.Activity.MoreActivity;
import com.zalvivan.ght.Activity.terminalsetActivity;
import com.zalvivan.ght.Xml.ParsingLiaisons;
import com.zalvivan.ght.info.SecAreaInfo;
import com.zalvivan.ght.map.util.AMapUtil;
import com.zalvivan.ght.object.Liaisons;
import com.zalvivan.ght.parser.SecAreaInfoPaser;
import com.zalvivan.ght.util.GHTUtil;
import com.zalvivan.ght.util.GhtApplication;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 *使用自定义InfowindowAdapter为Marker添加自定义的信息窗口
 */
public class ProtectiveCircleActivity extends FragmentActivity implements
		AMap.OnInfoWindowClickListener, SeekBar.OnSeekBarChangeListener,
		AMap.OnMapClickListener, AMap.OnMapLongClickListener, AMap.OnCameraChangeListener,
		AMap.OnMarkerClickListener {

	/**
	 * The most recent map-tap anchor; onMapClick removes the previous one before adding a new one.
	 * Being static, it is shared by every instance of this activity.
	 */
	public static Marker marker;

	Dialog dialog;

	EditText r_editText, et;
	private Button geo;
	Button confirmButton;
	ArrayList<LatLng> LatLngs;

	LatLng la_center;

	TextView tv;

	Button cancelButton;

	Circle radiusCircle;

	Polyline trackPolyline;

	PolylineOptions trackPolylineOptions;

	/**
	 * Mirrors the toggle state: 1 when checked, 0 when unchecked. It is kept in sync by the
	 * toggle's checked-change listener.
	 */
	int protectFlag = 1;

	AlertDialog.Builder builder;

	private AMap aMap;
	boolean setgate = true;
	private Marker XIAN;
	private Marker CHENGDU;

	/**
	 * Records where the current circle's centre came from: 1 when showRadiusDialog3 centred it on
	 * the terminal, 2 when showRadiusDialog4 centred it on a tapped marker.
	 */
	int isPersonOrMouse = 1;
	Marker locationMarker;

	/**
	 * mapX holds the centre's longitude and mapY its latitude; both are reset to 0.0 whenever a
	 * new drawing session or tap starts.
	 */
	double mapX, mapY;
	/**
	 * Radius in kilometres as typed by the user; 0.0 means no valid circle yet. The toggle refuses
	 * to upload while it is below 1.0.
	 */
	double mapR = 0.0;

	// 联系人列表
	List<Liaisons> contactsList;

	private List<String> mSpDataList;
	private ArrayAdapter adapter;
	private Spinner mSpinner;
	String imei;

	Marker selectedMarker;

	/**
	 * Message codes for handle_contacts; they reuse the values of the area-list codes below, which
	 * is harmless only because each set goes to its own Handler.
	 */
	public static final int GET_CONTACTS_OK = 0;
	public static final int GET_CONTACTS_ERROR = 1;

	private ToggleButton mToggleButton;

	private ProgressDialog mAlertDialog;
	private static double EARTH_RADIUS = 6378137;
	public static final int GETARREASLIST_OK = 0, GETARREASLIST_ERROR = 1;

	/**
	 * Translucent fill colours (alpha 100 of 255); only fillColor_set is applied, to both circles
	 * and polygons.
	 */
	int fillColor_yes = Color.HSVToColor(100, new float[] { 100, 1, 1 });
	int fillColor_no = Color.HSVToColor(100, new float[] { 50, 100, 50 });
	int fillColor_set = Color.HSVToColor(100, new float[] { 1, 1, 100 });
	/**
	 * The mList entry being uploaded; written on the worker thread in setProCircleNew or
	 * addProCircleNew and written back into mList by handle_setProCircle on success.
	 */
	SecAreaInfo mCurInfo;

	/**
	 * Reuses one ProgressDialog for the whole activity, so a second call only changes its message;
	 * true shows the "fetching" text, false the "sending" text.
	 */
	public void initProgressDialog(boolean type) {
		if (mAlertDialog == null) {
			mAlertDialog = new ProgressDialog(ProtectiveCircleActivity.this);
		}
		if (type) {
			mAlertDialog.setMessage("正在获取...");
		} else {
			mAlertDialog.setMessage("正在发送...");
		}
		mAlertDialog.setIndeterminate(true);
		mAlertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mAlertDialog.show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_circle_demo);

		mList = new ArrayList<SecAreaInfo>();

		imei = GhtApplication.configUtil.getImei();
		GHTUtil.Debug("防护圈 imei ==== " + imei);

		// init must run before drawMarker and circleGate, since both call methods on aMap.
		init();
		drawMarker(0);

		// Starts the chain contacts, then spinner, then area list; mList is only filled after the
		// contacts request succeeds.
		getContactsThread();

		tv = (TextView) findViewById(R.id.geobtn);

		final ImageView imageview_return = (ImageView) findViewById(R.id.imageview_return);
		imageview_return.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Swaps the background on press and release for visual feedback; returning false
				// lets the click listener below still receive the tap and finish the activity.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imageview_return.setBackgroundResource(R.drawable.fanhui_zhihui);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					imageview_return.setBackgroundResource(R.drawable.fanhui);
				}
				return false;
			}
		});

		imageview_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ProtectiveCircleActivity.this.finish();
			}
		});

		mToggleButton = (ToggleButton) findViewById(R.id.toggleButton);
		mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				System.out.println("mToggleButton.onCheckedChanged-------------");
				// Fires on every check change, including the programmatic setChecked calls that
				// revert the toggle, so protectFlag always follows the visible state.
				if (isChecked) {
					protectFlag = 1;
				} else {
					protectFlag = 0;
				}
			}
		});

		mToggleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle has already flipped by the time onClick runs, so an invalid radius
				// flips it back. A radius of 0 shows the "invalid" toast; any value between 0 and
				// 1 shows the "at least 1 km" toast.
				if (mapR < 1.0) {
					if (mapR == 0) {
						Toast.makeText(
								getApplicationContext(),
								"防护圈无效，请重新设定！", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(
								getApplicationContext(),
								"防护圈半径不得小于1公里，请重新设定！", Toast.LENGTH_LONG).show();
					}
					// Reverting the check also re-runs the checked-change listener, restoring
					// protectFlag to its previous value.
					if (mToggleButton.isChecked()) {
						mToggleButton.setChecked(false);
					} else {
						mToggleButton.setChecked(true);
					}
				} else {
					// 设定防护圈，到服务器上
					circleGate(false);
					GHTUtil.Debug("mList.size === " + mList.size());
					// proPosition can be -1 when the chosen spinner entry had no matching area; any
					// index outside mList gets a new area for the picked contact instead.
					if ((proPosition >= 0) && (proPosition < mList.size())) {
						setProCircleNew();
					} else {
						addProCircleNew();
					}
				}

			}

		});

		geo = (Button) findViewById(R.id.geo);
		geo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder = new AlertDialog.Builder(ProtectiveCircleActivity.this).setTitle("中心点").setItems(
						new String[] { "人为中心", "画中心" }, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Item 0 centres the circle on the terminal via the radius dialog.
								// Item 1 enters drawing mode, where the next map tap places a
								// centre marker and tapping that marker asks for the radius.
								if (which == 0)
								{
									showRadiusDialog3();
									dialog.dismiss();
								} else {
									Toast.makeText(ProtectiveCircleActivity.this, "画取中心点", Toast.LENGTH_SHORT).show();

									circleGate(true);
								}
							}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						circleGate(false);
						dialog.dismiss();
					}
				});
				builder.show();

			}
		});

	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// Only fetches the map once; AMapUtil.checkReady gates the listener setup, so an unready
		// map gets no info-window adapter or camera listener.
		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			if (AMapUtil.checkReady(this, aMap)) {
				setUpMap();
			}

		}
	}

	// 设置一些amap的属性
	private void setUpMap() {
		aMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		aMap.setOnMapLongClickListener(this);
		aMap.setOnCameraChangeListener(this);
	}

	/**
	 * The location argument is not used; the marker always goes at GhtApplication.location_marker
	 * and is not kept in a field, so circleGate(true) clearing the map removes it for good.
	 */
	public void drawMarker(int location) {
		AMapUtil.checkReady(this, aMap);
		if (GhtApplication.location_marker != null) {

			String terminalImage = "person_online.png";
			// terminalStauts picks the icon: 1 warning, 0 online, 2 offline, and any other value
			// keeps the online default.
			if (1 == GhtApplication.terminalStauts) {
				terminalImage = "person_warning.png";
			} else if (GhtApplication.terminalStauts == 0) {
				terminalImage = "person_online.png";
			} else if (2 == GhtApplication.terminalStauts) {
				terminalImage = "person_offline.png";
			}

			MarkerOptions mo = new MarkerOptions().position(GhtApplication.location_marker).icon(
					BitmapDescriptorFactory.fromAsset(terminalImage));
			aMap.addMarker(mo);

			// Centres on the terminal at zoom 10.5 so that circles a few kilometres wide are
			// visible.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(GhtApplication.location_marker, 10.5F));
		}

	}

	/**
	 * true starts a drawing session: it wipes every overlay, enables tap handling, zeroes the
	 * centre and radius, and redraws the terminal marker. false only stops tap handling and leaves
	 * drawn overlays in place.
	 */
	private void circleGate(boolean gate) {

		if (gate) {
			// clear() drops all markers, circles and polygons, so radiusCircle and marker may
			// still point at objects that are no longer shown.
			aMap.clear();
			aMap.setOnMapClickListener(this);
			aMap.setOnMarkerClickListener(this);
			mapX = 0.0;
			mapY = 0.0;
			mapR = 0.0;
			// Unchecking fires the checked-change listener, so protectFlag becomes 0 at the start
			// of every session.
			mToggleButton.setChecked(false);

			// Always uses the online icon regardless of terminal status; the returned marker is
			// kept so showRadiusDialog3 can set its title later.
			MarkerOptions mo = new MarkerOptions().position(GhtApplication.location_marker).icon(
					BitmapDescriptorFactory.fromAsset("person_online.png"));
			locationMarker = aMap.addMarker(mo);

		} else {
			// With the listeners removed, map and marker taps no longer move the centre or open
			// the radius dialog.
			aMap.setOnMapClickListener(null);
			aMap.setOnMarkerClickListener(null);
		}
	}

	private List<LatLng> createRectangle(LatLng center, double halfWidth, double halfHeight) {
		return Arrays.asList(new LatLng(center.latitude - halfHeight, center.longitude - halfWidth), new LatLng(
				center.latitude - halfHeight, center.longitude + halfWidth), new LatLng(center.latitude + halfHeight,
				center.longitude + halfWidth), new LatLng(center.latitude + halfHeight, center.longitude - halfWidth)

		);
	}

	private List<LatLng> createRectangleNew(LatLng center, double leftXcoord, double leftYcoord, double rightXcoord,
			double rightYcoord) {
		return Arrays.asList(new LatLng(leftYcoord, leftXcoord), new LatLng(rightYcoord, leftXcoord), new LatLng(
				rightYcoord, rightXcoord), new LatLng(leftYcoord, rightXcoord)

		);
	}

	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	/**
	 * 监听点击infowindow窗口事件回调
	 */
	public void onInfoWindowClick(Marker clickedMarker) {
		// Tapping an open info window simply closes it.
		clickedMarker.hideInfoWindow();
	}

	@Override
	public void onCameraChange(CameraPosition position) {

	}

	// 监听amap地图滑动完成事件回调

	@Override
	public void onCameraChangeFinish(CameraPosition position) {

	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onDestroy() {
		// Dismissing a still-showing progress dialog before the activity goes away avoids leaking
		// its window.
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menus3, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// 用于传递imei 的 对象
		Bundle bundle = new Bundle();

		// Every navigation item starts its screen and then finishes this one, so the back button
		// does not return here. The home item only finishes.
		switch (item.getItemId()) {
		case R.id.zhongduanguanli:
			Intent i4 = new Intent(this, HealthMainActivity.class);
			startActivity(i4);
			finish();
			break;
		case R.id.guiji:
			Intent intent = new Intent(this, TrackUtilActivity.class);
			// 将bundle对象传给intent
			bundle.putString("imei", imei);
			// The track screen is the only target that receives the IMEI, under the key "imei".
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		case R.id.shijiantixing:
			Intent i2 = new Intent(this, EventremindActivity.class);
			startActivity(i2);
			finish();

			break;

		case R.id.zhongduanshezhi:
			Intent i3 = new Intent(this, terminalsetActivity.class);
			startActivity(i3);
			finish();
			break;
		case R.id.gengduo:
			Intent i5 = new Intent(this, MoreActivity.class);
			startActivity(i5);
			finish();
			break;
		case R.id.zhujiemian:

			finish();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Supplies info-window views for markers; the checked button in the activity's RadioGroup
	 * decides whether a whole custom window, custom contents only, or the default layout is used.
	 */
	class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {
		private final View mWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
		private final View mContents = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
		private final RadioGroup mOptions = (RadioGroup) findViewById(R.id.custom_info_window_options);

		@Override
		public View getInfoWindow(Marker marker) {
			// Returning null here makes the map call getInfoContents instead.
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
		 * Fills a prebuilt window view; the title, which holds the "radius: N km" text set by the
		 * dialogs, is shown in red, and a null title or snippet clears the field.
		 */
		private void render(Marker marker, View view) {
			int badge;
			// Use the equals() method on a Marker to check for equals. Do not use ==.
			if (marker.equals(CHENGDU)) {
				badge = R.drawable.badge_qld;
			} else if (marker.equals(XIAN)) {
				badge = R.drawable.badge_nsw;
			} else {
				// Passing 0 to setBackgroundResource clears the background.
				badge = 0;
			}

			((ImageView) view.findViewById(R.id.badge)).setBackgroundResource(badge);

			String title = marker.getTitle();
			TextView titleUi = ((TextView) view.findViewById(R.id.title));
			if (title != null) {
				// Spannable string allows us to edit the formatting of the text.
				SpannableString titleText = new SpannableString(title);
				titleText.setSpan(new ForegroundColorSpan(Color.RED), 0, titleText.length(), 0);
				titleUi.setText(titleText);
			} else {
				titleUi.setText("");
			}

			String snippet = marker.getSnippet();
			TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
			if (snippet != null) {
				SpannableString snippetText = new SpannableString(snippet);
				snippetText.setSpan(new ForegroundColorSpan(Color.MAGENTA), 0, 10, 0);
				snippetText.setSpan(new ForegroundColorSpan(Color.BLUE), 12, 21, 0);
				snippetUi.setText(snippetText);
			} else {
				snippetUi.setText("");
			}
		}
	}

	/**
	 * Radius dialog for a centre chosen by tapping: on confirm it draws the circle around the
	 * given marker and leaves drawing mode on, so another tap can move the centre again.
	 */
	void showRadiusDialog4(final Marker marker) {

		dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_layout);
		dialog.setTitle("防护圈半径(km)");
		Window dialogWindow = dialog.getWindow();
		dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
		dialog.show();
		confirmButton = (Button) dialog.findViewById(R.id.b1);
		cancelButton = (Button) dialog.findViewById(R.id.b2);
		et = (EditText) dialog.findViewById(R.id.text);
		// Only the ten digits are accepted, so no decimal point or sign can be typed and the
		// radius is always a whole number of kilometres.
		et.setKeyListener(new NumberKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				char[] numberChars = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
				return numberChars;
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Empty input and exactly "0" are rejected with a toast; both keep the dialog open
				// for another try.
				if ((et.getText().toString() != null) && (!et.getText().toString().equals(""))) {
					if (et.getText().toString().equals("0")) {
						Toast.makeText(ProtectiveCircleActivity.this, "半径不能为0", Toast.LENGTH_SHORT).show();
					} else {

						// Limit of under 1000 km: for example 999 is accepted and 1000 is refused.
						if (Double.parseDouble(et.getText().toString()) >= 1000) {
							Toast.makeText(ProtectiveCircleActivity.this, "半径过大，请重新设定", Toast.LENGTH_SHORT).show();

						} else {
							// The circle option takes metres, so the radius is multiplied by 1000;
							// for example an input of 5 gives a 5000 m circle.
							mapR = Double.parseDouble(et.getText().toString());
							mapX = marker.getPosition().longitude;
							mapY = marker.getPosition().latitude;
							la_center = marker.getPosition();
							// Marks the centre as a tapped point rather than the terminal
							// position.
							isPersonOrMouse = 2;
							radiusCircle = aMap.addCircle(new CircleOptions().center(marker.getPosition())
									.radius(mapR * 1000).strokeColor(Color.GRAY).fillColor(fillColor_set).strokeWidth(3));
							// Truncated to an int for the label only; mapR keeps the parsed value.
							int r = (int) mapR;
							marker.setTitle(("半径：" + r + "km"));
							tv.setText("半径：" + r + "km");
							marker.showInfoWindow();
							dialog.dismiss();
						}
					}
				} else {
					Toast.makeText(ProtectiveCircleActivity.this, "半径不能为空", Toast.LENGTH_SHORT).show();
				}

			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
	}

	public void onMapLongClick(LatLng point) {

	}

	public void test(LatLng centre, int radius) {
		aMap.getProjection();
	}

	/**
	 * Each tap replaces the previous centre: the old circle, the spinner-drawn marker, the track
	 * line and the old anchor are removed before the new anchor is added.
	 */
	public void onMapClick(LatLng karkerPoint) {
		MarkerOptions mm = new MarkerOptions();
		if (radiusCircle != null) {
			radiusCircle.remove();
		}

		if (selectedMarker != null) {
			selectedMarker.hideInfoWindow();
			selectedMarker.remove();
		}
		if (trackPolyline != null) {
			trackPolyline.remove();
		}

		if (marker != null) {
			marker.hideInfoWindow();
			marker.remove(); // 擦除上一个anchor点
		}
		if (locationMarker != null) {
			locationMarker.hideInfoWindow();
		}
		// The anchor uses its own asset icon so it can be told apart from the terminal marker.
		marker = aMap.addMarker(mm.position(karkerPoint).icon(
				BitmapDescriptorFactory.fromAsset("ico_ooopic_com.png")));
		marker.setPosition(karkerPoint);
		// A new centre has no radius yet, so the centre values and mapR are zeroed. The toggle
		// then refuses to upload until a marker tap sets the radius.
		la_center = karkerPoint;

		// 需要传回的值,设置为0
		mapX = 0.0;
		mapY = 0.0;
		mapR = 0.0;
	}

	/**
	 * Any marker tap, including the terminal marker, drops the current circle and asks for a new
	 * radius centred on that marker.
	 */
	public boolean onMarkerClick(Marker marker) {

		if (radiusCircle != null) {
			radiusCircle.remove();
		}
		// Clearing the title hides the old radius label until the dialog sets a new one.
		marker.setTitle(null);
		marker.hideInfoWindow();
		showRadiusDialog4(marker);
		// Returning false leaves the map's default marker-click behaviour in place.
		return false;
	}

	// 半径Dialog
	void showRadiusDialog3() {

		// Radius dialog for a circle centred on the terminal's last known position, with the same
		// digit-only input and the same 0, empty and 1000 km checks as showRadiusDialog4.
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_layout);
		dialog.setTitle("防护圈半径(km)");
		Window dialogWindow = dialog.getWindow();
		dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
		dialog.show();
		confirmButton = (Button) dialog.findViewById(R.id.b1);
		cancelButton = (Button) dialog.findViewById(R.id.b2);
		et = (EditText) dialog.findViewById(R.id.text);
		et.setKeyListener(new NumberKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				char[] numberChars = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
				return numberChars;
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if ((et.getText().toString() != null) && (!et.getText().toString().equals(""))) {

					if (et.getText().toString().equals("0")) {
						Toast.makeText(ProtectiveCircleActivity.this, "半径不能为0", Toast.LENGTH_SHORT).show();
					} else {

						if (Double.parseDouble(et.getText().toString()) >= 1000) {
							Toast.makeText(ProtectiveCircleActivity.this, "半径过大", Toast.LENGTH_SHORT).show();

						} else {
							// Without a known terminal position nothing is drawn or cleared and
							// the dialog stays open.
							if (GhtApplication.location_marker != null) {
								// Starts a fresh session first, so the previous circle and anchor
								// are cleared and locationMarker is recreated before the new
								// circle is drawn.
								circleGate(true);
								mapR = Double.parseDouble(et.getText().toString());
								mapX = GhtApplication.location_marker.longitude;
								mapY = GhtApplication.location_marker.latitude;
								la_center = GhtApplication.location_marker;
								isPersonOrMouse = 1;
								radiusCircle = aMap.addCircle(new CircleOptions().center(GhtApplication.location_marker)
										.radius(mapR * 1000).strokeColor(Color.GRAY).fillColor(fillColor_set)
										.strokeWidth(3));

								int r = (int) mapR;
								tv.setText("半径：" + r + "km");
								// locationMarker was just created by circleGate(true), so the
								// radius label lands on the marker now on the map.
								locationMarker.setTitle("半径：" + r + "km");
								locationMarker.showInfoWindow();
								// Ends drawing mode immediately, since the centre is fixed to the
								// terminal and no tap is needed.
								circleGate(false);
								dialog.dismiss();
							}

						}
					}
				} else {
					Toast.makeText(ProtectiveCircleActivity.this, "半径不能为空", Toast.LENGTH_SHORT).show();
				}

			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
	}

	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	public String getUrl() {
		// Asks the area service for this IMEI and the current user's areas, first page, page size
		// 10.
		String url = "http://www.server.example/ght/httpApi/queryAreas?imei=" + imei + "&userId=" + GhtApplication.configUtil.getUserid() + "&page=1&pageSize=10";
		return url;
	}

	public List<SecAreaInfo> parseAreasList(String str) {
		SecAreaInfoPaser secAreaInfoPaser = new SecAreaInfoPaser();
		List<SecAreaInfo> list = null;
		try {
			// The response string is turned back into bytes and handed to the pull parser;
			// any exception is logged and null is returned, which the caller checks.
			list = secAreaInfoPaser.parseSecAreaInfoList(new ByteArrayInputStream(str.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	List<SecAreaInfo> mList;

	public void getArreasListThread() {
		new Thread() {
			public void run() {
				// Runs the blocking GET off the main thread; the handler was created on the main
				// thread, so the result is processed there.
				String result = GhtApplication.mWebService.getRequest(getUrl());
				GHTUtil.Debug("防护圈 result ==" + result);
				// A null response means the request failed and is reported as GETARREASLIST_ERROR,
				// with no payload.
				if (result != null) {
					Message msg = Message.obtain();
					Bundle bundle = new Bundle();
					bundle.putString("msg", result);
					msg.what = GETARREASLIST_OK;
					msg.setData(bundle);
					handle_ProCircle.sendMessage(msg);

				} else {
					handle_ProCircle.sendEmptyMessage(GETARREASLIST_ERROR);
				}
			}
		}.start();

	}

	Handler handle_ProCircle = new Handler() {
		public void handleMessage(Message msg) {

			int what = msg.what;
			// The payload is only present for GETARREASLIST_OK; for the other codes result stays
			// null.
			String result = msg.getData().getString("msg");
			switch (what) {
			case GETARREASLIST_OK:
				// Parsed areas are appended to mList; the picked contact's area is then looked up by
				// its own index value and drawn, as a later spinner pick does.
				List<SecAreaInfo> areas = parseAreasList(result);
				if (areas != null) {
					mList.addAll(areas);
					proPosition = getSecAreaInfo(mSpinner.getSelectedItemPosition());
					if (proPosition != -1) setUpMap1(mList.get(proPosition));
				}
				break;
			case GETARREASLIST_ERROR:
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_LONG).show();
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Endpoint used by setProCircleNew and addProCircleNew to post an area as XML.
	 */
	private String addUrl = "http://www.server.example/ght/httpApi/addArea";

	/**
	 * Result of an upload: 0 means success, 1 an exception, 2 a non-2xx reply. Every case closes
	 * the progress dialog if one exists.
	 */
	Handler handle_setProCircle = new Handler() {
		public void handleMessage(Message msg) {

			int what = msg.what;
			switch (what) {
			case 0:
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				Toast.makeText(ProtectiveCircleActivity.this, "防护圈设置成功", Toast.LENGTH_SHORT).show();
				// arg1 is the mList position the upload was for, fixed when it started, so this
				// stores the edited entry back in place even if the spinner changed meanwhile; the
				// picked contact's area is then looked up again, as a new area has joined mList.
				mList.set(msg.arg1, mCurInfo);
				proPosition = getSecAreaInfo(mSpinner.getSelectedItemPosition());

				break;

			case 1:
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}

				break;
			case 2:
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				// On failure the toggle is put back to its state before the click. Unchecking
				// after a failed enable also resets protectFlag through the checked-change
				// listener.
				if (protectFlag == 1) {
					mToggleButton.setChecked(false);
				} else {
					mToggleButton.setChecked(true);
				}
				Toast.makeText(getApplicationContext(), "上传防护圈失败", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}

	};

	private void setProtectiveCircle() {

		initProgressDialog(false);
		final int position = proPosition;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					List<String> key = new ArrayList<String>();
					List<String> value = new ArrayList<String>();
					key.add("wsdl");
					key.add("imei");
					key.add("mapX");
					key.add("mapY");
					key.add("mapR");
					key.add("protectFlag");
					key.add("isPersonOrMouse");

					value.add("updateAndAddAndDeletCenterProtectInfor");
					value.add(imei);
					value.add(mapX + "");
					value.add(mapY + "");
					value.add((int) mapR + "");
					value.add(protectFlag + "");
					value.add(isPersonOrMouse + "");

					System.out.println("imei：" + imei);
					System.out.println("mapX：" + mapX);
					System.out.println("mapY：" + mapY);
					System.out.println("mapR：" + mapR);
					System.out.println("protectFlag：" + protectFlag);
					System.out.println("isPersonOrMouse：" + isPersonOrMouse);

					String msg = GhtApplication.getAssessor(key, value);
					System.out.println("setProCircle_msg" + msg);

					if (!msg.equals("fail")) {

						System.out.println("success---------");
						Date d = new Date();
						Bundle b = new Bundle();
						Message m = Message.obtain();
						m.what = 0;
						m.arg1 = position;
						b.putString("msg", msg);
						m.setData(b);
						handle_setProCircle.sendMessage(m);
					} else {
						Date d = new Date();
						Bundle b = new Bundle();
						Message m = Message.obtain();
						m.what = 2;
						System.out.println("***=" + msg);
						b.putString("msg", "fail");
						m.setData(b);
						handle_setProCircle.sendMessage(m);
					}
				} catch (Exception e) {
					Message m = Message.obtain();
					m.what = 1;
					handle_setProCircle.sendMessage(m);

				}
			}
		}).start();

	}

	/**
	 * Edits the selected mList entry in place with the current centre and radius, then posts it as
	 * XML on a worker thread. It relies on proPosition having been range-checked by the toggle
	 * click.
	 */
	private void setProCircleNew() {
		// The entry is fixed here on the main thread, so a spinner change during the upload
		// cannot move it.
		final int position = proPosition;
		new Thread() {
			public void run() {
				// mList and mCurInfo are touched from this worker thread and from the main-thread
				// handler, so the handler's write-back reads whatever this thread last set.
				mCurInfo = mList.get(position);
				mCurInfo.setXCoord(mapX + "");
				mCurInfo.setYCoord(mapY + "");
				// The server receives metres as a string; for example mapR 5.0 is sent as
				// "5000.0", and setUpMap1 reads that value back directly as metres.
				mCurInfo.setRadius((mapR * 1000.0) + "");
				mCurInfo.setImei(imei);
				mCurInfo.setAreaType(0);
				mCurInfo.setUserId(GhtApplication.configUtil.getUserid());
				// Area type 0 is a circle, matching the branch in setUpMap1 that draws a circle
				// for 0 and a polygon for 1.
				int code = GhtApplication.mWebService.postRequest(addUrl, mCurInfo.toUpdateXML(), false);
				// Any HTTP status from 200 to 299 counts as success; everything else is reported
				// as failure code 2.
				if ((code < 300) && (code >= 200)) {
					handle_setProCircle.obtainMessage(0, position, 0).sendToTarget();
				} else {
					handle_setProCircle.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	private void setProSquareNew() {
		final int position = proPosition;
		new Thread() {
			public void run() {
				mCurInfo = mList.get(position);
				mCurInfo.setXCoord(mapX + "");
				mCurInfo.setYCoord(mapY + "");
				mCurInfo.setRadius((mapR * 1000.0) + "");
				mCurInfo.setImei(imei);
				mCurInfo.setAreaType(1);
				mCurInfo.setUserId(GhtApplication.configUtil.getUserid());
				int code = GhtApplication.mWebService.postRequest(addUrl, mCurInfo.toUpdateXML(), false);
				if ((code < 300) && (code >= 200)) {
					handle_setProCircle.obtainMessage(0, position, 0).sendToTarget();
				} else {
					handle_setProCircle.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	public void addProCircleNew() {
		initProgressDialog(false);
		new Thread() {
			public void run() {
				SecAreaInfo cInfo = new SecAreaInfo();
				cInfo.setImei(imei);
				cInfo.setXCoord(mapX + "");
				cInfo.setYCoord(mapY + "");
				cInfo.setRadius((mapR * 1000.0) + "");
				cInfo.setAreaType(0);
				int index = mSpinner.getSelectedItemPosition();
				// A terminal without contacts has no entry to give the area to, which is reported
				// as a failed upload.
				if (index < 0) {
					handle_setProCircle.sendEmptyMessage(2);
					return;
				}
				cInfo.setIndex(index);
				cInfo.setContactName(mSpDataList.get(index));
				cInfo.setUserId(GhtApplication.configUtil.getUserid());
				int code = GhtApplication.mWebService.postRequest(addUrl, cInfo.toUpdateXML(), false);
				if ((code < 300) && (code >= 200)) {
					// the new area joins mList at position, where the handler stores mCurInfo
					mCurInfo = cInfo;
					int position = mList.size();
					mList.add(cInfo);
					handle_setProCircle.obtainMessage(0, position, 0).sendToTarget();
				} else {
					handle_setProCircle.sendEmptyMessage(2);
				}
			};
		}.start();
	}

	/**
	 * Builds the contact spinner once and binds it to mSpDataList, so names added later show up
	 * after notifyDataSetChanged.
	 */
	public void initSpinner() {
		mSpinner = (Spinner) findViewById(R.id.contact_sp);
		mSpDataList = new ArrayList<String>();

		// 关键：实例化ArrayAdapter。需要三个参数，
		// 第一个参数是Context类型，
		// 第二个参数是用于显示的布局，
		// 第三个参数是指向一个用户保存数据的源（数组或list等）数据
		adapter = new ArrayAdapter<String>(this, R.layout.ght_spinner, mSpDataList);

		// 第二步：为下拉列表定义一个显示样式。
		adapter.setDropDownViewResource(R.layout.ght_spinner3);

		// 第三步：将适配器添加到下拉列表上
		mSpinner.setAdapter(adapter);

		// 第四步：添加监听器，为下拉列表设置事件的响应
		mSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				GHTUtil.Debug("*****spinner position ==== " + position);
				// Selecting an entry clears the map and resets the centre and radius, then draws
				// the stored area for that entry if one exists.
				circleGate(true);
				// The spinner position is matched against SecAreaInfo.getIndex(), not used as a
				// list index. For example, position 2 selects the first mList entry whose index is
				// 2, or yields -1.
				proPosition = getSecAreaInfo(position);
				if (proPosition != -1) {
					SecAreaInfo tp = mList.get(proPosition);
					setUpMap1(tp);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

	}

	private int proPosition = 0;

	/**
	 * Linear search returning the list position of the first area whose index equals the argument,
	 * or -1 when none does or mList is empty.
	 */
	public int getSecAreaInfo(int index) {
		int position = -1;
		for (int i = 0; i < mList.size(); i++) {
			if (index == (mList.get(i).getIndex())) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * 获取所有的联系人信息
	 */
	private void getContactsThread() {
		// The progress dialog is shown before the request starts; it is dismissed only when a
		// response arrives, so if the request throws the spinner keeps showing.
		initProgressDialog(true);
		new Thread() {
			public void run() {

				try {
					String msg = GhtApplication.mWebService.getRequest(GhtApplication.mWebService.URL
							+ "terminalContactsList?imei=" + GhtApplication.configUtil.getImei());

					Log.d("Landylitest", "contacts ==== " + msg);
					if (mAlertDialog != null) {
						mAlertDialog.dismiss();
					}
					// A null response is sent as GET_CONTACTS_ERROR; handle_contacts only acts on
					// GET_CONTACTS_OK.
					if (msg != null) {
						Date d = new Date();
						Message m = Message.obtain();
						Bundle b = new Bundle();
						m.what = GET_CONTACTS_OK;
						System.out.println("msg=" + msg);
						b.putString("msg", msg);
						m.setData(b);
						handle_contacts.sendMessage(m);
					} else {
						Date d = new Date();
						Message m = Message.obtain();
						Bundle b = new Bundle();
						m.what = GET_CONTACTS_ERROR;
						b.putString("msg", msg);
						m.setData(b);
						handle_contacts.sendMessage(m);
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Redraws a stored area from the server's string fields: type 1 as a rectangle from its left
	 * and right corner coordinates, type 0 as a circle whose radius is already in metres. Drawing
	 * mode is then switched off.
	 */
	public void setUpMap1(SecAreaInfo info) {
		GHTUtil.Debug("info=====" + info.toString());
		// createRectangleNew ignores its centre argument and builds the four corners from the two
		// opposite corner coordinates, with x as longitude and y as latitude.
		if (info.getAreaType() == 1) {
			aMap.addPolygon(new PolygonOptions()
					.addAll(createRectangleNew(new LatLng(Double.valueOf(info.getYCoord()), Double.valueOf(info
							.getXCoord())), Double.valueOf(info.getLeftXCoord()), Double.valueOf(info
							.getLeftYCoord()), Double.valueOf(info.getRightXCoord()), Double.valueOf(info
							.getRightYCoord()))).fillColor(fillColor_set).strokeColor(Color.GRAY).strokeWidth(1));
		} else if (info.getAreaType() == 0) {
			// The circle is stored in radiusCircle so a later map tap or marker tap can remove it.
			radiusCircle = aMap.addCircle(new CircleOptions()
					.center(new LatLng(Double.valueOf(info.getYCoord()), Double.valueOf(info.getXCoord())))
					.radius(Double.valueOf(info.getRadius())).strokeColor(Color.GRAY).fillColor(fillColor_set)
					.strokeWidth(3));
		}
		// Tap handling is turned off, so a freshly loaded area cannot be moved until the user
		// starts a new session from the geo button.
		circleGate(false);
	}

	/**
	 * Handles the contacts response on the main thread: error responses only show a toast, while a
	 * parsed list fills the spinner and then triggers the area fetch.
	 */
	Handler handle_contacts = new Handler() {
		public void handleMessage(Message msg) {

			int what = msg.what;
			switch (what) {
			case GET_CONTACTS_OK:
				String result = msg.getData().getString("msg");

				// A response containing "errorSummary" is treated as a server-side error, even
				// though the request itself returned a body.
				if (result.contains("errorSummary")) {

					// 获取数据失败
					Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG).show();

				} else {
					ParsingLiaisons parsingLiaisons = new ParsingLiaisons();

					try {
						contactsList = parsingLiaisons.domLiaisons(result);

						if (contactsList != null) {

							// 初始化对象
							if (mSpinner == null) {
								// The spinner and adapter are created once; later loads reuse them
								// and append to the same list.
								initSpinner();
							}

							// Names are appended in contact order, so spinner position i
							// corresponds to contact i.
							for (int i = 0; i < contactsList.size(); i++) {

								mSpDataList.add(contactsList.get(i).getName());
							}
							adapter.notifyDataSetChanged();
							// The area list is requested only after the contacts load and parse
							// successfully, so mList stays empty if that step fails.
							getArreasListThread();

						}

					} catch (Exception e) {
						GHTUtil.Debug("error  ==== " + e.toString());
						e.printStackTrace();
					}

				}
				break;

			default:
				break;
			}

		}

	};

}
