/*
 * Shows tracked terminals on an AMap map: it loads the user's terminal list, lets the user pick
 * one in a spinner, and plots that terminal's latest position, address text and protective circle.
 * Each network call runs on its own background Thread and posts a Message to one of four Handlers
 * (handle, handle_location, handle_track, handle_ProCircle), which update the UI on the main
 * thread. A location refresh flows from getLocationThread to handle_location, which draws the
 * marker and starts the address and circle requests. The fields info, terminalInfo, location and
 * deviceImeis are shared between those threads and handlers. A TrackUpdateThread can poll the
 * position every two minutes and extend a blue polyline, and the options menu opens the other
 * screens only while the arrears flag is clear.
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
import android.util.Log;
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
import com.zalvivan.ght.Activity.HealthMainActivity;
import com.zalvivan.ght.Activity.MoreActivity;
import com.zalvivan.ght.Activity.terminalsetActivity;
import com.zalvivan.ght.info.PositionInfo;
import com.zalvivan.ght.info.TerminalInfo;
import com.zalvivan.ght.map.util.AMapUtil;
import com.zalvivan.ght.map.util.Constants;
import com.zalvivan.ght.object.ZhongDuan;
import com.zalvivan.ght.parser.PositionInfoParser;
import com.zalvivan.ght.parser.TerminalInfoParser;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own marker-click and info-window-click listener; setUpMap registers this instance
 * with the map.
 */
public class MainMapActivity extends FragmentActivity implements
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener {

	/**
	 * Static, so the tracking on/off flag is shared by every instance of this activity; it starts
	 * false, and onDestroy resets it to false.
	 */
	static boolean gate = false;
	private Marker XIAN, CHENGDU;
	private AMap aMap;
	/**
	 * list, data and deviceImeis are parallel: for each terminal the same index holds the
	 * ZhongDuan, the spinner label and the IMEI, and case 0 of handle rebuilds all three together.
	 */
	private List<ZhongDuan> list = new ArrayList<ZhongDuan>();
	private List<String> data = new ArrayList<String>();
	private List<String> deviceImeis = new ArrayList<String>();
	private ProgressDialog mAlertDialog;
	private ArrayAdapter adapter;
	private Spinner mySpinner;
	private TextView myTextView;
	private String cardNumber;
	private int player;
	private ConfigUtil util;
	/**
	 * Index of the selected terminal in the three parallel lists; every request thread reads
	 * deviceImeis.get(location), so it must stay below deviceImeis.size().
	 */
	int location = 0;
	Boolean playGate = false;
	private LocationManagerProxy mAMapLocManager = null;
	private TextView p_location;
	String[] terminal_info;
	/**
	 * Alpha 100 of 255 (about 39% opaque) with hue 100 at full saturation and value gives the
	 * translucent fill used for the protective circle.
	 */
	int fillColor_yes = Color.HSVToColor(100, new float[] { 100, 1, 1 });
	private Button geo, geobtn;
	Marker positionMarker;
	int select_speed;
	String time_end;
	String time_start;
	boolean defaultTerminal = true;
	/**
	 * Chooses the address service in getLocationMessageThread: 1 selects the GPS call, and 2 to 5
	 * select the cell-based call.
	 */
	int locationStatus = 0;
	double dd1 = 0.01;
	double dd2 = 0.02;
	Random random1 = new Random();

	/**
	 * 获取imei集合
	 **/
	Handler handle = new Handler() {
		// Runs on the main thread for the terminal-list and default-terminal requests; what 0 is a
		// list result, 1 and 4 only close the progress dialog, 2 is a login failure and 3 selects
		// the default terminal.
		public void handleMessage(final android.os.Message msg) {
			String result;
			switch (msg.what) {
			case 0:
				// All three lists are cleared together so their indexes stay aligned before they
				// are refilled.
				list.clear();
				data.clear();
				deviceImeis.clear();
				result = msg.getData().getString("msg");
				List<ArrayList<String>> imeilist = parseImei(result);
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				if (imeilist != null) {
					for (int i = 0; i < imeilist.size(); i++) {
						// Each parsed row holds the IMEI at index 0 and the nickname at index 1.
						list.add(new ZhongDuan(imeilist.get(i).get(0), imeilist
								.get(i).get(1)));
						// The four leading spaces pad the label shown in the spinner; data is the
						// adapter's backing list, so notifyDataSetChanged below picks up the new
						// entries.
						data.add("    " + imeilist.get(i).get(1));
						deviceImeis.add(imeilist.get(i).get(0));
					}
					// Selection falls back to the first terminal, so the location fetch below
					// always targets index 0 after a reload.
					location = 0;
					inttSpinner();
					adapter.notifyDataSetChanged();
					// Passing true shows the progress dialog again, because it was dismissed just
					// above.
					getLocationThread(true);
					getDefaultTerminalThread();
				} else {
					if (mAlertDialog != null) {
						mAlertDialog.dismiss();
					}
					Toast.makeText(getApplicationContext(), "查询失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Reached only with what 2; the result string is read, but only a toast follows.
			case 2:
				result = msg.getData().getString("msg");
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), "登陆失败，请重新登录",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				break;
			// Finds the index whose IMEI equals the default IMEI extracted from the XML reply; if
			// none matches, location keeps its previous value.
			case 3:
				result = msg.getData().getString("msg");
				String result2 = GhtApplication.getAreaFromXml(result);
				for (int i = 0; i < deviceImeis.size(); i++) {
					if (deviceImeis.get(i) == result2
							|| deviceImeis.get(i).equals(result2)) {
						location = i;
						break;
					}
				}
				inttSpinner();
				adapter.notifyDataSetChanged();
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				break;
			// 获取默认终端 失败
			case 4:
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Reuses one ProgressDialog for the whole activity, so every caller shows the same dialog and
	 * any handler's dismiss closes it.
	 */
	public void initProgressDialog() {
		if (mAlertDialog == null) {
			mAlertDialog = new ProgressDialog(this);
		}
		mAlertDialog.setMessage("正在获取...");
		// 设置进度条的形式为圆形转动的进度条
		mAlertDialog.setIndeterminate(true);
		mAlertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mAlertDialog.show();
	}

	/**
	 * 获取imei集合
	 **/
	public void getImeiList() {
		// util must already be set, because this thread reads the user id; onCreate creates util
		// before calling this method.
		new Thread() {
			public void run() {
				super.run();
				String reslut = GhtApplication.mWebService
						.getRequest("http://service.example/httpApi/userTerminal?page=1&pageSize=10&userid="
								+ util.getUserid());
				// A null reply posts what 1, which only dismisses the dialog, so the user sees no
				// error toast in that case.
				if (reslut != null) {
					Bundle bundle = new Bundle();
					Message message = Message.obtain();
					message.what = 0;
					bundle.putString("msg", reslut);// 把得到的结果返回给bundle
					message.setData(bundle);// 发送信息,传回主线程
					handle.sendMessage(message);
				} else {
					Bundle bundle = new Bundle();
					Message message = Message.obtain();
					message.what = 1;
					bundle.putString("msg", "fail");// 把得到的结果返回给bundle
					message.setData(bundle);// 发送信息,传回主线程
					handle.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * 解析imei集合
	 **/
	public List<ArrayList<String>> parseImei(String content) {
		// Returns null when parsing throws, and case 0 of handle treats null as a failed query.
		TerminalInfoParser parser = new TerminalInfoParser();
		List<ArrayList<String>> imeilist = null;
		try {
			imeilist = parser.parseImeiandNickName(new ByteArrayInputStream(
					content.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imeilist;
	}

	/**
	 * 获取默认终端启动线程
	 */
	private void getDefaultTerminalThread() {
		// Sends the login name to the getCurrentUserImei call; a reply other than "fail" is posted
		// as what 3, "fail" as what 4, and any exception as what 1.
		new Thread() {
			public void run() {
				String msg;
				try {
					List<String> key = new ArrayList<String>();
					List<String> value = new ArrayList<String>();
					key.add("wsdl");
					key.add("loginName");
					value.add("getCurrentUserImei");
					value.add(util.getUsername());
					msg = GhtApplication.getAssessor(key, value);

					// Throws a NullPointerException if getAssessor returns null, and the catch
					// below then posts what 1.
					if (!msg.equals("fail")) {
						// 获取时间
						Date now = new Date();
						// 将信息传递到主线程中
						Bundle bundle = new Bundle();
						Message message = Message.obtain();
						message.what = 3;
						bundle.putString("msg", msg);
						message.setData(bundle);
						handle.sendMessage(message);
					} else {
						Bundle bundle = new Bundle();
						Message message = Message.obtain();
						message.what = 4;
						System.out.println("***=" + msg);
						bundle.putString("msg", "fail");
						message.setData(bundle);
						handle.sendMessage(message);
					}
				} catch (Exception e) {
					Message message = Message.obtain();
					message.what = 1;
					handle.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * 获取最新位置信息线程(基站信息、GPS定位信息)
	 */
	private void getLocationThread(boolean showdialog) {
		// Shows the dialog only when asked; on success the dialog stays open until
		// handle_ProCircle closes it after the circle request that handle_location starts.
		if (showdialog) {
			initProgressDialog();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Two requests run in sequence: positions first, then the terminal status;
					// both results go into shared fields before the handler is notified, because
					// drawLocationMarkerNew reads terminalInfo.
					String result = GhtApplication.mWebService
							.getRequest(GhtApplication.mWebService.URL
									+ "locations?imei="
									+ deviceImeis.get(location));
					PositionInfoParser parser = new PositionInfoParser();
					info = parser
							.parse(new ByteArrayInputStream(result.getBytes()));

					// 获取终端基本信息、状态
					result = GhtApplication.mWebService
							.getRequest(GhtApplication.mWebService.URL
									+ "status?imei=" + deviceImeis.get(location));
					TerminalInfoParser terminalInfoParser = new TerminalInfoParser();
					terminalInfo = terminalInfoParser
							.parseTerminalInfo(new ByteArrayInputStream(result
									.getBytes()));

					// Only info is checked here; terminalInfo is used by the handler whatever its
					// value.
					if (info != null) {
						handle_location.sendEmptyMessage(0);
					} else {
						Bundle bundle = new Bundle();
						Message message = Message.obtain();
						message.what = 2;
						bundle.putString("msg", "fail");
						message.setData(bundle);
						handle_location.sendMessage(message);
					}
				} catch (Exception e) {
					// An empty IMEI list, a null reply (getBytes on null) or a parse error ends
					// here, and what 2 only dismisses the dialog.
					Message message = Message.obtain();
					message.what = 2;
					handle_location.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * A plain notice whose only button dismisses it; it is shown instead of any action while
	 * GhtApplication.Arrears is true.
	 */
	protected void arrearsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainMapActivity.this);
		builder.setMessage("设备已到期，请续费!");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	/**
	 * 获取防护圈信息线程
	 */
	private void getProtectiveCircleThread(boolean showdialog) {
		if (showdialog) {
			initProgressDialog();
		}
		new Thread(new Runnable() {
			public void run() {
				String proCircle_msg;
				try {
					List<String> key = new ArrayList<String>();
					List<String> value = new ArrayList<String>();
					key.add("wsdl");
					key.add("imei");
					value.add("findCenterProtectInforByImei");
					value.add(deviceImeis.get(location));
					// The key and value lists are matched by position: wsdl selects the service
					// method and imei carries the selected terminal.
					proCircle_msg = GhtApplication.getAssessor(key, value);
					System.out.println("imei:" + deviceImeis.get(location));
					System.out.println("proCircle_msg" + proCircle_msg);
					if (!proCircle_msg.equals("fail")) {
						// 获取时间
						Date now = new Date();
						// 将信息传递到主线程中
						Bundle bundle = new Bundle();
						Message message = Message.obtain();
						message.what = 0;
						bundle.putString("msg", proCircle_msg);
						message.setData(bundle);
						handle_ProCircle.sendMessage(message);
					} else {
						// 获取时间
						Date now = new Date();
						Bundle bundle = new Bundle();
						Message message = Message.obtain();
						message.what = 2;
						System.out.println("***=" + proCircle_msg);
						bundle.putString("msg", "fail");
						message.setData(bundle);
						handle_ProCircle.sendMessage(message);
					}
				} catch (Exception e) {
					Message message = Message.obtain();
					message.what = 1;
					handle_ProCircle.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * 获取实时位置标题信息线程
	 */
	private void getLocationMessageThread(final LatLng location_marker) {
		// Sends the coordinates to the reverse-address service and posts what 1 with the reply to
		// handle_location, which fills p_location.
		new Thread(new Runnable() {
			public void run() {
				String location_text_msg;
				try {
					double mLat = location_marker.latitude;
					double mLon = location_marker.longitude;

					List<String> key = new ArrayList<String>();
					List<String> value = new ArrayList<String>();
					key.add("wsdl");
					key.add("imei");
					key.add("longitude");
					key.add("latitude");
					// The service method is the first value so it pairs with the wsdl key; the
					// other values follow the key order imei, longitude, latitude.
					if (1 == locationStatus) {
						value.add("getGPSPosMes");
					} else if (2 == locationStatus || 4 == locationStatus
							|| 3 == locationStatus || 5 == locationStatus) {
						value.add("getCellPosMes");
					}
					value.add(deviceImeis.get(location));
					// Longitude is added before latitude to match the key order above.
					value.add(new Double(mLon).toString());
					value.add(new Double(mLat).toString());
					location_text_msg = GhtApplication.getAssessor(key, value);
					System.out.println("imei:" + deviceImeis.get(location));
					System.out.println("mLat:" + mLat);
					System.out.println("mLon:" + mLon);
					System.out.println("location_text_msg:" + location_text_msg);
					// "fail" and exceptions both map to what 2, which in handle_location only
					// dismisses the dialog.
					if (!location_text_msg.equals("fail")) {
						// 获取时间
						Date now = new Date();
						// 将信息传递到主线程中
						Bundle bundle = new Bundle();
						Message message = Message.obtain();
						message.what = 1;
						bundle.putString("msg", location_text_msg);
						message.setData(bundle);
						handle_location.sendMessage(message);
					} else {
						// 获取时间
						Date now = new Date();
						Bundle bundle = new Bundle();
						Message message = Message.obtain();
						message.what = 2;
						System.out.println("***=" + location_text_msg);
						bundle.putString("msg", "fail");
						message.setData(bundle);
						handle_location.sendMessage(message);
					}
				} catch (Exception e) {
					Message message = Message.obtain();
					message.what = 2;
					handle_location.sendMessage(message);
				}
			}
		}).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: util before getImeiList, because that thread reads the user id, and
		// init before any marker work so aMap is set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marker_demo);
		ExitApplication.getInstance().addActivity(this);

		if (util == null) {
			util = new ConfigUtil(getApplicationContext());
		}

		init();
		mAMapLocManager = LocationManagerProxy.getInstance(this);

		myTextView = (TextView) findViewById(R.id.TextView_Show);
		p_location = (TextView) findViewById(R.id.p_location);
		mySpinner = (Spinner) findViewById(R.id.spinner_City);

		// The reply is handled on the main thread only after onCreate returns, so the adapter and
		// spinner built below already exist when case 0 uses them.
		getImeiList();

		// The dialog is shown right after the list request starts; case 0 or case 1 of handle
		// closes it.
		initProgressDialog();

		geobtn = (Button) findViewById(R.id.geobtn);
		geobtn.setBackgroundResource(R.drawable.shishigengzong_zhengchang);
		geo = (Button) findViewById(R.id.geo);
		geo.setBackgroundResource(R.drawable.shishidingwei_zhengchang);
		// These touch listeners only swap the pressed and normal backgrounds, and return false so
		// the click listener still fires.
		geobtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					geobtn.setBackgroundResource(R.drawable.shishigenzong_zhihui);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					geobtn.setBackgroundResource(R.drawable.shishigengzong_zhengchang);
				}
				return false;
			}
		});

		geo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					geo.setBackgroundResource(R.drawable.shishidingwei_zhihui);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					geo.setBackgroundResource(R.drawable.shishidingwei_zhengchang);
				}
				return false;
			}
		});

		// Toggles live tracking; the spinner is disabled while tracking so the polled IMEI cannot
		// change under the running thread.
		geobtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (GhtApplication.Arrears) {
					// 如果设备已到期，就显示到期 对话框
					arrearsDialog();
				} else {
					// status is set to 1 by drawLocationMarkerNew or handle_track when the
					// terminal is in the normal state.
					if (status == 1) {
						if (gate) {
							geobtn.setBackgroundResource(R.drawable.shishigengzong_zhengchang);
							Toast.makeText(MainMapActivity.this, "追踪模式已关闭",
									Toast.LENGTH_SHORT).show();
							// close clears the loop flag and interrupt wakes the thread from its
							// two-minute sleep, so it stops without waiting out the interval.
							if (trackThread != null) {
								trackThread.close();
								trackThread.interrupt();
							}
							gate = false;
							mySpinner
									.setBackgroundResource(R.drawable.zhongduanxuanze);
							mySpinner.setEnabled(true);
						} else {
							// trackInit must run before the thread starts, because handle_track
							// adds to LatLngs, which trackInit creates.
							gate = true;
							geobtn.setBackgroundResource(R.drawable.shishigenzong_zhihui);
							Toast.makeText(MainMapActivity.this, "追踪模式已开启",
									Toast.LENGTH_SHORT).show();
							mySpinner
									.setBackgroundResource(R.drawable.zhongduanxuanze_zhihui);
							mySpinner.setEnabled(false);
							// 开启实时追踪
							trackInit();
							trackThread = new TrackUpdateThread();
							trackThread.start();
						}
					} else if (status == -1) {
						Toast.makeText(MainMapActivity.this, "终端离线，无法实时跟踪",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// Requests a fresh position with the dialog, unless the arrears flag is set.
		geo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 获取最新位置线程
				if (GhtApplication.Arrears) {
					// 如果设备已到期，就显示到期 对话框
					arrearsDialog();
				} else {
					getLocationThread(true);
				}
			}
		});

		// 将可选内容与ArrayAdapter连接起来
		adapter = new ArrayAdapter<String>(this, R.layout.ght_spinner, data);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(R.layout.ght_spinner3);
		// 将adapter 添加到spinner中
		mySpinner.setAdapter(adapter);
		// data is empty at this point, so the real selection is applied later by inttSpinner once
		// the list arrives.
		mySpinner.setSelection(location, true);
		System.out.println(" mySpinner.setSelection(location,true);---------");
		// 添加事件Spinner事件监听
		mySpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView ad1, View view,
							int arg2, long arg3) {
						System.out.println("onItemSelected---------");
						// arg2 is the chosen position; storing it first makes the location thread
						// and the saved IMEI use the new terminal.
						location = arg2;
						getLocationThread(true);
						ad1.setVisibility(View.VISIBLE);
						cardNumber = list.get(location).getNickName();
						ConfigUtil util = new ConfigUtil(
								MainMapActivity.this.getApplicationContext());
						// Stores the chosen IMEI and nickname through ConfigUtil, which likely
						// makes them available to the other screens the menu opens.
						util.setImei(list.get(location).getImei());
						util.setZhongduanname(cardNumber);
					}

					@Override
					public void onNothingSelected(AdapterView ad1) {
						myTextView.setText("NONE");
					}
				});

		mySpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mySpinner
							.setBackgroundResource(R.drawable.zhongduanxuanze_zhihui);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mySpinner.setBackgroundResource(R.drawable.zhongduanxuanze);
				}
				return false;
			}
		});

		mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
	}

	/**
	 * Rebinds the adapter and applies the current location as the selection; it is called after
	 * the lists are rebuilt in cases 0 and 3 of handle.
	 */
	public void inttSpinner() {
		// 将adapter 添加到spinner中
		mySpinner.setAdapter(adapter);
		mySpinner.setSelection(location, true);
		System.out.println(" mySpinner.setSelection(location,true);---------");
		// 添加事件Spinner事件监听
		mySpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView ad1, View view,
							int arg2, long arg3) {
						System.out.println("onItemSelected---------");
						location = arg2;
						getLocationThread(true);
						ad1.setVisibility(View.VISIBLE);
						cardNumber = list.get(location).getNickName();
						ConfigUtil util = new ConfigUtil(
								MainMapActivity.this.getApplicationContext());
						util.setImei(list.get(location).getImei());
						util.setZhongduanname(cardNumber);
					}

					@Override
					public void onNothingSelected(AdapterView ad1) {
						myTextView.setText("NONE");
					}
				});

		mySpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mySpinner
							.setBackgroundResource(R.drawable.zhongduanxuanze_zhihui);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mySpinner.setBackgroundResource(R.drawable.zhongduanxuanze);
				}
				return false;
			}
		});

		mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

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
		// Stops the tracking thread and resets the static gate, so a later instance starts with
		// tracking marked off.
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
		if (trackThread != null) {
			trackThread.close();
			trackThread.interrupt();
		}
		gate = false;
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		// Each time the activity comes back from being stopped, a new position is fetched with the
		// dialog shown.
		getLocationThread(true);
		super.onRestart();
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// Map listeners are only set when AMapUtil.checkReady accepts the map; aMap is assigned
		// either way.
		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			if (AMapUtil.checkReady(this, aMap)) {
				setUpMap();
			}
		}
	}

	/**
	 * Installs the custom info-window adapter and routes marker and info-window clicks to this
	 * activity.
	 */
	private void setUpMap() {
		// 验证自定义infowindow adapter
		aMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
	}

	PolylineOptions trackPolylineOptions;
	Polyline trackPolyline;
	ArrayList LatLngs;
	private TrackUpdateThread trackThread;

	/**
	 * Starts each tracking session with an empty point list and fresh polyline options.
	 */
	private void trackInit() {
		playGate = true;
		trackPolylineOptions = new PolylineOptions();
		LatLngs = new ArrayList();
	}

	/**
	 * Terminal status from the last draw: 1 is normal and 2 is in arrears; the tracking button
	 * acts only on 1.
	 */
	int status;
	LatLng location_marker;
	PositionInfo info;
	TerminalInfo terminalInfo;

	/**
	 * Clears the map, so any earlier marker, polyline or circle is removed before the new marker
	 * is added.
	 */
	public void drawLocationMarkerNew(LatLng marker) {
		GhtApplication.location_marker = marker;
		if (AMapUtil.checkReady(this, aMap)) {
			aMap.clear();
		}
		String stautsImageName = "person_online.png";
		// Matches the normal state string; an unmatched state, or no status at all, leaves status
		// and the icon as they were set before.
		if (terminalInfo != null && "正常".equals(terminalInfo.getState())) {
			status = 1;
			stautsImageName = "person_online.png";
			GhtApplication.terminalStauts = 0;
		} else if (terminalInfo != null && "欠费".equals(terminalInfo.getState())) {
			status = 2;
			stautsImageName = "person_offline.png";
			GhtApplication.terminalStauts = 2;
			Toast.makeText(MainMapActivity.this, "终端离线，无法获取当前位置信息",
					Toast.LENGTH_SHORT).show();
		}

		// The marker is added only when terminalInfo exists; otherwise the map stays cleared.
		if (terminalInfo != null) {
			String ictype;
			// A flag of 1 shows the on text, and any other value shows the off text.
			if (terminalInfo.getListener() == 1) {
				ictype = "开启";
			} else {
				ictype = "关闭";
			}

			String autotype;
			if (terminalInfo.getAutolistener() == 1) {
				autotype = "开启";
			} else {
				autotype = "关闭";
			}
			// The title joins state, IMEI, expiry, GPS time, answer mode, auto-answer and power
			// with line breaks; the icon comes from the app assets.
			positionMarker = aMap.addMarker(new MarkerOptions().position(marker)
					.title(
							"设备状态：" + terminalInfo.getState() + "\n终端号码："
									+ terminalInfo.getImei() + "\n到期时间 ："
									+ terminalInfo.getValidTime()
									+ "\ngps定位时间 ："
									+ info.getLocationTime() + "\n来电接听方式："
									+ ictype + "\n自动接听："
									+ autotype + "\n电量："
									+ terminalInfo.getPower())
					.icon(BitmapDescriptorFactory.fromAsset(stautsImageName)));
		}
	}

	/**
	 * Polls the selected terminal's position every 120 seconds until close is called, posting each
	 * reply to handle_track.
	 */
	private class TrackUpdateThread extends Thread {

		private volatile boolean isRun = true;

		@Override
		public void run() {
			// isRun is volatile so that close, called from the main thread, is seen by this loop.
			while (isRun) {
				try {
					String result = GhtApplication.mWebService
							.getRequest(GhtApplication.mWebService.URL
									+ "locations?imei="
									+ deviceImeis.get(location));
					if (result != null) {
						Message message = Message.obtain();
						Bundle bundle = new Bundle();
						message.what = 0;
						bundle.putString("msg", result);
						message.setData(bundle);
						handle_track.sendMessage(message);
					} else {
						// 获取时间
						Date now = new Date();
						Bundle bundle = new Bundle();
						Message message = Message.obtain();
						message.what = 2;
						System.out.println("***=" + result);
						bundle.putString("msg", "fail");
						message.setData(bundle);
						handle_track.sendMessage(message);
					}
					// 120 * 1000 ms is a two-minute gap between polls.
					sleep(120 * 1000);

				} catch (Exception e) {
					// The interrupt of close during the sleep also lands here; what 2 is posted
					// only while the loop still runs, so stopping shows no failure.
					if (isRun) {
						Message message = Message.obtain();
						message.what = 2;
						handle_track.sendMessage(message);
					}
				}
			}
		}

		public void close() {
			isRun = false;
		}
	};

	/**
	 * Handles tracking replies: what 0 redraws the marker and extends the trail, what 1 sets the
	 * address text, and what 2 shows a network-failure toast.
	 */
	Handler handle_track = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String result;
			switch (msg.what) {
			// 成功信息
			case 0:
				result = msg.getData().getString("msg");
				PositionInfoParser parser = new PositionInfoParser();
				try {
					PositionInfo tmp = parser.parse(new ByteArrayInputStream(
							result.getBytes()));
					if (tmp != null) {
						// Reads the arrears state from terminalInfo, which only getLocationThread
						// updates, so the state used here is from the last full refresh.
						if ("欠费".equals(terminalInfo.getState())) {
							status = 2;
							GhtApplication.Arrears = true;
							aMap.clear();

							arrearsDialog();
						} else {
							status = 1;
							aMap.clear();
							GhtApplication.Arrears = false;
							// The parser gives latitude and longitude as strings; a non-numeric
							// value throws and is caught below, skipping this update.
							location_marker = new LatLng(Double.parseDouble(tmp
									.getLatitude()), Double.parseDouble(tmp
									.getLongitude()));
							// 保存终端位置
							GhtApplication.location_marker = location_marker;

							// 请求地址标题信息线程
							getLocationMessageThread(location_marker);
							aMap.moveCamera(CameraUpdateFactory
									.newLatLngZoom(location_marker, 10.5f));
							// 根据经纬度画点
							drawLocationMarkerNew(location_marker);
							// The map was cleared, so the protective circle is fetched again.
							getProtectiveCircleThread(false);
							// Caps the trail: at 2000 points the list is emptied before the new
							// point is added, so the next line starts again from a single point.
							if (LatLngs.size() >= 2000) {
								LatLngs.clear();
								Toast.makeText(MainMapActivity.this, "跟踪事件过长，重新跟踪",
										Toast.LENGTH_SHORT).show();
							}
							// aMap.clear above removed the old polyline, so the whole trail is
							// rebuilt from LatLngs on every update.
							PolylineOptions polylineOptions = new PolylineOptions();
							LatLngs.add(location_marker);
							polylineOptions.addAll(LatLngs).width(2)
									.color(Color.BLUE).setUseTexture(false);
							// A polyline needs two points, so the first point after a reset draws
							// only the marker.
							if (LatLngs.size() > 1) {
								trackPolyline = aMap.addPolyline(polylineOptions);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				result = msg.getData().getString("msg");
				MainMapActivity.this.p_location.setText(result);
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "网络故障，获取失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * Handles the full refresh: what 0 draws the position, what 1 shows the address, and what 2
	 * closes the dialog.
	 */
	Handler handle_location = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String result = msg.getData().getString("msg");
			switch (msg.what) {
			// 成功信息
			case 0:
				// info and terminalInfo were set by the thread that posted what 0; a valid reply
				// also clears the arrears flag.
				if (info != null) {
					aMap.clear();
					GhtApplication.Arrears = false;
					location_marker = new LatLng(Double.parseDouble(info
							.getLatitude()),
							Double.parseDouble(info.getLongitude()));
					Log.d("Landylitest", "location_marker long = "
							+ Double.parseDouble(info.getLongitude())
							+ "/latitude = "
							+ Double.parseDouble(info.getLatitude()));
					// 保存终端位置
					GhtApplication.location_marker = location_marker;
					locationStatus = 1;
					// The old address is cleared at once, because the new text arrives later from
					// getLocationMessageThread.
					p_location.setText("");
					// 请求地址标题信息线程
					getLocationMessageThread(location_marker);
					// Zoom level 10.5 centres the terminal; the circle request started after the
					// marker is drawn adds the circle to the same cleared map.
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
							location_marker, 10.5f));
					// 根据经纬度画点
					drawLocationMarkerNew(location_marker);

					// 获取防护圈信息线程
					getProtectiveCircleThread(false);
				} else {
					Toast.makeText(getApplicationContext(), "查询失败,请重新查询",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				result = msg.getData().getString("msg");
				result = GhtApplication.getAreaFromXml(result);
				// The address reply is kept only when it starts with "1"; the text after the first
				// semicolon is shown, for example "1;Main Road" shows "Main Road".
				if (result.startsWith("1")) {
					String[] s1 = result.split(";");
					if (s1.length >= 2) {
						if (s1[1] != null) {
							p_location.setText(s1[1]);
						}
					}
				}
				break;
			case 2:
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				break;
			}
		};
	};

	/**
	 * Draws the protective circle and closes the progress dialog in every branch, including the
	 * one left open by a full refresh.
	 */
	Handler handle_ProCircle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String result;
			switch (msg.what) {
			case 0:
				result = msg.getData().getString("msg");
				result = GhtApplication.getAreaFromXml(result);
				System.out.println("proCircle_result:" + result);
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}

				// Expects "1;lng,lat,radius"; for "1;10.5,20.25,1.5" the centre is latitude 20.25,
				// longitude 10.5 and the radius 1.5. A reply without the part after ";" or without all
				// three values draws nothing.
				if (result.startsWith("1")) {
					String[] s1 = result.split(";");
					String[] s2 = (s1.length >= 2 ? s1[1] : "").split(",");
					if (s2.length >= 3 && s2[0] != null && !s2[0].equals("")) {
						System.out.println("s2[0]:" + s2[0]);
						LatLng la_center;
						la_center = new LatLng(Double.parseDouble(s2[1]),
								Double.parseDouble(s2[0]));
						// The radius is multiplied by 1000 when set, so 1.5 becomes 1500 for
						// CircleOptions, which takes metres.
						Double mapR = Double.parseDouble(s2[2]);

						// 添加一个了防护圈
						aMap.addCircle(new CircleOptions()
								.center(la_center)
								.radius(mapR * 1000)
								.strokeColor(Color.BLUE)
								.fillColor(fillColor_yes)
								.strokeWidth(3));
					}
				}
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
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Builds a marker from the positional terminal_info array, replacing coded values in that
	 * array with display text in place.
	 */
	public void drawLocationMarker(LatLng marker) {
		GhtApplication.location_marker = marker;
		if (AMapUtil.checkReady(this, aMap)) {
			aMap.clear();
		}

		String stautsImageName = "person_online.png";
		// Index 11 is the online code: "1" is online and "-1" is offline; with "1", index 15 equal
		// to 1 chooses the renewal-pending text.
		if (terminal_info[11].equals("1")) {
			stautsImageName = "person_online.png";
			GhtApplication.terminalStauts = 0;
			if (Integer.parseInt(terminal_info[15]) == 1) {
				terminal_info[11] = "待续费";
			} else {
				terminal_info[11] = "正常";
			}

			// A non-empty alarm text at index 4 switches to the warning icon and sets
			// terminalStauts to 1.
			if (terminal_info[4] != null && !terminal_info[4].equals("")) {
				stautsImageName = "person_warning.png";
				GhtApplication.terminalStauts = 1;
			} else {
				terminal_info[4] = "无报警信息";
			}
		} else if (terminal_info[11].equals("-1")) {
			terminal_info[11] = "离线";
			terminal_info[4] = "无报警信息";
			stautsImageName = "person_offline.png";
			GhtApplication.terminalStauts = 2;
			Toast.makeText(MainMapActivity.this, "终端离线，无法获取当前位置信息",
					Toast.LENGTH_SHORT).show();
		}

		if (terminal_info[10] == null || terminal_info[10].equals("")) {
			terminal_info[10] = "无";
		}

		// Index 9 gets a kilometre suffix, so "3" becomes "3公里"; an empty value becomes the none
		// text.
		if (terminal_info[9] != null && !terminal_info[9].equals("")) {
			terminal_info[9] = terminal_info[9] + "公里";
		} else {
			terminal_info[9] = "无";
		}

		// Index 14 maps "1" to on and any other non-empty value to off; index 13 maps 1 to all
		// calls, 2 to the white list, and anything else to other.
		if (terminal_info[14] != null && !terminal_info[14].equals("")) {
			if (terminal_info[14].equals("1")) {
				terminal_info[14] = "开";
			} else {
				terminal_info[14] = "关";
			}
		} else {
			terminal_info[14] = "无";
		}

		if (terminal_info[13] != null && !terminal_info[13].equals("")) {
			if (terminal_info[13].equals("1")) {
				terminal_info[13] = "接听所有来电";
			} else if (terminal_info[13].equals("2")) {
				terminal_info[13] = "白名单电话";
			} else {
				terminal_info[13] = "其他";
			}
		} else {
			terminal_info[13] = "无";
		}

		if (terminal_info[6] == null || terminal_info[6].equals("")) {
			terminal_info[6] = "无";
		}

		// Power is index 6 times 20 with a percent sign, so "4" shows as 80%; the multiplication
		// runs before the string concatenation.
		positionMarker = aMap.addMarker(new MarkerOptions().position(marker)
				.title(
						"设备状态：" + terminal_info[11] + "\n终端号码："
								+ terminal_info[10] + "\n到期时间 ："
								+ terminal_info[12] + "\ngps定位时间 ："
								+ terminal_info[3] + "\n报警信息 ："
								+ terminal_info[4] + "\n来电接听方式："
								+ terminal_info[13] + "\n自动接听："
								+ terminal_info[14] + "\n防护圈半径："
								+ terminal_info[9] + "\n电量："
								+ Integer.parseInt(terminal_info[6]) * 20 + "%")
				.icon(BitmapDescriptorFactory.fromAsset(stautsImageName)));
	}

	/**
	 * Both map buttons only clear the overlays, and only when the map is ready.
	 */
	public void onClearMap(View view) {
		if (AMapUtil.checkReady(this, aMap)) {
			aMap.clear();
		}

	}

	public void onResetMap(View view) {
		if (AMapUtil.checkReady(this, aMap)) {
			aMap.clear();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.equals(XIAN)) {
			if (AMapUtil.checkReady(this, aMap)) {
				jumpPoint(marker);
			}
		}
		// Returning false keeps the map's default click handling, such as opening the info window.
		return false;
	}

	/**
	 * Drops the marker 100 pixels from above onto Constants.XIAN with a bounce over 1500 ms, one
	 * frame every 16 ms.
	 */
	public void jumpPoint(final Marker marker) {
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
				// At 750 ms elapsed the input is 0.5; the bounce interpolator maps it to t, which
				// becomes 1 once the duration has passed.
				float t = interpolator.getInterpolation((float) elapsed
						/ duration);
				// Linear blend between the two points: t 0 is the raised start and t 1 is the
				// target.
				double lng = t * Constants.XIAN.longitude + (1 - t)
						* startLatLng.longitude;
				double lat = t * Constants.XIAN.latitude + (1 - t)
						* startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				// Frames are posted again until t reaches 1, which ends the animation on the
				// target point.
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});

	}

	/**
	 * Clicking an info window closes it.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		marker.hideInfoWindow();
	}

	class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {

		/**
		 * Both layouts are inflated once and reused for every marker, so render overwrites the
		 * previous marker's content.
		 */
		private final View mWindow = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		private final View mContents = getLayoutInflater().inflate(
				R.layout.custom_info_contents, null);

		/**
		 * The radio group comes from the activity layout, and its checked button decides which
		 * view this adapter returns.
		 */
		private final RadioGroup mOptions = (RadioGroup) findViewById(R.id.custom_info_window_options);

		@Override
		public View getInfoWindow(Marker marker) {
			// Returning null lets AMap fall back to getInfoContents and then to its default
			// window.
			if (mOptions.getCheckedRadioButtonId() != R.id.custom_info_window) {
				return null;
			} else {
				render(marker, mWindow);
				return mWindow;
			}
		}

		@Override
		public View getInfoContents(Marker marker) {
			if (mOptions.getCheckedRadioButtonId() != R.id.custom_info_contents) {
				return null;
			} else {
				render(marker, mContents);
				return mContents;
			}
		}

		private void render(Marker marker, View view) {
			// Markers other than the two named ones get badge 0.
			int badge = 0;
			if (marker.equals(CHENGDU)) {
				badge = R.drawable.badge_qld;
			} else if (marker.equals(XIAN)) {
				badge = R.drawable.badge_nsw;
			}

			((ImageView) view.findViewById(R.id.badge)).setImageResource(badge);

			String title = marker.getTitle();
			TextView titleUi = ((TextView) view.findViewById(R.id.title));
			if (title != null) {
				// The whole title is shown in red.
				SpannableString titleText = new SpannableString(title);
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
				// Colours fixed ranges 0 to 10 and 12 to 21 of the snippet, so it assumes the
				// snippet has at least 21 characters.
				snippetText.setSpan(new ForegroundColorSpan(Color.MAGENTA), 0,
						10, 0);
				snippetText.setSpan(new ForegroundColorSpan(Color.BLUE), 12,
						21, 0);
				snippetUi.setText(snippetText);
			} else {
				snippetUi.setText("");
			}
		}
	}

	Menu menu;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menus, menu);
		return super.onCreateOptionsMenu(menu);

	}

	/**
	 * Each feature entry is blocked while the arrears flag is set and needs a valid selected
	 * index; the last entry opens without these checks.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.zhongduanguanli:
			Intent intent1 = new Intent(MainMapActivity.this,
					HealthMainActivity.class);
			startActivity(intent1);
			break;
		case R.id.guiji:

			if (!GhtApplication.Arrears) {
				// size >= location + 1 means location is a valid index; with location 0 and an
				// empty list, 0 < 1 shows the network toast.
				if (deviceImeis.size() >= location + 1) {
					Intent intent = new Intent(this, TrackUtilActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "网络异常",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// 如果设备已到期，就显示到期 对话框
				arrearsDialog();
			}
			break;
		case R.id.fanghuquan:
			if (!GhtApplication.Arrears) {
				if (deviceImeis.size() >= location + 1) {
					Intent intent = new Intent(this,
							ProtectiveCircleActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "网络异常",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// 如果设备已到期，就显示到期 对话框
				arrearsDialog();
			}
			break;
		case R.id.shijiantixing:

			if (!GhtApplication.Arrears) {
				if (deviceImeis.size() >= location + 1) {
					Intent eventIntent = new Intent(this,
							EventremindActivity.class);
					startActivity(eventIntent);
				} else {
					Toast.makeText(getApplicationContext(), "网络异常",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// 如果设备已到期，就显示到期 对话框
				arrearsDialog();
			}
			break;

		case R.id.zhongduanshezhi:

			if (!GhtApplication.Arrears) {
				if (deviceImeis.size() >= location + 1) {
					Intent terminalIntent = new Intent(this,
							terminalsetActivity.class);
					startActivity(terminalIntent);
				} else {
					Toast.makeText(getApplicationContext(), "网络异常",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// 如果设备已到期，就显示到期 对话框
				arrearsDialog();
			}
			break;
			
		case R.id.gengduo:
			Intent moreIntent = new Intent(this,
			MoreActivity.class);
			startActivity(moreIntent);
			
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键时回到桌面，而不是关闭页面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		// The home intent only puts the task in the background, so this activity and any tracking
		// thread keep running.
		return false;
	}

	/**
	 * 取字符串中"E"之前的部分并转换为double
	 * 
	 * */
	public double getStr2Double(String one) {
		// Keeps only the part before the first "E", so "1.5E3" parses as 1.5 rather than 1500; a
		// string without "E" parses whole.
		return Double.parseDouble(one.split("E")[0]);
	}
}
