/*
 * Adapts the refresh hook and footer click of MyListView to pull-to-refresh and load-more listener
 * interfaces. A footer click switches the footer to its loading text before onLoad runs, and
 * onLoadComplete switches it back. onRefreshComplete ends the refresh through endRefresh.
 */
package com.zalvivan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zalvivan.onRefersh.OnRersh;

public class CustomListView extends MyListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setonRefreshListener(final OnRefreshListener onRefreshListener) {
		setOnRersh(new OnRersh() {
			@Override
			public void OnRershListen() {
				onRefreshListener.onRefresh();
			}
		});
	}

	public void setonLoadListener(final OnLoadListener onLoadListener) {
		setFooterViewOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading text is set before the callback runs, so it shows even when onLoad
				// returns quickly.
				getFooterView().setLoading(true);
				onLoadListener.onLoad();
			}
		});
	}

	public void onRefreshComplete() {
		endRefresh();
	}

	public void onLoadComplete() {
		getFooterView().setLoading(false);
	}

	public void setMoreVisable(int visibility) {
		// Any value other than VISIBLE, including INVISIBLE and GONE, passes false.
		setFooterViewVisable(visibility == View.VISIBLE);
	}
}
