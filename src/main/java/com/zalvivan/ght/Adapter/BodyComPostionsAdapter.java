/*
 * Shows a list of body-composition records as rows and lets the user delete the one row marked as
 * selected. getView fills each record's text fields. For the row equal to selectItem, it paints
 * the row red and shows a delete icon. Tapping the icon asks for confirmation, then processThread
 * sends the record's delete URL from a worker thread. The outcome comes back as a Message to
 * handle. On a 200 reply, handle removes the record from the shared list and refreshes the rows;
 * otherwise it shows a failure or network-error toast.
 */
package com.zalvivan.ght.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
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
import com.zalvivan.ght.info.BodyCompositionInfo;
import com.zalvivan.ght.util.GHTUtil;
import com.zalvivan.ght.util.GhtApplication;

import java.util.Date;
import java.util.List;

public class BodyComPostionsAdapter extends BaseAdapter {
	
	Context context;
	/**
	 * Backing data held by reference, so a successful delete removes the record from the caller's
	 * own list as well.
	 */
	List<BodyCompositionInfo> list;
	public BodyComPostionsAdapter(Context context,List<BodyCompositionInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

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
		// The row id is just the index, so it is not stable across deletions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are recycled. A view is inflated and its children are looked up only once, and the
		// ViewHolder is stored as the tag so later calls skip findViewById.
		if(convertView ==null)
		{
			convertView =LayoutInflater.from(context).inflate(R.layout.body_data_item, null);
			viewHolder = new ViewHolder();
			viewHolder.time_tv = (TextView)convertView.findViewById(R.id.time_tv);
			viewHolder.bone_tv =(TextView)convertView.findViewById(R.id.bone_tv);
			viewHolder.bmi_tv = (TextView)convertView.findViewById(R.id.bmi_tv);
			viewHolder.moisture_tv = (TextView)convertView.findViewById(R.id.moisture_tv);
			viewHolder.adiposerate_tv = (TextView)convertView.findViewById(R.id.adiposerate_tv);
			viewHolder.impedance_tv = (TextView)convertView.findViewById(R.id.impedance_tv);
			viewHolder.visceralfat_tv = (TextView)convertView.findViewById(R.id.visceralfat_tv);
			viewHolder.muscle_tv = (TextView)convertView.findViewById(R.id.muscle_tv);
			viewHolder.bmr_tv = (TextView)convertView.findViewById(R.id.bmr_tv);
			viewHolder.result_tv = (TextView)convertView.findViewById(R.id.result_tv);
			viewHolder.impedance_tv = (TextView)convertView.findViewById(R.id.impedance_tv);
			viewHolder.thermal_tv = (TextView)convertView.findViewById(R.id.thermal_tv);
			viewHolder.come_from_tv = (TextView)convertView.findViewById(R.id.come_from_tv);
			viewHolder.del_iv =(ImageView)convertView.findViewById(R.id.del_iv);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Every field is rewritten on each call, because a recycled view still shows the texts of
		// whatever record it held before.
		viewHolder.time_tv.setText(list.get(position).getTimestamp());
		viewHolder.bone_tv.setText(list.get(position).getBone());
		viewHolder.impedance_tv.setText(list.get(position).getImpedance());
		viewHolder.thermal_tv.setText(list.get(position).getThermal());
		viewHolder.come_from_tv.setText(list.get(position).getDectorCotent());
		viewHolder.bmi_tv.setText(list.get(position).getBmi());
	
		viewHolder.moisture_tv.setText(list.get(position).getMoisture());
		viewHolder.adiposerate_tv.setText(list.get(position).getAdiposerate());
		viewHolder.visceralfat_tv.setText(list.get(position).getVisceralfat());
		viewHolder.muscle_tv.setText(list.get(position).getMuscle());
		viewHolder.bmr_tv.setText(list.get(position).getBmr());
		viewHolder.result_tv.setText(list.get(position).getAdvice_name_result());
		
		//点击删除按钮时确认后删除该条记录
		
		viewHolder.del_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GHTUtil.Debug("iViewHolder.del_iv  onClick");
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setTitle("提示");
				dialog.setMessage("确定要删除吗？");
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						  // position is the index captured when this row was last bound. The
						  // record is read from the list at the moment the user confirms.
						  String url = list.get(position).getDelete_url();
				    	  processThread(url, list.get(position));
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
		// Only the row whose index equals selectItem gets the red background and a visible delete
		// icon. With the default of -1 no row matches, so no row shows the icon.
		if (position == selectItem) {
            //改变背景颜色
			convertView.setBackgroundColor(Color.RED);
			//显示删除按钮
			viewHolder.del_iv.setVisibility(View.VISIBLE);
        } else {
             //原始背景颜色
        	convertView.setBackgroundColor(Color.TRANSPARENT);
        	//隐藏删除按钮
        	viewHolder.del_iv.setVisibility(View.GONE);
        }
		return convertView;
	}
	 
	class ViewHolder
	{
		TextView time_tv;
		TextView come_from_tv;
		TextView bone_tv;
		TextView bmi_tv;
		TextView moisture_tv;
		TextView result_tv;
		TextView muscle_tv;
		TextView adiposerate_tv;
		TextView impedance_tv;
		TextView thermal_tv;
		TextView visceralfat_tv;
		TextView bmr_tv;
		ImageView del_iv;
	}
		
	 public int getSelectItem() {
            return selectItem;
        }

        /**
         * Setting the selection redraws the visible rows, which moves the highlight and the delete
         * icon to the new index.
         */
        public void setSelectItem(int Item) {
        	this.selectItem = Item;
            notifyDataSetChanged();
        }

        int selectItem = -1;
        
        /**
         * Created when the adapter is constructed, so its messages run on that thread's Looper,
         * not on the worker thread. A what of 0 carries the server status under bundle key msg and
         * the record in obj; a what of 1 means the request threw.
         */
        Handler handle = new Handler()
        {  	
    		@Override
    		public void handleMessage(Message m) 
    		{
    			switch (m.what) 
    			{
    				case 0:
    				    Bundle b = m.getData();
    				    int result =b.getInt("msg");
    				    // Only a status of exactly 200 counts as deleted; any other code leaves
    				    // the list unchanged.
    				    if(result ==200)
    				    {
    				    	// obj is typed Object, so Java picks remove(Object) rather than
    				    	// remove(int) and matches the record with equals.
    				    	list.remove(m.obj);//删除的那条记录, 不论它现在在第几行
    				    	 Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
    				    	 notifyDataSetChanged();
    				    }
    				    else
    				    {
    				    	 Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
    				    }
    				    
    					break;
    				
    				case 1:
    					Toast.makeText(context, "网络错误", Toast.LENGTH_LONG).show();
    					break;
    			}          		
    		};
    	};
    	
    	  /**
    	   * Runs the blocking delete request on a new thread and reports back only through handle,
    	   * so the list and the views are touched only on the handler's thread.
    	   */
    	  private void processThread(final String url,final BodyCompositionInfo info)
    	    {
    	    	new Thread()
    	    	{
    	    		public void run() 
    	    		{
    	    			try 
    	    			{
    	     	           int msg = GhtApplication.mWebService.delRequest_veri(url, "user", "password");
    	     	           Date now = new Date();
    	     	           Message m = Message.obtain();
    	     	           Bundle bundle = new Bundle(); 
    	     	           m.what = 0;
    	     	          bundle.putInt("msg",msg);
    	     	          // The record itself travels with the message, so the handler can remove
    	     	          // it without relying on position.
    	     	          m.obj = info;
    	     	          m.setData(bundle);
    	     	          handle.sendMessage(m);
    	    				
                    } 
    	    		catch (Exception e) 
    	    		{
						   // Any exception from the request becomes a what 1 message, which the
						   // handler shows as a network error.
						   Date now = new Date();
						   Message m = Message.obtain();
	     	             Bundle bundle = new Bundle();
	     	             m.what = 1;
	     	             bundle.putString("false", "false");
	     	             m.setData(bundle);
	     	             handle.sendMessage(m);
    	    			
				    }
    	    			
    	    		}
    	    	 }.start();   	    	
    	    }
}
