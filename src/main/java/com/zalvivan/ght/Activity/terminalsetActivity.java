/*
 * Terminal settings menu: a ListView of three rows comes from splitting a fixed
 * semicolon-separated string, and tapping a row opens the matching settings screen. MyAdapter
 * reads shezhineirong directly, so the array is filled before setAdapter. The options menu starts
 * other top-level screens and finishes this one, while the return image only finishes it.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.selrario.cn.apis.R;
import com.zalvivan.ght.map.activity.ProtectiveCircleActivity;
import com.zalvivan.ght.map.activity.TrackUtilActivity;

public class terminalsetActivity extends Activity {

	private String[]shezhineirong;
	private String neirong;
	private ListView listview;
	private MyAdapter adapter;
	private ImageView imageview_return;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terminalset);
		ExitApplication.getInstance().addActivity(this);
		
		imageview_return = (ImageView) findViewById(R.id.imageview_return);
		imageview_return.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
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
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		listview = (ListView) findViewById(R.id.listview);		
		// Splitting on ";" gives three entries in a fixed order: call settings at 0, contacts at
		// 1, whitelist at 2.
		neirong = "接听设置;联络人设置;白名单设置";
		shezhineirong = neirong.split(";");
		adapter = new MyAdapter();
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the row position, which matches the split order; reordering the string
				// without reordering these checks would open the wrong screen.
				if (arg2 == 0) {
					Intent intent = new Intent(terminalsetActivity.this, CallSetActivity.class);
					startActivity(intent);
				}
				if (arg2 == 1) {
					Intent intent = new Intent(terminalsetActivity.this, LiaisonsActivity.class);
					startActivity(intent);
				}
				if (arg2 == 2) {
					Intent intent = new Intent(terminalsetActivity.this, WhiteListActivity.class);
					startActivity(intent);
				}
			}
		}); 
	}
		/**
		 * A non-static inner class, so it reads the outer activity's shezhineirong and
		 * getLayoutInflater; the row count is always the array length, three here.
		 */
		public class MyAdapter extends BaseAdapter{
	
			@Override
			public int getCount() {
				return shezhineirong.length;
			}
		
			@Override
			public Object getItem(int position) {
				return shezhineirong[position];
			}
		
			@Override
			public long getItemId(int position) {
				return position;
			}
		
			@Override
			public View getView(int position, View convertView,ViewGroup parent) {
				View view;
				// Reuses a recycled row when one is given and inflates terminalset_listview only
				// when none exists, with no parent passed.
				if (convertView==null) {
					view = getLayoutInflater().inflate(R.layout.terminalset_listview, null);
				}else {
					view=convertView;
				}
				
				// The title is set on every call because a recycled row may still show another
				// entry's label.
				TextView title=(TextView) view.findViewById(R.id.title);
				title.setText(shezhineirong[position]);
					
				return view;
			}

		}
		
		//菜单
		public boolean onCreateOptionsMenu(Menu menu)
		{
			//给menu菜单关联一个xml文件	
			getMenuInflater().inflate(R.menu.menus7, menu);
			return super.onCreateOptionsMenu(menu);
		}
		
		//菜单中条目被点击会执行此方法
		public boolean onOptionsItemSelected(MenuItem item)
		{
			// Each navigation branch starts its target and then finishes this screen; zhujiemian
			// only finishes, returning to the activity beneath it.
			switch (item.getItemId()) 
			{
			case R.id.zhongduanguanli:
				//启动终端管理
				Intent healthIntent = new Intent(this, HealthMainActivity.class);
				startActivity(healthIntent);
				finish();
				break;
			case R.id.guiji:
				//启动轨迹
				Intent trackIntent = new Intent(this, TrackUtilActivity.class);
				startActivity(trackIntent);
				finish();
				break;
			case R.id.fanghuquan:
				//启动防护圈
				Intent circleIntent = new Intent(this, ProtectiveCircleActivity.class);
				startActivity(circleIntent);
				finish();
				break;
			case R.id.shijiantixing:
				//启动事件提醒
				Intent intent9 = new Intent(this, EventremindActivity.class);
				startActivity(intent9);
				finish();
				break;
			case R.id.gengduo:
				//跳转界面到MoreActivity
				Intent moreIntent = new Intent(this, MoreActivity.class);
				startActivity(moreIntent);
				finish();
				break;
			case R.id.zhujiemian:
				//回到主界面
				finish();
				break;
			default:
				break;
			}
			// Always delegates to the superclass result instead of returning true for handled
			// items.
			return super.onOptionsItemSelected(item);
		}
}
