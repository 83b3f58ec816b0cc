/*
 * Shows the user's bound tracking devices on an AMap map. It fetches the device list and the bound
 * device from the remote service, then queries the selected device's position, address text and
 * protective circle and draws them. Every network call runs on a new background thread that puts
 * its reply in a Message bundle under "msg" and posts it to one of four Handlers, which parse it
 * on the main thread. The fields location, deviceImeis, terminal_info, status and locationStatus
 * are shared between those threads and handlers. Real-time tracking repeats the position query in
 * a polling thread and joins the points into a polyline.
 */
package com.zalvivan.ght.map.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.selrario.cn.apis.R;
import com.zalvivan.ght.Activity.EventremindActivity;
import com.zalvivan.ght.Activity.ExitApplication;
import com.zalvivan.ght.Activity.MoreActivity;
import com.zalvivan.ght.Activity.TermineActivity;
import com.zalvivan.ght.Activity.terminalsetActivity;
import com.zalvivan.ght.map.util.AMapUtil;
import com.zalvivan.ght.map.util.Constants;
import com.zalvivan.ght.object.ZhongDuan;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MarkerDemoActivity_E extends FragmentActivity implements AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener {

	// initProgressDialog()方法: 初始化ProgressDialog

	static boolean gate = false;// 实时跟踪的开关，false代表关闭，true代表打开
	/**
	 * Set only by addMarkersToMap; render and onMarkerClick compare markers against them with
	 * equals, so until that call both are null and no marker matches.
	 */
	private Marker CHENGDU, XIAN;

	private AMap aMap;
	private MarkerOptions mOptions;
	private TextView p_location;

	int select_speed;

	private Spinner mySpinner;// 下拉框
	private TextView myTextView;// 显示用户选择的内容
	private Button geo;// 单兵定位按钮
	private Button geobtn;// 实时跟踪按钮
	private ArrayAdapter adapter;// 适配器

	private int player;// 表示播放点的数量

	private List<ZhongDuan> list = new ArrayList<ZhongDuan>();

	/**
	 * Display names shown by the spinner; the adapter wraps this same list object, so handle
	 * clears and refills it in place and then calls notifyDataSetChanged instead of replacing it.
	 */
	private List<String> data = new ArrayList<String>();

	/**
	 * Device IMEIs in the same order as data, so a spinner position is also an index into this
	 * list; handle case 0 fills a new list from field 1 of each device record and then swaps it
	 * in whole, so the worker threads never read a list being cleared and refilled.
	 */
	private volatile List<String> deviceImeis = new ArrayList<String>();

	String time_start, time_end;

	private String cardNumber;

	LatLng location_marker;

	/**
	 * Index of the selected device in deviceImeis and data; written by the spinner listener and by
	 * handle case 3, read by every worker thread, and 0 until a device is chosen.
	 */
	int location = 0;

	Marker positionMarker;

	Boolean playGate = false;

	private LocationManagerProxy mAMapLocManager = null;

	double dd1 = 0.01;
	double dd2 = 0.02;
	Random random1 = new Random();

	/**
	 * Reuses one ProgressDialog for the whole activity, creating it on the first call; the
	 * handlers dismiss it when a reply arrives, so each call here relies on a later message
	 * reaching a dismissing branch.
	 */
	public void initProgressDialog() {
		if (mAlertDialog == null)
			mAlertDialog = new ProgressDialog(this);

		mAlertDialog.setMessage("正在获取...");
		mAlertDialog.setIndeterminate(true);
		mAlertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mAlertDialog.show();
	}

	/**
	 * 启动终端信息查询线程
	 */
	private void processThread() {
		// Queries the device list for the logged-in user. Parameters travel as two parallel lists:
		// key.get(i) names value.get(i), and the first pair "wsdl" selects the remote method. A
		// reply other than "fail" is posted as what 0, "fail" as what 2, and any exception as what
		// 1, all to handle.
		new Thread() {
			public void run() {
				try {

					// The ConfigUtil kept in the shared util field supplies the stored user name
					// sent as loginName.
					util = new ConfigUtil(getApplicationContext());

					List<String> key = new ArrayList<String>();
					List<String> value = new ArrayList<String>();

					key.add("wsdl");
					key.add("loginName");

					value.add("listDeviceListInfoByLoginName");
					value.add(util.getUsername());

					String msg = GhtApplication.getAssessor(key, value);

					System.out.println("login_msg**" + msg);
					if (!msg.equals("fail")) {
						Date RQ = new Date();
						Bundle bundle = new Bundle();
						Message m = Message.obtain();
						m.what = 0;
						bundle.putString("msg", msg);
						m.setData(bundle);
						handle.sendMessage(m);
					} else {
						Date RQ = new Date();
						Bundle bundle = new Bundle();
						Message m = Message.obtain();
						m.what = 2;
						System.out.println("***=" + msg);
						bundle.putString("msg", "fail");
						m.setData(bundle);
						handle.sendMessage(m);
					}
				} catch (Exception e) {

					Message m = Message.obtain();
					m.what = 1;
					handle.sendMessage(m);
				}
			}
		}.start();
	}

	/**
	 * 获取当前绑定的设备
	 */
	private void getDefaultTerminalThread() {
		// Asks the service which device IMEI is bound to the user; success posts what 3 with the
		// raw reply, "fail" posts what 4 and an exception what 1, all to handle, whose case 3
		// turns the IMEI into a spinner index.
		new Thread() {
			public void run() {
				try {

					util = new ConfigUtil(getApplicationContext());

					List<String> key = new ArrayList<String>();
					List<String> value = new ArrayList<String>();

					key.add("wsdl");
					key.add("loginName");

					value.add("getCurrentUserImei");
					value.add(util.getUsername());

					String msg = GhtApplication.getAssessor(key, value);

					if (!msg.equals("fail")) {
						Date RQ = new Date();
						Bundle bundle = new Bundle();
						Message m = Message.obtain();
						m.what = 3;
						bundle.putString("msg", msg);
						m.setData(bundle);
						handle.sendMessage(m);
					} else {
						Bundle bundle = new Bundle();
						Message m = Message.obtain();
						m.what = 4;
						System.out.println("***=" + msg);
						bundle.putString("msg", "fail");
						m.setData(bundle);
						handle.sendMessage(m);
					}
				} catch (Exception e) {

					Message m = Message.obtain();
					m.what = 1;
					handle.sendMessage(m);
				}
			}
		}.start();
	}

	/**
	 * Supplies AMap info windows; which inflated layout is used depends on the radio button
	 * checked in the activity's custom_info_window_options group at the moment a window opens.
	 */
	class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {

		// These a both viewgroups containing an ImageView with id "badge" and
		// two TextViews with id "title" and "snippet".
		private final View mWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
		private final View mContents = getLayoutInflater().inflate(R.layout.custom_info_contents, null);

		/**
		 * Looked up in the activity's own layout; init runs after setContentView in onCreate, so
		 * the group is already inflated when setUpMap builds this adapter.
		 */
		private final RadioGroup mOptions = (RadioGroup) findViewById(R.id.custom_info_window_options);

		@Override
		public View getInfoWindow(Marker marker) {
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
		 * Both layouts use the same ids (badge, title, snippet), so one method fills either the
		 * full window or the contents-only view.
		 */
		private void render(Marker marker, View view) {
			int badge;
			// Use the equals() method on a Marker to check for equals. Do not
			// use ==.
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
				// Spannable string allows us to edit the formatting of the text.
				SpannableString titleText = new SpannableString(title);
				// The span runs from 0 to the title length, so the whole title is red.
				titleText.setSpan(new ForegroundColorSpan(Color.RED), 0, titleText.length(), 0);
				titleUi.setText(titleText);
			} else {
				titleUi.setText("");
			}

			String snippet = marker.getSnippet();
			TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
			if (snippet != null) {
				SpannableString snippetText = new SpannableString(snippet);
				// The ranges are fixed and end-exclusive, characters 0 to 9 magenta and 12 to 20
				// blue, so a snippet needs at least 21 characters for both spans.
				snippetText.setSpan(new ForegroundColorSpan(Color.MAGENTA), 0, 10, 0);
				snippetText.setSpan(new ForegroundColorSpan(Color.BLUE), 12, 21, 0);
				snippetUi.setText(snippetText);
			} else {
				snippetUi.setText("");
			}
		}
	}

	private ProgressDialog mAlertDialog;

	private ConfigUtil util;

	/**
	 * Main-thread receiver for the device-list and bound-device queries: what 0 fills the lists, 3
	 * picks the bound device, and 1, 2 and 4 close the progress dialog, 2 also showing the
	 * login-failure toast.
	 */
	Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String result = msg.getData().getString("msg");
				// getAreaFromXml reduces the reply to a ';'-separated string; a leading "1" in it
				// marks success, and later records hold ','-separated device fields.
				String result2 = GhtApplication.getAreaFromXml(result);
				System.out.println("login_result" + result2);
				// The lists are emptied (deviceImeis replaced) before parsing, so a repeated query
				// (onRestart calls processThread again) replaces the entries instead of appending.
				list.clear();
				data.clear();
				List<String> imeis = new ArrayList<String>();

				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				if (result2.startsWith("1")) {
					String s1[] = result2.split(";");

					// Record 0 is the status, so devices start at index 1; for a record
					// "a,IMEI1,b,Name1" the spinner shows "    Name1" with four leading spaces,
					// and deviceImeis gets "IMEI1" at the same index.
					for (int i = 1; i < s1.length; i++) {
						System.out.println("si[" + i + "]==" + s1[i]);
						String s2[] = s1[i].split(",");

						data.add("    " + s2[3]);
						imeis.add(s2[1]);
						// imei
					}
					// defaultTerminal is true only for the first successful list, so the
					// bound-device lookup runs once; later lists only refresh the adapter and keep
					// the current location index.
					if (defaultTerminal) {
						defaultTerminal = false;
						getDefaultTerminalThread();
					} else {
						adapter.notifyDataSetChanged();
					}

				} else {
					Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_SHORT).show();
				}
				deviceImeis = imeis;
				break;

			case 1:
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				break;
			// 登陆失败
			case 2:
				result = msg.getData().getString("msg");
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}

				Toast.makeText(getApplicationContext(), "登陆失败，请重新登录", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				result = msg.getData().getString("msg");
				String re = GhtApplication.getAreaFromXml(result);
				// Linear search for the bound IMEI; if it is not in the list, location keeps its
				// previous value (0 at first start).
				for (int i = 0; i < deviceImeis.size(); i++) {
					if (deviceImeis.get(i) == re || deviceImeis.get(i).equals(re)) {
						location = i;
						break;
					}
				}
				// Reapplies adapter, selection and listeners with the found index, so the spinner
				// shows the bound device.
				inttSpinner();

				adapter.notifyDataSetChanged();

				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}

				break;
			case 4:
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				break;
			}
		}

	};

	/**
	 * Cleared after the first device list, so getDefaultTerminalThread is requested only once per
	 * activity instance.
	 */
	boolean defaultTerminal = true;
	/**
	 * Positioning source code taken from field 0 of the last single position reply;
	 * getLocationMessageThread uses it to choose between the GPS and cell address methods.
	 */
	int locationStatus = 0;

	/**
	 * Shown whenever GhtApplication.Arrears is set or a position reply carries field 15 at or
	 * below zero; the button only closes the dialog and changes no state.
	 */
	protected void arrearsDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("设备已到期，请续费!");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * 查询终端当前位置
	 */

	private void getLocationThread(boolean showdialog) {

		// 更新提示框
		if (showdialog)
			initProgressDialog();

		// deviceImeis.get(location) is read on this worker thread, so the device list must already
		// be loaded; an IndexOutOfBoundsException lands in the catch and is reported as what 2,
		// the network-failure toast.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					List<String> key = new ArrayList<String>();
					List<String> value = new ArrayList<String>();

					key.add("wsdl");
					key.add("imei");

					value.add("findPositionByImei2");
					value.add(deviceImeis.get(location));

					String msg = GhtApplication.getAssessor(key, value);
					System.out.println("imei：" + deviceImeis.get(location));
					System.out.println("location_msg：" + msg);

					if (!msg.equals("fail")) {
						Date RQ = new Date();
						Bundle bundle = new Bundle();
						Message m = Message.obtain();
						m.what = 0;
						bundle.putString("msg", msg);
						m.setData(bundle);
						handle_location.sendMessage(m);
					} else {
						Date RQ = new Date();
						Bundle bundle = new Bundle();
						Message m = Message.obtain();
						m.what = 2;
						System.out.println("***=" + msg);
						bundle.putString("msg", "fail");
						m.setData(bundle);
						handle_location.sendMessage(m);
					}
				} catch (Exception e) {
					Message m = Message.obtain();
					m.what = 2;
					handle_location.sendMessage(m);
				}
			}
		}).start();
	}

	/**
	 * Fields of the latest position reply, split on '|'. Both handle_location and handle_track
	 * reassign it, and drawLocationMarker then rewrites several entries in place, so after drawing
	 * those entries hold display text instead of raw codes.
	 */
	String[] terminal_info;// 存放终端信息的数组

	/**
	 * 修改terminal_info
	 */
	Handler handle_location = new Handler() {

		// Handles single position replies (what 0), address text from getLocationMessageThread
		// (what 1) and failures (what 2); it dismisses the progress dialog before looking at the
		// code.
		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("msg");
			String result2;
			if (mAlertDialog != null) {
				mAlertDialog.dismiss();
			}

			switch (msg.what) {
			case 0:
				result2 = GhtApplication.getAreaFromXml(result);

				System.out.println("location_result" + result2);

				if (result2.startsWith("1")) {
					String s1[] = result2.split(";");

					// The record is split with an escaped '|' because split takes a regex; field 1
					// is longitude, 2 latitude, 11 online status and 15 the value compared against
					// zero.
					terminal_info = s1[1].split("\\|");

					locationStatus = Integer.parseInt(terminal_info[0]);

					// status must be parsed now, before drawLocationMarker replaces
					// terminal_info[11] with a label; the tracking button accepts 1 (online) or -1
					// (offline).
					status = Integer.parseInt(terminal_info[11]);

					System.out.println("终端信息:" + s1[1]);
					System.out.println("在线状态:" + status);
					System.out.println("报警信息:" + terminal_info[4]);
					System.out.println("定位状态:" + terminal_info[0]);
					System.out.println("维度:" + terminal_info[2]);
					System.out.println("经度:" + terminal_info[1]);
					// 绘制标记物
					if (Integer.parseInt(terminal_info[15]) <= 0) {
						// A value of 0 or less sets the shared Arrears flag, which blocks the
						// locate, track and menu actions until a later reply clears it.
						GhtApplication.Arrears = true;

						aMap.clear();
						arrearsDialog();
					} else {
						aMap.clear();
						GhtApplication.Arrears = false;

						// LatLng takes latitude first, so field 2 comes before field 1.
						location_marker = new LatLng(Double.parseDouble(terminal_info[2]),
								Double.parseDouble(terminal_info[1]));

						GhtApplication.location_marker = location_marker;
						// 异步获取文字位置
						p_location.setText("");
						getLocationMessageThread(location_marker);

						// Zoom 18.5 is set on every successful reply. The marker drawn next clears
						// the map first, so the protective circle is requested only afterwards; a
						// circle added earlier would be wiped.
						aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location_marker, 18.5f));// 设置缩放比例
						// 绘制标记
						drawLocationMarker(location_marker);
						// 获取防护圈
						getProtectiveCircleThread();
					}
				} else {
					Toast.makeText(getApplicationContext(), "查询失败,请重新查询", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:

				result = msg.getData().getString("msg");
				result2 = GhtApplication.getAreaFromXml(result);
				if (result2.startsWith("1")) {
					String s1[] = result2.split(";");

					// A success reply without a second record leaves the text empty, as set in
					// case 0.
					if (s1.length >= 2 && s1[1] != null)
						p_location.setText(s1[1]);
				}

				break;
			case 2:

				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), "网络故障，获取失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 修改terminal_info
	 */
	Handler handle_track = new Handler() {

		// Handles the tracking thread's replies. Case 0 repeats the handle_location drawing and
		// also extends the track polyline; unlike handle_location it neither blanks p_location nor
		// updates locationStatus.
		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("msg");
			String result2;
			if (mAlertDialog != null) {
				mAlertDialog.dismiss();
			}

			switch (msg.what) {
			case 0:
				result2 = GhtApplication.getAreaFromXml(result);

				System.out.println("location_result" + result2);

				if (result2.startsWith("1")) {
					String s1[] = result2.split(";");

					terminal_info = s1[1].split("\\|");

					status = Integer.parseInt(terminal_info[11]);

					System.out.println("终端信息:" + s1[1]);
					System.out.println("在线状态:" + status);

					System.out.println("经度:" + terminal_info[2]);
					System.out.println("维度:" + terminal_info[1]);

					// 绘制标记物
					if (Integer.parseInt(terminal_info[15]) <= 0) {
						GhtApplication.Arrears = true;

						aMap.clear();
						arrearsDialog();
					} else {
						aMap.clear();
						GhtApplication.Arrears = false;

						// Same latitude-first order as in handle_location.
						location_marker = new LatLng(Double.parseDouble(terminal_info[2]),
								Double.parseDouble(terminal_info[1]));

						GhtApplication.location_marker = location_marker;
						// 异步获取文字位置
						getLocationMessageThread(location_marker);

						aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location_marker, 18.5f));// 设置缩放比例
						// 绘制标记
						drawLocationMarker(location_marker);
						// 获取防护圈
						getProtectiveCircleThread();
						// Caps the track at 2000 points; at one poll every 120 seconds that is
						// about 66 hours before the line restarts from the current point.
						if (LatLngs.size() >= 2000) {
							LatLngs.clear();
							Toast.makeText(MarkerDemoActivity_E.this, "跟踪事件过长，重新跟踪", Toast.LENGTH_SHORT).show();
						}
						// The map was cleared above, so the whole polyline is rebuilt from LatLngs
						// on every reply; with a single point the list is kept but no line is
						// added, since a line needs two points.
						PolylineOptions ps = new PolylineOptions();
						LatLngs.add(location_marker);
						ps.addAll(LatLngs).width(2).color(Color.BLUE).setUseTexture(false);
						if (LatLngs.size() > 1)
							pl = aMap.addPolyline(ps);

					}
				} else {
					Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				result = msg.getData().getString("msg");
				// The text is shown raw, without the getAreaFromXml step used in handle_location.
				p_location.setText(result);

				break;
			case 2:

				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), "网络故障，获取失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 获取当前位置的地理描述
	 * 
	 * @param location_marker
	 */

	private void getLocationMessageThread(LatLng location_marker) {

		// Builds the address query from the marker's coordinates, sending longitude before
		// latitude as decimal strings made by concatenation; the result goes to handle_location as
		// what 1, while a failure or an exception goes there as what 2.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					double mLat = location_marker.latitude;
					double mLon = location_marker.longitude;
					// 定位

					List<String> key = new ArrayList<String>();
					List<String> value = new ArrayList<String>();

					key.add("wsdl");
					key.add("imei");
					key.add("longitude");
					key.add("latitude");

					// locationStatus 1 selects the GPS address method and 2 to 5 the cell method;
					// any other value also takes the GPS method, so the values stay in key order.
					if (1 == locationStatus)
						value.add("getGPSPosMes");
					else {
						if (2 == locationStatus || 4 == locationStatus || 3 == locationStatus || 5 == locationStatus)
							value.add("getCellPosMes");
						else
							value.add("getGPSPosMes");
					}

					value.add(deviceImeis.get(location));
					value.add(mLon + "");
					value.add(mLat + "");

					String msg = GhtApplication.getAssessor(key, value);
					System.out.println("imei:" + deviceImeis.get(location));
					System.out.println("mLat:" + mLat);
					System.out.println("mLon:" + mLon);
					System.out.println("location_text_msg:" + msg);

					if (!msg.equals("fail")) {
						Date RQ = new Date();
						Bundle bundle = new Bundle();
						Message m = Message.obtain();
						m.what = 1;
						bundle.putString("msg", msg);
						m.setData(bundle);
						handle_location.sendMessage(m);
					} else {
						Date RQ = new Date();
						Bundle bundle = new Bundle();
						Message m = Message.obtain();
						m.what = 2;
						System.out.println("***=" + msg);
						bundle.putString("msg", "fail");
						m.setData(bundle);
						handle_location.sendMessage(m);
					}
				} catch (Exception e) {
					Message m = Message.obtain();
					m.what = 2;
					handle_location.sendMessage(m);
				}
			}
		}).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. The map is set up before anything can draw, the progress dialog is
		// shown before processThread (whose reply dismisses it), and the adapter is bound to data,
		// which that reply fills in place.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marker_demo);
		ExitApplication.getInstance().addActivity(this);
		init();

		mAMapLocManager = LocationManagerProxy.getInstance(this);

		myTextView = (TextView) findViewById(R.id.TextView_Show);
		p_location = (TextView) findViewById(R.id.p_location);

		mySpinner = (Spinner) findViewById(R.id.spinner_City);

		initProgressDialog();
		// Starts the chain of device list, then bound device, then spinner index; position queries
		// work only once handle has filled deviceImeis.
		processThread();

		geobtn = (Button) findViewById(R.id.geobtn);
		geobtn.setBackgroundResource(R.drawable.shishigengzong_zhengchang);
		geo = (Button) findViewById(R.id.geo);
		geo.setBackgroundResource(R.drawable.shishidingwei_zhengchang);

		geobtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN)// 按下
				{
					geobtn.setBackgroundResource(R.drawable.shishigenzong_zhihui);
				}
				if (event.getAction() == android.view.MotionEvent.ACTION_UP)// 抬起
				{
					geobtn.setBackgroundResource(R.drawable.shishigengzong_zhengchang);
				}
				return false;// 这里需要改成false,否则点击事件会被拦截
			}

		});

		geo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN)// 按下
				{
					geo.setBackgroundResource(R.drawable.shishidingwei_zhihui);
				}
				if (event.getAction() == android.view.MotionEvent.ACTION_UP)// 抬起
				{
					geo.setBackgroundResource(R.drawable.shishidingwei_zhengchang);
				}
				return false;// 这里需要改成false,否则点击事件会被拦截
			}

		});

		/**
		 * Begin 实时跟踪
		 */

		geobtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Both buttons check the shared expiry flag first, so after an expired reply they
				// only show the dialog.
				if (GhtApplication.Arrears) {
					arrearsDialog();
				} else {
					// status comes from the last position reply; before any reply it is 0, so
					// neither branch runs and the click does nothing.
					if (status == 1) {

						// gate is static, so the tracking switch keeps its value across instances
						// of this activity; only this button flips it, and onDestroy turns it off.
						if (gate) { // 关闭实时跟踪
							geobtn.setBackgroundResource(R.drawable.shishigengzong_zhengchang);
							Toast.makeText(MarkerDemoActivity_E.this, "追踪模式已关闭", Toast.LENGTH_SHORT).show();

							// close ends the loop and interrupt wakes the thread from its
							// two-minute sleep; the catch sees isRun false, posts nothing, and
							// the loop stops.
							if (ut != null) {
								ut.close();
								ut.interrupt();
							}
							gate = false;

							mySpinner.setBackgroundResource(R.drawable.zhongduanxuanze);
							mySpinner.setEnabled(true);

						} else {// 打开实时跟踪
							gate = true;
							geobtn.setBackgroundResource(R.drawable.shishigenzong_zhihui);
							Toast.makeText(MarkerDemoActivity_E.this, "追踪模式已开启", Toast.LENGTH_SHORT).show();

							mySpinner.setBackgroundResource(R.drawable.zhongduanxuanze_zhihui);
							// The spinner is locked while tracking, so location, which the polling
							// thread reads each round, cannot change underneath it.
							mySpinner.setEnabled(false);

							// trackInit must run before the thread starts, because handle_track
							// appends to LatLngs on the first reply.
							trackInit();
							ut = new TrackUpdateThread();
							ut.start();

						}
					} else if (status == -1) {
						Toast.makeText(MarkerDemoActivity_E.this, "终端离线，无法实时跟踪", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});

		/**
		 * End 实时跟踪
		 */
		/**
		 * begin 单兵定位
		 */
		geo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (GhtApplication.Arrears) {
					arrearsDialog();
				} else {
					// Passing true shows the progress dialog, which handle_location dismisses on
					// any reply.
					getLocationThread(true);
				}
			}
		});
		/**
		 * end 单兵定位
		 */

		adapter = new ArrayAdapter<String>(this, R.layout.ght_spinner, data);

		// The adapter wraps the data list itself, so the clear-and-add in handle appears after
		// notifyDataSetChanged without rebinding.
		adapter.setDropDownViewResource(R.layout.ght_spinner3);

		mySpinner.setAdapter(adapter);
		// data is still empty here, because handle can only run after onCreate returns; the real
		// selection is applied later by inttSpinner.
		mySpinner.setSelection(location, true);

		System.out.println(" mySpinner.setSelection(location,true);---------");
		mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) {
				System.out.println("onItemSelected---------");
				// Each selection records the index and immediately queries that device's position
				// with the dialog shown.
				location = arg2;
				getLocationThread(true);

				arg0.setVisibility(View.VISIBLE);

				ConfigUtil util = new ConfigUtil(getApplicationContext());
				util.setZhongduanname(cardNumber);
			}

			@Override
			public void onNothingSelected(AdapterView arg0) {
				myTextView.setText("NONE");
			}

		});
		mySpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN)// 按下
				{
					mySpinner.setBackgroundResource(R.drawable.zhongduanxuanze_zhihui);
				}
				if (event.getAction() == android.view.MotionEvent.ACTION_UP)// 抬起
				{
					mySpinner.setBackgroundResource(R.drawable.zhongduanxuanze);
				}
				return false;// 这里需要改成false,否则点击事件会被拦截
			}

		});

		mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
			}

		});

	}

	/**
	 * 重新设置下拉框的适配器、选中项和监听
	 */

	public void inttSpinner() {

		// Repeats the onCreate spinner wiring; handle case 3 calls it once location holds the
		// bound device's index.
		mySpinner.setAdapter(adapter);
		mySpinner.setSelection(location, true);

		System.out.println(" mySpinner.setSelection(location,true);---------");
		mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) {
				System.out.println("onItemSelected---------");
				location = arg2;
				getLocationThread(true);

				arg0.setVisibility(View.VISIBLE);

				ConfigUtil util = new ConfigUtil(getApplicationContext());
				util.setZhongduanname(cardNumber);
			}

			@Override
			public void onNothingSelected(AdapterView arg0) {
				myTextView.setText("NONE");
			}

		});
		mySpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN)// 按下
				{
					mySpinner.setBackgroundResource(R.drawable.zhongduanxuanze_zhihui);
				}
				if (event.getAction() == android.view.MotionEvent.ACTION_UP)// 抬起
				{
					mySpinner.setBackgroundResource(R.drawable.zhongduanxuanze);
				}
				return false;// 这里需要改成false,否则点击事件会被拦截
			}

		});

		mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
			}

		});

	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog that is still showing, so it is not left attached to a finishing
		// window, and stops the tracking thread and resets the static gate, so a later instance
		// starts with tracking marked off.
		if (mAlertDialog != null && mAlertDialog.isShowing())
			mAlertDialog.dismiss();
		if (ut != null) {
			ut.close();
			ut.interrupt();
		}
		gate = false;
		super.onDestroy();
	}

	@Override
	protected void onRestart() {

		// Reloads the list and the current device's position each time the activity returns from
		// stopped; defaultTerminal is already false, so the list reply keeps the current index.
		processThread();
		// 终端当前位置
		getLocationThread(true);

		super.onRestart();
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// Fetches the map once; if AMapUtil.checkReady rejects it, the info-window adapter and
		// listeners are not installed.
		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			if (AMapUtil.checkReady(this, aMap)) {
				setUpMap();
			}
		}
	}

	/**
	 * 设置地图的InfoWindow和监听
	 */
	private void setUpMap() {
		// 自定义InfoWindow
		aMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		// 设置监听marker事件
		aMap.setOnMarkerClickListener(this);
		// 设置监听infoWindow事件
		aMap.setOnInfoWindowClickListener(this);
	}

	/**
	 * 在地图上添加marker
	 */
	private void addMarkersToMap() {
		// Centres the camera at zoom 5.5 before adding the two sample markers that render and
		// onMarkerClick compare against.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(32.738495, 108.020207), 5.5f));// 设置缩放比例

		CHENGDU = aMap.addMarker(new MarkerOptions().position(Constants.CHENGDU).title("成都市")
				.snippet("成都市:30.658601, 104.064855").icon(BitmapDescriptorFactory.defaultMarker()));

		mOptions = new MarkerOptions();
		mOptions.position(Constants.XIAN);
		mOptions.title("西安市").snippet("西安市：34.341568, 108.940174");
		// Each icon call replaces the previous one, so the marker ends up with the icon from the
		// last call, the file path.
		mOptions.icon(BitmapDescriptorFactory.fromAsset("arrow.png"));
		mOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow));// 根据资源ID生成bitmap对象
		mOptions.icon(BitmapDescriptorFactory.fromPath("/sdcard/iqg/arrow.png")); // 利用SD卡图片生成bitmap对象
		mOptions.icon(BitmapDescriptorFactory.fromFile("/sdcard/iqg/arrow.png"));

		XIAN = aMap.addMarker(mOptions);
	}

	/**
	 * Starts a fresh tracking session; LatLngs restarts empty, so the new polyline does not join
	 * an earlier one.
	 */
	private void trackInit() {
		playGate = true;
		ps = new PolylineOptions();

		LatLngs = new ArrayList<LatLng>();
	}

	ArrayList LatLngs;
	PolylineOptions ps;
	Polyline pl;
	TrackUpdateThread ut;

	/**
	 * Polls the selected device's position every 120000 ms (two minutes) until close is called and
	 * posts each reply to handle_track; the first query runs at once on start.
	 */
	private class TrackUpdateThread extends Thread {
		/**
		 * volatile, so the false that close writes on the main thread is seen by this loop.
		 */
		private volatile boolean isRun = true;

		@Override
		public void run() {
			while (isRun) {
				try {

					List<String> key = new ArrayList<String>();
					List<String> value = new ArrayList<String>();

					key.add("wsdl");
					key.add("imei");

					value.add("findPositionByImei2");
					value.add(deviceImeis.get(location));

					String msg = GhtApplication.getAssessor(key, value);
					System.out.println("imei" + deviceImeis.get(location));
					System.out.println("location_msg" + msg);

					if (!msg.equals("fail")) {
						Date RQ = new Date();
						Message m = Message.obtain();
						Bundle bundle = new Bundle();
						m.what = 0;
						bundle.putString("msg", msg);
						m.setData(bundle);
						handle_track.sendMessage(m);
					} else {
						Date RQ = new Date();
						Bundle bundle = new Bundle();
						Message m = Message.obtain();
						m.what = 2;
						System.out.println("***=" + msg);
						bundle.putString("msg", "fail");
						m.setData(bundle);
						handle_track.sendMessage(m);

					}
					// The sleep runs only after a completed round; an exception anywhere skips it, so
					// unless close has ended the loop the catch posts what 2 and waits out the same
					// interval.
					sleep(120000);
				} catch (Exception e) {
					if (isRun) {
						Message m = Message.obtain();
						m.what = 2;
						handle_track.sendMessage(m);
						try {
							sleep(120000);
						} catch (InterruptedException ie) {
						}
					}
				}
			}
		}

		public void close() {
			isRun = false;
		}
	}

	/**
	 * 1 for online and -1 for offline, parsed from terminal_info[11]; 0 until the first position
	 * reply.
	 */
	int status;// 在线状态

	/**
	 * BEGIN画终端位置标点
	 */

	public void drawLocationMarker(LatLng marker) {
		// Clears the whole map, including any earlier circle and polyline, which is why callers
		// re-add the circle and track after this call.
		GhtApplication.location_marker = marker;
		if (AMapUtil.checkReady(this, aMap)) {
			aMap.clear();
		}

		String stautsImageName = "person_online.png";
		// Compares the raw code, so this must run once per fresh terminal_info; afterwards field
		// 11 holds a label and neither branch would match again.
		if (terminal_info[11].equals("1")) {
			stautsImageName = "person_online.png";
			GhtApplication.terminalStauts = 0;

			// Field 15 exactly 1 gets the renewal label and values above 1 the normal label;
			// values at or below 0 never get here, because the callers stop at the expiry check.
			if (Integer.parseInt(terminal_info[15]) == 1) {

				terminal_info[11] = "待续费";
			} else {

				terminal_info[11] = "正常";
			}

			// A non-empty alarm field switches the icon to the warning image with terminalStauts
			// 1; an online device without alarms gets 0, an offline one 2.
			if (terminal_info[4] == null || terminal_info[4].equals("")) {
				terminal_info[4] = "无报警信息";
			} else {
				stautsImageName = "person_warning.png";// 表示含有报警信息
				GhtApplication.terminalStauts = 1;
			}
		} else if (terminal_info[11].equals("-1")) {
			terminal_info[11] = "离线";
			terminal_info[4] = "无报警信息";

			stautsImageName = "person_offline.png";
			GhtApplication.terminalStauts = 2;
			Toast.makeText(this, "终端离线，无法获取当前位置信息", Toast.LENGTH_SHORT).show();
		}
		if (terminal_info[10] == null || terminal_info[10].equals("")) {
			terminal_info[10] = "无";
		}
		if (terminal_info[9] == null || terminal_info[9].equals("")) {
			terminal_info[9] = "无";
		} else {
			// Appends the kilometre unit to a non-empty radius.
			terminal_info[9] = terminal_info[9] + "公里";
		}

		if (terminal_info[14] == null || terminal_info[14].equals("")) {
			terminal_info[14] = "无";
		} else {
			// Field 14: "1" displays as on, any other non-empty value as off.
			if (terminal_info[14].equals("1")) {
				terminal_info[14] = "开";
			} else {
				terminal_info[14] = "关";
			}
		}
		if (terminal_info[13] == null || terminal_info[13].equals("")) {
			terminal_info[13] = "无";
		} else {
			// Field 13: "1" means answer all calls, "2" whitelist only, anything else other.
			if (terminal_info[13].equals("1")) {
				terminal_info[13] = "接听所有来电";
			} else if (terminal_info[13].equals("2")) {
				terminal_info[13] = "白名单电话";
			} else {
				terminal_info[13] = "其他";
			}
		}

		if (terminal_info[6] == null || terminal_info[6].equals("")) {
			terminal_info[6] = "无";
		}

		// The whole status sheet goes into the marker title, joined with newlines. Field 6 is a
		// battery level multiplied by 20, so "3" shows as "60%"; the placeholder set above is
		// passed through instead of being parsed.
		positionMarker = aMap.addMarker(new MarkerOptions().position(marker)
				.title("设备状态：" + terminal_info[11] + "\n终端号码：" + terminal_info[10] + "\n到期时间 ：" + terminal_info[12]
						+ "\ngps定位时间 ：" + terminal_info[3] + "\n报警信息 ：" + terminal_info[4] + "\n来电接听方式："
						+ terminal_info[13] + "\n自动接听：" + terminal_info[14] + "\n防护圈半径：" + terminal_info[9] + "\n电量："
						+ ("无".equals(terminal_info[6]) ? terminal_info[6]
								: Integer.parseInt(terminal_info[6]) * 20 + "%"))
				.icon(BitmapDescriptorFactory.fromAsset(stautsImageName)));
	}

	/** END画终端位置标点 **/

	/**
	 * BEGIN 玩物
	 */

	/**
	 * 对marker标注点点击响应事件
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		// Only the XIAN sample marker bounces; returning false lets AMap also run its default
		// marker-click handling.
		if (marker.equals(XIAN)) {
			if (AMapUtil.checkReady(this, aMap)) {
				jumpPoint(marker);
			}
		}
		return false;
	}

	/**
	 * 监听点击infowindow窗口事件回调
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {

		// Tapping the info window just closes it.
		marker.hideInfoWindow();
	}

	/**
	 * 设置一个点跳动动画事件，添加动画
	 */
	public void jumpPoint(final Marker marker) {
		// Moves the marker from a point 100 pixels above Constants.XIAN on screen down to XIAN
		// over 1500 ms. Each frame maps elapsed time through BounceInterpolator to t and blends
		// the two positions linearly: t 0 is the raised point, t 1 is exactly XIAN, and at 750 ms
		// the interpolator gets an input of 0.5.
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		Point startPoint = proj.toScreenLocation(Constants.XIAN);
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final long duration = 1500;

		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float) elapsed / duration);
				double lng = t * Constants.XIAN.longitude + (1 - t) * startLatLng.longitude;
				double lat = t * Constants.XIAN.latitude + (1 - t) * startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				// Reposts itself every 16 ms, roughly 60 frames a second, until t reaches 1.
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	/**
	 * END 玩物
	 */

	int fillColor_yes = Color.HSVToColor(100, new float[] { 100, 1, 1 });

	/**
	 * 添加防护圈
	 */
	private void getProtectiveCircleThread() {
		// 网络链接

		initProgressDialog();
		// Fetches the protective-circle centre and radius for the selected device: success posts
		// what 0, "fail" what 2 and an exception what 1 to handle_ProCircle. It shows the progress
		// dialog again just after handle_location dismissed it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<String> key = new ArrayList<String>();
					List<String> value = new ArrayList<String>();

					key.add("wsdl");
					key.add("imei");

					value.add("findCenterProtectInforByImei");
					value.add(deviceImeis.get(location));

					String msg = GhtApplication.getAssessor(key, value);
					System.out.println("imei:" + deviceImeis.get(location));
					System.out.println("proCircle_msg" + msg);
					if (!msg.equals("fail")) {
						Date RQ = new Date();
						Bundle bundle = new Bundle();
						Message m = Message.obtain();
						m.what = 0;
						bundle.putString("msg", msg);
						m.setData(bundle);
						handle_ProCircle.sendMessage(m);
					} else {
						Date RQ = new Date();
						Bundle bundle = new Bundle();
						Message m = Message.obtain();
						m.what = 2;
						System.out.println("***=" + msg);
						bundle.putString("msg", "fail");
						m.setData(bundle);
						handle_ProCircle.sendMessage(m);
					}
				} catch (Exception e) {
					Message m = Message.obtain();
					m.what = 1;
					handle_ProCircle.sendMessage(m);
				}
			}
		}).start();
	}

	/**
	 * Draws the circle over the freshly drawn marker; only case 0 parses the reply text.
	 */
	Handler handle_ProCircle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("msg");

			switch (msg.what) {
			case 0:
				String result2 = GhtApplication.getAreaFromXml(result);

				System.out.println("proCircle_result:" + result2);
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				if (result2.startsWith("1")) {
					LatLng la_center;
					Double mapR;

					String s1[] = result2.split(";");

					// The circle record is "longitude,latitude,radius", so LatLng gets field 1
					// before field 0; a missing record, fewer than three fields or an empty first
					// field draws nothing. For "104.06,30.65,0.5" the circle is centred at 30.65,
					// 104.06.
					String s2[] = (s1.length >= 2 ? s1[1] : "").split(",");

					if (s2.length >= 3 && s2[0] != null && !s2[0].equals("")) {
						System.out.println("s2[0]:" + s2[0]);
						la_center = new LatLng(Double.parseDouble(s2[1]), Double.parseDouble(s2[0]));
						mapR = Double.parseDouble(s2[2]);
						// The radius is passed in metres, so the kilometre value is multiplied by
						// 1000 (0.5 becomes 500); fillColor_yes is alpha 100 of 255 at hue 100, a
						// translucent green.
						aMap.addCircle(new CircleOptions().center(la_center).radius(mapR * 1000).strokeColor(Color.BLUE)
								.fillColor(fillColor_yes).strokeWidth(3));
					}
				} else {
					Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				break;
			case 2:
				// A "fail" reply shows a toast, while an exception (case 1) only closes the
				// dialog.
				Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_LONG).show();
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				break;
			}
		}

	};

	/**
	 * 清除所有图标
	 *
	 * @param view
	 */
	public void onClearMap(View view) {
		// Does nothing when AMapUtil.checkReady rejects the map.
		if (!AMapUtil.checkReady(this, aMap)) {
			return;
		}
		aMap.clear();
	}

	/**
	 * 重置地图，清除所有图标
	 *
	 * @param view
	 */
	public void onResetMap(View view) {
		if (!AMapUtil.checkReady(this, aMap)) {
			return;
		}
		aMap.clear();

	}

	Menu menu;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menus, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Bundle bundle = new Bundle();

		switch (item.getItemId()) {
		case R.id.zhongduanguanli:
			if (!GhtApplication.Arrears) {
				// size at least location + 1 means the device list has arrived and location is a
				// valid index; otherwise the network-error toast is shown instead of opening the
				// screen.
				if (deviceImeis.size() >= location + 1) {
					Intent terminalIntent = new Intent(MarkerDemoActivity_E.this, TermineActivity.class);
					startActivity(terminalIntent);
				} else {
					Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
				}
			} else
				arrearsDialog();
			break;

		case R.id.guiji:
			if (!GhtApplication.Arrears) {
				if (deviceImeis.size() >= location + 1) {
					Intent intent = new Intent(MarkerDemoActivity_E.this, TrackUtilActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
				}
			} else
				arrearsDialog();
			break;
		case R.id.fanghuquan:
			if (!GhtApplication.Arrears) {
				if (deviceImeis.size() >= location + 1) {
					Intent intent = new Intent(MarkerDemoActivity_E.this, ProtectiveCircleActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
				}
			} else
				arrearsDialog();
			break;
		case R.id.shijiantixing:
			if (!GhtApplication.Arrears) {
				if (deviceImeis.size() >= location + 1) {
					Intent eventIntent = new Intent(MarkerDemoActivity_E.this, EventremindActivity.class);
					startActivity(eventIntent);
				} else {
					Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
				}
			} else
				arrearsDialog();
			break;

		case R.id.zhongduanshezhi:
			if (!GhtApplication.Arrears) {
				if (deviceImeis.size() >= location + 1) {
					Intent terminalSetIntent = new Intent(MarkerDemoActivity_E.this, terminalsetActivity.class);
					startActivity(terminalSetIntent);
				} else {
					Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
				}
			} else
				arrearsDialog();
			break;

		// The More screen is the only entry opened without the expiry and device-list checks.
		case R.id.gengduo:

			Intent moreIntent = new Intent(MarkerDemoActivity_E.this, MoreActivity.class);
			startActivity(moreIntent);

			break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the home screen in a new task instead of finishing, so this activity and any
		// running tracking thread stay alive in the background.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
			mHomeIntent.addCategory(Intent.CATEGORY_HOME);
			mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mHomeIntent);

		}

		// Returning false for every key, Back included, leaves the event unconsumed.
		return false;
	}
}
