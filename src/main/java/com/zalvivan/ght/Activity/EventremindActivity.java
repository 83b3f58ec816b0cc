/*
 * Lists the current device's event reminders and lets the user open, add or delete them. Each
 * onResume clears the list, shows a spinner and starts a background request. The reply reaches
 * handle on the main thread, is parsed into datas, and MyAdapter redraws from that field. A delete
 * chosen from the long-press menu runs on its own thread and reports through handle2, which
 * removes the row at the saved position. Both handlers dismiss the dialog held in mAlertDialog
 * when a reply arrives.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Xml.ParsingEventRemind;
import com.zalvivan.ght.map.activity.ProtectiveCircleActivity;
import com.zalvivan.ght.map.activity.TrackUtilActivity;
import com.zalvivan.ght.object.QueryEvent2;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventremindActivity extends Activity {
	private ImageView imageview_return;
	private ImageView imageview_increase;
	private ListView listview;
	private MyAdapter adapter;
	private List<QueryEvent2> data;
	/**
	 * Rows shown by MyAdapter. This list is replaced wholesale when a list reply is parsed, so the
	 * adapter must read this field on every call rather than keep its own copy.
	 */
	List<QueryEvent2> datas;
    ConfigUtil util;
    private int length=-1;
    private ProgressDialog mAlertDialog;
	/**
	 * Runs after onCreate and again on every return to this screen, for example after adding a
	 * reminder, so the list is always fetched again. Clearing first keeps the old rows from
	 * showing while the request runs.
	 */
	protected void onResume() {
		super.onResume();
		datas.clear();		
		adapter.notifyDataSetChanged();
		initProgressDialog();
		processThread();
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventremind);
		ExitApplication.getInstance().addActivity(this);
		util = new ConfigUtil(getApplicationContext());
		data=new ArrayList<QueryEvent2>();
		datas=new ArrayList<QueryEvent2>();
		listview=(ListView) findViewById(R.id.listview);
		adapter = new MyAdapter();
		listview.setAdapter(adapter);
		imageview_return=(ImageView) findViewById(R.id.imageview_return);
		imageview_increase=(ImageView) findViewById(R.id.imageview_increase);
		// Returning false leaves the touch unconsumed, so the OnClickListener set further down
		// still gets the tap. This listener only swaps the pressed and normal images.
		imageview_return.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					imageview_return.setBackgroundResource(R.drawable.fanhui_zhihui);
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					imageview_return.setBackgroundResource(R.drawable.fanhui);
				}
				return false;
			}});
		imageview_increase.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					imageview_increase.setBackgroundResource(R.drawable.xinzeng_zhihui);
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					imageview_increase.setBackgroundResource(R.drawable.add);
				}
				return false;
			}});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(EventremindActivity.this,EventdetailActivity.class);
				// The row's href has literal backslash-n sequences removed and its fixed server
				// prefix swapped for the configured service URL. The result goes to the detail
				// screen as its "id" extra.
				String href = datas.get(position).getHref().replace("\\n","");
				String url = href.replace("http://203.0.113.28:8080/ght/httpApi/", GhtApplication.mWebService.URL) ; 
				i.putExtra("id", url);
				startActivity(i);			
			}});
		listview.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){

			public void onCreateContextMenu(ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo menuInfo) {
				// This is the only entry, so onContextItemSelected treats any selection as a
				// delete.
				menu.add(0,0,0,"删除事件");
				
			}});
		
       
		// These locals find the same views as the fields, and the click listeners are attached to
		// those views.
		ImageView imageview_return=(ImageView) findViewById(R.id.imageview_return);
		ImageView imageview_increase=(ImageView) findViewById(R.id.imageview_increase);
		imageview_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imageview_increase.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
//				事件提醒不能超过10个
				if(datas.size()>9){
					Toast.makeText(getApplicationContext(), "事件提醒不能超过10个", Toast.LENGTH_LONG).show();
				}else{
					Intent i=new Intent(EventremindActivity.this,AddEventdetailActivity.class);
					startActivity(i);
				}
				
			}
		});
	}
	/**
	 * Handles the list request on the main thread. What 0 carries the reply text under "msg"; what
	 * 2 means the request returned null or threw.
	 */
	Handler handle=new Handler(){
		public void handleMessage(Message msg) {
			Bundle bundle;
			switch (msg.what) {
			case 0:
				//获取数据成功
				mAlertDialog.dismiss();
				bundle=msg.getData();
				String result = bundle.getString("msg");			
				// A reply containing errorSummary is treated as an empty list. In that case datas
				// keeps what it held, which after onResume is nothing.
				if (result.contains("errorSummary")) {
					Toast.makeText(getApplicationContext(), "事件提醒列表为空", Toast.LENGTH_LONG).show();
					return;
				}
				ParsingEventRemind parsingEventRemind = new ParsingEventRemind();
				datas = parsingEventRemind.domEventRemind(result);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				//获取数据失败
				mAlertDialog.dismiss();
				Toast.makeText(getApplicationContext(), "网络故障，获取失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	/**
	 * Reports a delete. What 1 carries the server status under "number" and the row index under
	 * "selectedPosition"; what 3 means the request returned -1 or threw.
	 */
	Handler handle2=new Handler(){
		public void handleMessage(Message msg) {
			Bundle bundle;
			switch (msg.what) {
			case 1:
				bundle = msg.getData();
				int result = bundle.getInt("number");
				mAlertDialog.dismiss();
				// Only status 200 removes the row locally. The index was captured when the menu
				// item was chosen, so it refers to datas as it was then.
				if (result == 200) {
					datas.remove(bundle.getInt("selectedPosition"));
					Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_LONG).show();
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getApplicationContext(), "事件没有找到", Toast.LENGTH_LONG).show();
				}
				break;
			case 3:				
				mAlertDialog.dismiss();
				Toast.makeText(getApplicationContext(), "网络故障，删除失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	/**
	 * Fetches page 1, with up to 10 reminders, for the IMEI from ConfigUtil. A null reply becomes
	 * message 2 and any other text becomes message 0. An exception is printed and also sends
	 * message 2.
	 */
	private void processThread() {
		new Thread() {
			public void run() {
				try {
					
					String msg=GhtApplication.mWebService.getRequest(GhtApplication.mWebService.URL+"queryRemindersList?page=1&pageSize=10&imei="+util.getImei());
					System.out.println("****"+GhtApplication.mWebService.URL+"queryRemindersList?page=1&pageSize=10&imei="+util.getImei());
					if (msg != null) {
						Date date1 = new Date();						
						Message m=Message.obtain();
						Bundle bundle = new Bundle();
						m.what = 0;
						bundle.putString("msg", msg);
						m.setData(bundle);
						handle.sendMessage(m);
					} else {
						Message m=Message.obtain();
						m.what = 2;
						handle.sendMessage(m);
					}

				} catch (Exception e) {
					e.printStackTrace();
					handle.sendEmptyMessage(2);
				}
			}
		}.start();

	}
    /**
     * Each call creates and shows a new spinner and replaces the field. The handlers dismiss
     * whichever dialog the field holds when the reply arrives.
     */
    public void initProgressDialog() {
		mAlertDialog = new ProgressDialog(this);
		mAlertDialog.setMessage("正在操作中...");
		mAlertDialog.setIndeterminate(true);
		mAlertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mAlertDialog.show();
	}
	public boolean onContextItemSelected(final MenuItem item) {
		initProgressDialog();
		new Thread(){
			public void run() {

				try {
					int selectedPosition = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
					// The delete URL is the row's href with its query-endpoint prefix replaced by
					// the service URL plus delReminders, so the rest of the href's path and
					// parameters carry over.
					int number = GhtApplication.mWebService.getIntRequest(datas.get(
							selectedPosition).getHref().replace(
							"http://203.0.113.28:8080/ght/httpApi/queryReminders", GhtApplication.mWebService.URL+"delReminders"));
					System.out.println(datas.get(
							selectedPosition).getHref().replace(
							"http://203.0.113.28:8080/ght/httpApi/queryReminders", GhtApplication.mWebService.URL+"delReminders")+"*************"+number);
					if (number != -1) {
						Date date1 = new Date();
						
						Message m=Message.obtain();
						Bundle bundle = new Bundle();
						m.what = 1;
						bundle.putInt("number", number);
						bundle.putInt("selectedPosition", selectedPosition);
						m.setData(bundle);
						handle2.sendMessage(m);
					} else {
						Date date1 = new Date();
						Message m=Message.obtain();
						m.what = 3;
						handle2.sendMessage(m);
					}

				} catch (Exception e) {
					// On any exception message 3 reports the failure and dismisses the dialog.
					handle2.sendEmptyMessage(3);
				}
			
			}
		}.start();
		return super.onContextItemSelected(item);
	}
	class MyAdapter extends BaseAdapter {
		/**
		 * Reads the datas field on every call, so notifyDataSetChanged picks up a list that handle
		 * has replaced.
		 */
		public int getCount() {
			return datas.size();
		}	
			
		

		public Object getItem(int position) {
			return datas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when there is no recycled view. The three text fields are
			// refilled every time, because a recycled view still holds another row's values.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.eventremind_listview, null);
			} 
				TextView title=(TextView) convertView.findViewById(R.id.title);
				TextView time=(TextView) convertView.findViewById(R.id.time);
				TextView number=(TextView) convertView.findViewById(R.id.number);
				title.setText(datas.get(position).getIndexNum());
				time.setText(datas.get(position).getReminderTime());
				number.setText(datas.get(position).getReminderStyle());				
			
			return convertView;
		}
	}
	
//	自定义菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.menus6, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each entry except zhujiemian starts another screen and then finishes this one;
		// zhujiemian only finishes.
		switch (item.getItemId()) {
		case R.id.zhujiemian:
			finish();
			
			break;
		case R.id.fanghuquan:
//			防护圈
			Intent i1=new Intent(EventremindActivity.this,ProtectiveCircleActivity.class);
			startActivity(i1);
			finish();
			break;
		case R.id.guiji:
//			轨迹
			Intent i2=new Intent(EventremindActivity.this,TrackUtilActivity.class);
			startActivity(i2);
			finish();
			break;
		case R.id.zhongduanshezhi:
//			终端设置
			Intent i3=new Intent(EventremindActivity.this,terminalsetActivity.class);
			startActivity(i3);
			finish();
			break;
		case R.id.zhongduanguanli:
//终端管理
			Intent i4=new Intent(EventremindActivity.this,HealthMainActivity.class);
			startActivity(i4);
			finish();
			break;
		case R.id.gengduo:
//			更多	
			Intent i5=new Intent(EventremindActivity.this,MoreActivity.class);
			startActivity(i5);
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Builds a string of weekday characters from a flag string, reading index 0 as Saturday down
	 * to index 5 as Monday, with index 6 as Sunday. For example, "0000011" gives "一日". Characters
	 * other than '1' and indexes past 6 add nothing, and an empty input gives an empty string.
	 */
	public String toZhou(String str){
		String str_week="";
		for(int i=0;i<str.length();i++){
			if(str.charAt(i)=='1'){
				switch (i) {
				case 0:
					str_week+="六";
					break;
				case 1:
					str_week+="五";
					break;
				case 2:
					str_week+="四";
					break;
				case 3:
					str_week+="三";
					break;
				case 4:
					str_week+="二";
					break;
				case 5:
					str_week+="一";
					break;
				case 6:
					str_week+="日";
					break;
				}
			}
		}

		
        return str_week;
    }
}
