/*
 * Callback a list runs when a pull-to-refresh begins.
 */
package com.zalvivan.onRefersh;

public interface OnRersh {
	
	 void OnRershListen();

}
