/*
 * Holds two lists filled from comma-separated text: strings keep every piece, integers keep only
 * the leading pieces that parse.
 */
package com.zalvivan.ght.util;

import java.util.ArrayList;

public class ValueObject {
	public ArrayList<String> Values = new ArrayList<String>();
	public ArrayList<Integer> intValues = new ArrayList<Integer>();
	
	public ArrayList<String> getValues() {
		return Values;
	}
	public void setValues(ArrayList<String> values) {
		Values = values;
	}
	
	public ArrayList<Integer> getIntValues() {
		return intValues;
	}
	public void setIntValues(ArrayList<Integer> intValues) {
		this.intValues = intValues;
	}
	
	/**
	 * Clears first, so each call replaces the list; "a,,b" gives a, an empty string and b.
	 */
	public void SetStrings(String strValue){
		Values.clear();
		String[] sValues = strValue.split(",");
		for(int i = 0;i < sValues.length;i++) {
			Values.add(sValues[i]);
		}
	}
	
	/**
	 * Also clears first; "1,2,x,4" yields 1 and 2.
	 */
	public void SetIntegers(String strValue){
		intValues.clear();
		String[] sValues = strValue.split(",");
		for(int i = 0;i < sValues.length;i++) {
			try{
				intValues.add(Integer.parseInt(sValues[i]));
			}catch (Exception e) {
				// stop at the first value that is not an integer
				break;
			}
		}
	}
}
