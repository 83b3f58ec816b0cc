/*
 * Replays a device's stored track on an AMap map. onCreate reads the time range, imei and speed
 * index from the launching intent and fetches the history on a background thread. handle_track
 * parses the reply into the parallel lists LatLngs and titles_track_time, places the moving marker
 * on the first point, sizes the seek bar and starts mRunnable. mRunnable ticks at a delay picked
 * by select_speed and, while playGate is on, advances player and posts to mHandler, which moves
 * the marker and redraws the travelled line on the UI thread. The play, stop and seek bar controls
 * only change playGate and player, and stopThread ends the ticking loop.
 */
package com.zalvivan.ght.map.activity;

import android.app.ProgressDialog;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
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
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.selrario.cn.apis.R;
import com.zalvivan.ght.Activity.EventremindActivity;
import com.zalvivan.ght.Activity.ExitApplication;
import com.zalvivan.ght.Activity.MoreActivity;
import com.zalvivan.ght.Activity.TermineActivity;
import com.zalvivan.ght.Activity.terminalsetActivity;
import com.zalvivan.ght.info.PositionInfo;
import com.zalvivan.ght.map.util.AMapUtil;
import com.zalvivan.ght.map.util.Constants;
import com.zalvivan.ght.parser.PositionInfoParser;
import com.zalvivan.ght.util.GHTUtil;
import com.zalvivan.ght.util.GhtApplication;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Receives marker and info-window clicks from the map once setUpMap has registered this activity.
 */
public class TrackActivity extends FragmentActivity implements AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener {

	private AMap aMap;
	private Marker CHENGDU;
	private Marker XIAN;
	private ImageButton play;
	private ImageButton stop;
	private SeekBar tackSeekBar;
	private TextView myTextView;// 现实开始结束才时间
	private TextView show_speed;// 显示速度
	private TextView p_location;// 显示位置
	static String time_start;
	static String time_end;
	/**
	 * Index of the current track point. It is static, so it is shared across instances. The ticker
	 * thread and the UI thread (stop, seek bar) both write it, and mHandler reads it to bound the
	 * drawn line.
	 */
	private static int player; // 播放到第几个点
	/**
	 * Speed index from the launching screen. It is shown as (select_speed+1)X and mapped to a tick
	 * delay in mRunnable, where any value outside 0 to 4 falls back to the slowest delay.
	 */
	static int select_speed;
	private List<String> list = new ArrayList<String>();
	private ImageView imageview_return;
	String imei;
	String beginTime ;
	String endTime;
	
	boolean gate = false;
	/**
	 * Set once in onDestroy; mRunnable checks it before each tick and exits its loop.
	 */
	boolean stopThread = false;
	int location = 0;// 获取位置是第几个轨迹点
	/**
	 * Filled together from one parsed reply, so index n in both lists describes the same point:
	 * its position and its time label.
	 */
	ArrayList<LatLng> LatLngs = new ArrayList<LatLng>();
	ArrayList<String> titles_track_time = new ArrayList<String>();// 时间显示
	/**
	 * Read by the ticker thread on every pass; while false the ticker sleeps but sends nothing.
	 */
	Boolean playGate = false;
	int fillColor_no = Color.HSVToColor(180, new float[] { 50.0f, 100.0f, 50.0f });
	int fillColor_yes = Color.HSVToColor(180, new float[] { 100.0f, 50.0f, 100.0f });
	/**
	 * Created once by drawMarker(0) and afterwards only moved by drawMarker2.
	 */
	Marker location_maker;
	private ProgressDialog mAlertDialog;
	/**
	 * Reuses a single dialog, so repeated calls do not stack spinners. Each case of handle_track
	 * dismisses it.
	 */
	public void initProgressDialog() {
		if (mAlertDialog == null) {
			mAlertDialog = new ProgressDialog(this);
		}
		mAlertDialog.setMessage("正在获取...");
		mAlertDialog.setIndeterminate(true);
		mAlertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mAlertDialog.show();

	}
	
	
	private void getTrack(){

		 initProgressDialog();
		 // The network request runs off the UI thread. Its outcome reaches the UI only through
		 // handle_track: what 0 carries the reply under "msg", and what 2 signals a null reply.
		 new Thread(new Runnable() {

			@Override
			public void run() {
				String result = GhtApplication.mWebService.getRequest(GhtApplication.mWebService.URL +  "historyQuery?imei="+ imei+ "&startTime="+ beginTime + "&endTime=" + endTime + "&page=" + 1  + "&pageSize="+ 25000); // 历史轨迹信息
				GHTUtil.Debug("history === " + result);
				if (result != null) {
					Bundle bundle = new Bundle();
					Message m = Message.obtain();
					m.what = 0;
					bundle.putString("msg", result);
					m.setData(bundle);
					// handle_track was created on the UI thread, so its handleMessage runs there.
					handle_track.sendMessage(m); // 发送给UI线程
				} else {
					Message m = Message.obtain();
					m.what = 2;
					handle_track.sendMessage(m);
				}
			
			}}).start();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.track_demo);
		// Runs before the extras are read, so aMap and its listeners exist before any track data
		// arrives.
		init();
		
		ExitApplication.getInstance().addActivity(this); // 加入退出系统类

		// Expects the intent to carry time_start, time_end, imei and select_speed. The query in
		// getTrack uses the copies beginTime and endTime.
		Bundle bundle = getIntent().getExtras();
		time_start = bundle.getString("time_start");
		time_end = bundle.getString("time_end");
		imei = bundle.getString("imei");
		beginTime = time_start;
		endTime = time_end;
		
		select_speed = bundle.getInt("select_speed");
		myTextView = (TextView) findViewById(R.id.TextView_Show);
		show_speed = (TextView) findViewById(R.id.show_speed);
		// For example, select_speed 2 displays "3X".
		show_speed.setText((select_speed+1) + "X");
		p_location = (TextView) findViewById(R.id.p_location);
		play = (ImageButton) findViewById(R.id.play);
		play.setBackgroundResource(R.drawable.u70_normal);
		stop = (ImageButton) findViewById(R.id.stop);
		stop.setBackgroundResource(R.drawable.u74_normal);
		tackSeekBar = (SeekBar) findViewById(R.id.trackSeekBar);

		imageview_return = (ImageView) findViewById(R.id.imageview_return);
		imageview_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {// 返回按钮
				TrackActivity.this.finish();
			}
		});
		imageview_return.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imageview_return.setBackgroundResource(R.drawable.fanhui_zhihui);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					imageview_return.setBackgroundResource(R.drawable.fanhui);
				}
				// Returning false leaves the event unconsumed, so the click listener above still
				// fires after the pressed image is swapped.
				return false;
			}
		});

		// player is static and may hold an index from an earlier instance, so it is rewound before
		// the track is loaded.
		trackInit();
		
		getTrack();

	}

	@Override
	protected void onDestroy() {
		System.out.println("-----------onDestroy------");
		// The ticker notices this only after its current sleep ends.
		stopThread = true;
		if(mAlertDialog != null || mAlertDialog.isShowing()){
			mAlertDialog.dismiss();
		}
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		System.out.println("-----------onPause------");
		// Pausing stops advancement but not the ticker thread; resetting the icon keeps it in step
		// with playGate, so the next press resumes.
		playGate = false;
		play.setBackgroundResource(R.drawable.u70_normal);
		super.onPause();
	}

	
	/**
	 * Rewinds to the first point and pauses. The marker stays where it is until playback advances
	 * again.
	 */
	private void trackInit() {

		player = 0;
		playGate = false;
		tackSeekBar.setProgress(player);

	}

		/**
		 * Must run only after LatLngs is filled. The maximum of size-1 makes seek bar progress
		 * equal a point index; for example, 10 points give progress 0 to 9.
		 */
		private void findView() {

		tackSeekBar.setMax(LatLngs.size()-1);
		setListener();
	}

	private void setListener() {

		// Toggles playGate and swaps the icon between play and pause. The ticker picks up the
		// change on its next pass.
		play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (playGate) {
					GHTUtil.Debug("play is playing  11111");
					playGate = false;
					play.setBackgroundResource(R.drawable.u70_normal);
				} else {
					GHTUtil.Debug("play is playing  22222");
					playGate = true;
					play.setBackgroundResource(R.drawable.u68_pause);
				}
			}
		});

		stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				play.setBackgroundResource(R.drawable.u70_normal);
				trackInit();
			}
		});

		tackSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// Only drags by the user move player. Progress that mHandler sets in code arrives with
			// fromUser false and is ignored here.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser == true) {
					player = progress;
					tackSeekBar.setProgress(player);
				}
			}
		});

	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// Runs once. If the map is not ready, setUpMap is skipped and no marker or info-window
		// listeners are attached.
		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			if (!AMapUtil.checkReady(this, aMap)) {
				return;
			}
			setUpMap();
		}
	}

	/**
	 * Case 0 builds the track and starts playback, case 1 shows a location text in p_location, and
	 * case 2 reports a failed request.
	 */
	Handler handle_track = new Handler() {
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("msg");
			switch (msg.what) {
			case 0: // 得到位置后
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				if (result != null) {
					PositionInfoParser parser = new PositionInfoParser();
					try {
						List<PositionInfo> infos = parser
						 .parsePositionList(new ByteArrayInputStream(result
						 .getBytes()));
						for (PositionInfo po : infos) {
						 GHTUtil.Debug(" positioninfo === "+ po.toString());
						 // Coordinates arrive as strings. A malformed value throws into the catch
						 // below, leaving any points already added in the lists.
						 LatLng la =new LatLng(Double.parseDouble(po.getLatitude()),Double.parseDouble(po.getLongitude()));
						 LatLngs.add(la);
						 titles_track_time.add(po.getLocationTime());
						}
						// Needs at least one point. With an empty reply get(0) throws, the catch
						// skips the rest, and no playback starts.
						drawMarker(0);

						aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLngs.get(0), 18.5f));

						System.out.println("LatLngs.size()" + LatLngs.size());
						findView();
						// One ticker thread is started per successful reply. It shares player,
						// playGate and stopThread with the UI thread.
						new Thread(mRunnable).start();
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(), "抱歉，没有您需要的",Toast.LENGTH_LONG).show();
				}
				break;
			case 1: // 输出显示位置
				result = msg.getData().getString("msg");
				p_location.setText(result);
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}

				break;

			case 2: // 请求失败
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				Toast.makeText(getApplicationContext(),"查询失败，请重新查询",Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
/**
 * Loops until stopThread is set. Each pass sleeps for the current speed, then advances one point
 * if playing.
 */
private Runnable mRunnable = new Runnable() { 
        @Override 
        public void run() { 
            while (!stopThread) { 
            	int i = 0;
                try { 
                	// The delay is re-read every pass, so a change to select_speed takes effect on
                	// the next tick. For example, index 3 gives 400 ms, about 2.5 points per
                	// second.
                	switch (select_speed) {
    				case 0:
    					i = 1000;
    					break;
    				case 1:
    					i = 800;
    					break;	
    				case 2:
    					i = 600;
    					break;	
    				case 3:
    					i = 400;
    					break;	
    				case 4:
    					i = 200;
    					break;
    				default:
    					i = 1000;
    					break;	
    				}
                	Thread.sleep(i);
                	
                    if (playGate) {
                    	player = player + 1;
                    	Message message = new Message();
						message.what = 0;
						// arg1 snapshots the index at send time; mHandler draws that index and
						// sets the seek bar from player, which may have moved on by then.
						message.arg1 = player;
						mHandler.sendMessage(message);
                    } 
                } catch (InterruptedException e) { 
                    // Restores the interrupt flag that sleep cleared when it threw.
                    Thread.currentThread().interrupt(); 
                } 
            } 
        } 
    };
   /**
    * Runs on the UI thread, so map and seek bar updates for each tick happen here.
    */
   Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				// Ticks past the last index are ignored. player keeps growing while playing, so
				// after the end nothing more is drawn until stop rewinds it. The tick's own index
				// arg1 is checked and drawn, as player may have been moved back since.
				if(msg.arg1 < LatLngs.size()){
				drawMarker2(msg.arg1);
				
				PolylineOptions ps2 = new PolylineOptions();
				// subList(0, arg1) takes the points before the tick's index. For example,
				// arg1 3 draws points 0, 1 and 2 as the travelled trail.
				ps2.addAll(LatLngs.subList(0, msg.arg1)).width(5).color(Color.BLUE)
						.setUseTexture(false);
				Polyline pl2 = aMap.addPolyline(ps2);
				// pl holds the one trail kept on screen. The previous trail is removed before the
				// new one is added, so trails never pile up.
				if (pl != null) {
					pl.remove();
					pl = null;
				}
				pl = aMap.addPolyline(ps2);

				pl2.remove();
				// Setting progress in code reports fromUser false, so the seek bar listener leaves
				// player alone.
				tackSeekBar.setProgress(player);
				}
				
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};



    /**
     * Must run on a ready map. It registers the custom info window and this activity's click
     * handlers.
     */
    private void setUpMap() {
		aMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);

	}
	/**
	 * Static, so the trail reference is shared across instances and outlives this one.
	 */
	public static Polyline pl;

	/**
	 * 将地图移到第一个轨迹点
	 */
	private void addMarkersToMap() {
		
		// Assumes LatLngs holds at least one point.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLngs.get(0), 18.5f));
	}

	/**
	 * Parses with the given pattern and returns epoch milliseconds, or -1 when parsing fails. The
	 * hh field is SimpleDateFormat's 1 to 12 hour field.
	 */
	public long convertTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
		Date date;
		long timestamp = -1L;
		try {
			date = sdf.parse(time);
			timestamp = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timestamp;

	}
/**
 * Creates the single moving marker at the given index, uses that point's time as its title, and
 * opens its info window so the time shows immediately.
 */
public void drawMarker(int location) {
		
		AMapUtil.checkReady(this, aMap);
		MarkerOptions mo = new MarkerOptions()
				.position(LatLngs.get(location))
				.title(titles_track_time.get(location))
				.icon(BitmapDescriptorFactory.fromAsset(
						"u49_normal.png"));
		location_maker = aMap.addMarker(mo);
		location_maker.showInfoWindow();
		

		
	}
	/**
	 * Requires drawMarker to have run first. It moves the existing marker, refreshes its time
	 * title and info window, and recentres the camera slightly zoomed out.
	 */
	public void drawMarker2(int location) {
		location_maker.setPosition(LatLngs.get(location));
		location_maker.setTitle(titles_track_time.get(location));
		location_maker.showInfoWindow();
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
				location_maker.getPosition(), 17.5f));
	}

	/**
	 * 清除所有Marker等
	 */
	public void onClearMap(View view) {
		// Removes everything added to the map, including the moving marker and the trail.
		if (!AMapUtil.checkReady(this, aMap)) {
			return;
		}
		aMap.clear();
	}

	/**
	 * 重新设置地图
	 */
	public void onResetMap(View view) {
		if (!AMapUtil.checkReady(this, aMap)) {
			return;
		}
		aMap.clear();
	}

	/**
	 * 对marker标注点点击响应事件
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		// Only the XIAN marker bounces. Returning false leaves the click unconsumed by this
		// listener.
		if (marker.equals(XIAN)) {
			if (!AMapUtil.checkReady(this, aMap)) {
				return false;
			}
			
			jumpPoint(marker);
		}

		return false;
	}

	/**
	 * 使marker点有一个动画效果
	 * 
	 * @param marker
	 */
	public void jumpPoint(final Marker marker) {// 当入点的时候动态变化图标
		// Starts 100 px above Constants.XIAN on screen and converts that point back to a map
		// position. It then eases to XIAN over 1500 ms with a bounce, reposting about every 16 ms
		// until the interpolation reaches 1.
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		// 通过Projection获得经纬度的换算
		Projection proj = aMap.getProjection();
		Point startPoint = proj.toScreenLocation(Constants.XIAN);
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final float duration = 1500;
		// 使用插补器实现动画效果
		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				// elapsed / duration is the animation's fraction of time passed; for example, 750
				// ms gives 0.5 before the bounce curve reshapes it.
				float t = interpolator.getInterpolation(elapsed / duration);
				// Linear blend: t 0 gives the raised start point, and t 1 lands exactly on XIAN.
				double lng = t * Constants.XIAN.longitude + (1 - t) * startLatLng.longitude;
				double lat = t * Constants.XIAN.latitude + (1 - t) * startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	/**
	 * 监听消息窗口的点击事件
	 * 
	 * @param marker
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		// Clicking an open info window closes it.
		marker.hideInfoWindow();
	}

	/**
	 * 自定义View并且绑定到覆盖物上
	 */
	class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {

		/**
		 * Both views are inflated once and reused for every marker. mOptions is looked up in the
		 * activity's layout.
		 */
		private final View mWindow = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		private final View mContents = getLayoutInflater().inflate(
				R.layout.custom_info_contents, null);
		private final RadioGroup mOptions = (RadioGroup) findViewById(R.id.custom_info_window_options);

		@Override
		public View getInfoWindow(Marker marker) {
			// Returning null makes the map fall back to getInfoContents.
			if (mOptions.getCheckedRadioButtonId() != R.id.custom_info_window) {
				// This means that getInfoContents will be called.
				return null;
			}
			render(marker, mWindow);
			return mWindow;
		}

		@Override
		public View getInfoContents(Marker marker) {
			// Returning null here makes the map use its default contents.
			if (mOptions.getCheckedRadioButtonId() != R.id.custom_info_contents) {
				// This means that the default info contents will be used.
				return null;
			}
			render(marker, mContents);
			return mContents;
		}

		/**
		 * Picks a badge by marker identity, with 0 clearing it. It colours the whole title red and
		 * colours snippet characters 0 to 9 magenta and 12 to 20 blue.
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
				// Passing 0 clears the background.
				badge = 0;
			}
			((ImageView) view.findViewById(R.id.badge))
					.setBackgroundResource(badge);

			String title = marker.getTitle();
			TextView titleUi = ((TextView) view.findViewById(R.id.title));
			if (title != null) {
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
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menus2, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Each item except zhujiemian opens another screen and then closes this one. Only fanghuquan
	 * forwards the imei.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent i;
        Bundle bundle = new Bundle();
		switch (item.getItemId()) {

		case R.id.zhujiemian:
			finish();

			break;
			
		case R.id.zhongduanguanli:
			i = new Intent(TrackActivity.this, TermineActivity.class);
			startActivity(i);
			finish();

			break;
			
		case R.id.fanghuquan:
			i = new Intent(TrackActivity.this, ProtectiveCircleActivity.class);
			bundle.putString("imei", imei);
			i.putExtras(bundle);
			startActivity(i);
			finish();

			break;
			
		case R.id.shijiantixing:
			i = new Intent(TrackActivity.this, EventremindActivity.class);
			startActivity(i);
			finish();

			break;
		case R.id.zhongduanshezhi:
			i = new Intent(TrackActivity.this, terminalsetActivity.class);
			startActivity(i);
			finish();

			break;
		case R.id.gengduo:
			i = new Intent(TrackActivity.this, MoreActivity.class);
			startActivity(i);
			finish();

			break;	

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
