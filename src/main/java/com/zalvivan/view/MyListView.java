/*
 * Extends ListView with a header that the user drags taller or shorter at the top of the list, and
 * a footer. Drags resize the header by a damped amount, and the height of its inner layout moves
 * its state between 0 and 1, with 1 above 60 pixels. Releasing in state 1 starts a refresh: state
 * 2, header set to 60 density-scaled pixels, listener called. State 2 freezes header state changes
 * until endRefresh collapses the header and resets state 0.
 */
package com.zalvivan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zalvivan.onRefersh.OnRersh;

public class MyListView extends ListView {
	private FooterView footerView;
	private HeaderView headerView;
	private float pointY;
	private float density;
	private float RADIO = 2.3f;
	private OnRersh onRersh;

	public MyListView(Context context) {
		super(context);
		initView(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void initView(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		density = getResources().getDisplayMetrics().density;
		footerView = new FooterView(context);
		addFooterView(footerView, null, false);
		headerView = new HeaderView(context);
		addHeaderView(headerView, null, false);
	}

	public void setFooterViewOnClick(View.OnClickListener onClick) {
		footerView.setOnClickListener(onClick);
	}

	public FooterView getFooterView() {
		return footerView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			pointY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			switch (headerView.getSTATE()) {
			case 0:
				// Released before the threshold, so the header shrinks by its full height and
				// closes.
				setHeadViewHeight(-headerView.getHeight());
				return super.onTouchEvent(ev);
			case 1:
				startRefresh();
				return super.onTouchEvent(ev);
			default:
				return super.onTouchEvent(ev);
			}
		case MotionEvent.ACTION_MOVE:
			float move = ev.getY() - pointY;
			pointY = ev.getY();
			// During a refresh, drags do not resize the header.
			if (headerView.getSTATE() != 2) {
				if (getFirstVisiblePosition() == 0
						&& move / RADIO + headerView.getHeadHeight() >= 0) {
					setHeadViewHeight(move / RADIO);
					// ListView sees the move too, so that a pull is no tap or long press
					super.onTouchEvent(ev);
					return true;
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void setHeadViewHeight(float Changeheight) {
		headerView.setHeaderViewHeight((int) (headerView.getHeadHeight() + Changeheight));
		if (headerView.getSTATE() != 2) {
			if (headerView.getLinearLayout().getHeight() > 60) {
				headerView.setState((byte) 1);
			} else if (headerView.getLinearLayout().getHeight() > 0
					) {
				headerView.setState((byte) 0);
			}
		}
	}

	public void startRefresh() {
		headerView.setTime();
		headerView.setState((byte) 2);
		// Passes the difference so the height lands on 60 times density; with density 2 and height
		// 150, the change is -30.
		setHeadViewHeight(60.0f * density- headerView.getHeadHeight());
		if (onRersh != null) {
			onRersh.OnRershListen();
		}
	}

	public void endRefresh() {
		setHeadViewHeight(-headerView.getHeadHeight());
		headerView.setState((byte) 0);
	}

	public HeaderView getHeaderView() {
		return headerView;
	}

	public void setHeaderView(HeaderView headerView) {
		this.headerView = headerView;
	}

	public OnRersh getOnRersh() {
		return onRersh;
	}

	public void setOnRersh(OnRersh onRersh) {
		this.onRersh = onRersh;
	}


	public void setFooterViewVisable(boolean bool){
		if(bool){
			// Re-adds only when no footer is attached, so it is not added twice.
			if(getFooterViewsCount() == 0) addFooterView(footerView, null, false);
		}else{
			removeFooterView(footerView);
		}
	}

	
}
