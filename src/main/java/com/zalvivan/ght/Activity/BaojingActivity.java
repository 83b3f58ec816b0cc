/*
 * Lists stored alarm events and opens a detail screen for the one the user taps. Each onResume
 * reloads events from DatabaseDao into the list behind MyAdapter. A tap either opens
 * AlarmInforDemoActivity at once or, when the stored event has no content yet, fetches its detail
 * on a worker thread and hands the reply to handler on the main thread. The handler parses the
 * reply into the event, writes content and coordinates back to the database, then opens the detail
 * screen. A long press deletes the event from both the database and the list after the user
 * confirms.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.dbhelper.DatabaseDao;
import com.zalvivan.ght.map.activity.AlarmInforDemoActivity;
import com.zalvivan.ght.object.Event;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;

import java.util.ArrayList;
import java.util.List;

public class BaojingActivity extends Activity {

	private ListView listview;

	private ImageView imageview_return;

	private ArrayList<Event> events;
	
	private MyAdapter adapter;
	private DatabaseDao dao;
	private Event event;

	ProgressDialog waitDialog;
	private static final int GETDAT_OK = 0; // 获取数据成功
	private static final int GETDAT_ERROR = 1; // 获取数据失败

	/**
	 * Creates the progress dialog once and makes it non-cancellable, so it stays up until
	 * stopLoadWait hides it; onCreate calls this before any tap can reach showLoadWait.
	 */
	public void initWaitDialog() {
		if (waitDialog == null) {
			waitDialog = new ProgressDialog(this);
			waitDialog.setCancelable(false);
			setWaitMsg("处理中，请稍候...");
		}

	}

	public void showLoadWait() {
		if (waitDialog != null)
			waitDialog.show();
	}

	public void setWaitMsg(String msg) {
		if (waitDialog != null)
			waitDialog.setMessage(msg);
	}

	/**
	 * Hides instead of dismissing, so the same dialog instance is shown again on the next fetch;
	 * the isShowing check lets repeated calls do nothing.
	 */
	public void stopLoadWait() {
		if (waitDialog != null && waitDialog.isShowing())
			waitDialog.hide();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The DAO, event list, adapter and listeners are rebuilt on every resume; because onPause
		// finishes the activity, each instance runs this setup once.
		dao=new DatabaseDao(getApplicationContext());
		events= new ArrayList<Event>();
		events.addAll(dao.findAllEvent(0, 10));

		// 返回
		imageview_return = (ImageView) findViewById(R.id.imageview_return);
		imageview_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BaojingActivity.this.finish();
			}
		});
		listview = (ListView) findViewById(R.id.listview);
    	adapter = new MyAdapter();
    	listview.setAdapter(adapter);
    	
    	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
					long arg3) {
				// The id from the in-memory row is used to reread the stored event, because the
				// database copy is what tells whether its content has already been fetched.
				String tmpStr = events.get(position).getEvent_id();
				
				Event event = dao.getEventFromId(tmpStr);
				// Only a stored event whose content is still null triggers a network fetch; a
				// missing stored event falls to the else branch and opens the detail screen with
				// what the list row holds.
				if (event != null && event.getEvent_content() == null) {
					showLoadWait();
					// The request runs off the main thread and reaches the UI only through
					// handler; the tapped position travels in the message bundle so the handler
					// can find the same row.
					new Thread() {
						public void run() {
							super.run();
							final ConfigUtil util = new ConfigUtil(getApplicationContext());
							String msg = getAlertDetail(events.get(position).getEvent_id(), util.getUsername()); 
							// The literal "fail" marks a failed request; any other reply is
							// forwarded whole for the handler to unwrap and parse.
							if (!msg.equals("fail")) {
								Message message = Message.obtain();
								Bundle bundle = new Bundle();
								bundle.putString("msg", msg);
								bundle.putInt("position", position);
								message.setData(bundle);
								message.what = GETDAT_OK;
								handler.sendMessage(message);

							} else {
								handler.sendEmptyMessage(GETDAT_ERROR);
							}
						}

					}.start();
				} else {
					// These extras are read from the list row, not from the database copy fetched
					// above.
					Intent i = new Intent(BaojingActivity.this, AlarmInforDemoActivity.class);
					i.putExtra("devicename", events.get(position).getEvent_devicename());
					i.putExtra("time", events.get(position).getEvent_time());
					i.putExtra("title", events.get(position).getEvent_title());
					i.putExtra("content", events.get(position).getEvent_content());
					i.putExtra("longitude", events.get(position).getLongitude());
					i.putExtra("latitude", events.get(position).getLatitude());
					startActivity(i);
					Log.d("AlarmDebug", "longitude ===== "+(event != null ? event.getLongitude() : null));
				}
			}
		});
    	listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {

				new AlertDialog.Builder(BaojingActivity.this).setTitle("是否删除报警信息？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The database row is deleted by id first, then the same position
								// is removed from the list and the adapter refreshed so the view
								// matches the data.
								dao.deleteById(events.get(position).getEvent_id());
								events.remove(position);
									adapter.notifyDataSetChanged();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}).show();
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baojing);
		ExitApplication.getInstance().addActivity(this);
		initWaitDialog();
		
	}


	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETDAT_OK:
				stopLoadWait();
				int position = msg.getData().getInt("position");
				Log.d("AlarmDebug", "position ======= "+position);
				String str = msg.getData().getString("msg"); 
				// The raw reply passes through getAreaFromXml; a null result ends handling here
				// with the dialog already hidden and no screen opened.
				str = GhtApplication.getAreaFromXml(str);
				Log.d("AlarmDebug", "str ===== "+str);
				if(null != str){
					// parserAlarmDetail fills the list's own Event object, so the in-memory row
					// and the three database columns written next hold the same content, longitude
					// and latitude.
					Event tmpevent = parserAlarmDetail(str, events.get(position));
					dao.update_Content(tmpevent.getEvent_id(), "event_content", tmpevent.getEvent_content());
					dao.update_Content(tmpevent.getEvent_id(), "longitude", tmpevent.getLongitude());
					dao.update_Content(tmpevent.getEvent_id(), "latitude", tmpevent.getLatitude());
					
					Intent i = new Intent(BaojingActivity.this, AlarmInforDemoActivity.class);
					i.putExtra("devicename", tmpevent.getEvent_devicename());
					i.putExtra("time", tmpevent.getEvent_time());
					i.putExtra("title", tmpevent.getEvent_title());
					i.putExtra("content", tmpevent.getEvent_content());
					i.putExtra("longitude", tmpevent.getLongitude());
					i.putExtra("latitude", tmpevent.getLatitude());
					Log.d("AlarmDebug", "tmpevent ===== "+tmpevent.toString());
					startActivity(i);
				}
				break;
			case GETDAT_ERROR:
				Toast.makeText(BaojingActivity.this, "请求失败，请重新登录",
						3).show();
				stopLoadWait();
				break;
			}
		}
	};
    /**
     * Reads the activity's events list directly, so every change to that list must be followed by
     * notifyDataSetChanged; an item's id is just its position.
     */
    class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return events.size();
		}

		@Override
		public Object getItem(int position) {
			return events.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered; a recycled row just has its
			// three text fields overwritten.
			if(convertView==null){
				convertView=getLayoutInflater().inflate(R.layout.baojing_listview, null);
			}
			TextView event_title = (TextView) convertView.findViewById(R.id.event_title);
			TextView event_name = (TextView) convertView.findViewById(R.id.event_name);
			TextView event_time = (TextView) convertView.findViewById(R.id.event_time);
			event_name.setText(events.get(position).getEvent_devicename());
			event_title.setText(events.get(position).getEvent_title());
			event_time.setText(events.get(position).getEvent_time());

			Log.d("AlarmDebug", "getView ===="+events.get(position).getEvent_id());
			return convertView;
		}
    	
    }
	/**
	 * Builds two parallel lists in matching order and passes them to GhtApplication.getAssessor:
	 * the first pair names the remote operation, the other two carry the alarm id and login name.
	 * It runs on the worker thread started from an item click.
	 */
	public String getAlertDetail(String alarmID, String loginName) { 
		
			List<String> key= new ArrayList<String>();
			List<String> value= new ArrayList<String>();
			
			key.add("wsdl");
			key.add("alarmID");
			key.add("loginName");
			value.add("sendMessageWithAlertView"); 
			value.add(alarmID);
			value.add(loginName);
			
			String msg = GhtApplication.getAssessor(key, value); 
			return msg;
		
	}

	
	/**
	 * Expects a comma-separated reply with at least seven fields: index 3 becomes longitude, index
	 * 4 latitude, and the content is field 5, a space, then field 6 with every semicolon removed.
	 * For example "a,b,c,116.3,39.9,Fall,detected;" gives longitude 116.3, latitude 39.9 and
	 * content "Fall detected". The passed Event is changed in place and returned; a null or "fail"
	 * reply, or one with fewer than seven fields, returns it unchanged.
	 */
	public Event parserAlarmDetail(String msg, Event event){
		Event tmpevent = event;
		if(null != msg && !msg.equals("fail")){
			String[] list = msg.split(",");
			if(list.length > 6){
				tmpevent.setEvent_content(list[5]+" "+list[6].replace(";", ""));
				tmpevent.setLongitude(list[3]);
				tmpevent.setLatitude(list[4]);
			}
		}
		return tmpevent;

	}
	


	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on every pause means that leaving this screen, even to open the detail
		// activity, closes it instead of keeping it in the back stack.
		finish();
	}
}
