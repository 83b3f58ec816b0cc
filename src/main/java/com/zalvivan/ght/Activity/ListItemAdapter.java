/*
 * Adapts a list of WhiteList entries to rows that show each entry's name and phone. One row,
 * chosen by index, is drawn highlighted with its two text views marked selected, and all other
 * rows get a white background. Rows reuse recycled views through a ViewHolder kept in the view's
 * tag.
 */
package com.zalvivan.ght.Activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.object.WhiteList;

import java.util.List;

public class ListItemAdapter extends BaseAdapter {
	/**
	 * Position of the highlighted row. It starts at 0, so the first row is highlighted until
	 * setIndex is called.
	 */
	private int index=0;
	private LayoutInflater inflater;  
	private List<WhiteList> items;  

	public ListItemAdapter(Context context,List<WhiteList> items) {  
		inflater = LayoutInflater.from(context);  
		this.items = items;  
	}  

	/**
	 * Only stores the position; the highlight changes when rows are next drawn through getView.
	 */
	public void setIndex(int index)
	{
		this.index=index;
	}

	@Override  
	public int getCount(){  
		return items.size();  
	}  

	@Override  
	public Object getItem(int position){  
		return items.get(position);  
	}  

	@Override  
	public long getItemId(int position){  
		// The id is the position itself, so ids shift when items are inserted or removed.
		return position;  
	}  

	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {  
		ViewHolder holder;  

		if (convertView == null) {  
			convertView = inflater.inflate(R.layout.baimingdanset_listview, null); 
			// 从baimingdanset_listview.xml中定义的布局来创建视图对象

			holder = new ViewHolder();  
			holder.time_tv=(TextView) convertView.findViewById(R.id.list_live_content_time);
			holder.content_tv=(TextView) convertView.findViewById(R.id.list_live_content_programm);
		} else {  
			// A recycled view already carries the holder set by the setTag call below.
			holder = (ViewHolder) convertView.getTag();  
		}  
		// Both branches run on every call, because a recycled view may still show the highlight
		// from a previous position.
		if(index==position)
		{
			convertView.setBackgroundResource(R.drawable.biaotibeijing);
			convertView.findViewById(R.id.list_live_content_programm).setSelected(true);
			convertView.findViewById(R.id.list_live_content_time).setSelected(true);
		}
		else
		{
			convertView.setBackgroundColor(Color.WHITE);
			convertView.findViewById(R.id.list_live_content_programm).setSelected(false);
			convertView.findViewById(R.id.list_live_content_time).setSelected(false);
		}
		convertView.setTag(holder);  

		// time_tv shows the name and content_tv shows the phone, whatever their field names
		// suggest.
		holder.time_tv.setText(items.get(position).getName());  
		holder.content_tv.setText(items.get(position).getPhone()); 

		return convertView;  
	}  


	private class ViewHolder {  
		private TextView time_tv;       
		private TextView content_tv;        
	}  
}
