/*
 * Holds an int array statistic and carries it through an Android Parcel, which writeIntArray
 * writes and createIntArray reads back. writeToJson reads the array from the parcel, not from the
 * held value, so the parcel must be positioned at an array written this way. A null array adds
 * nothing.
 */
package com.netease.nrtc.monitor.statistics.anno;

import android.os.Parcel;

import org.json.JSONArray;

/**
 * 统计量--使用一维数组
 */
public class StatisticIntArray extends StatisticValue<int[]> {
	/**
	 * 序列化模式<br>
	 * 0:一维输出<br>
	 * 1:二维输出<br>
	 */
	private int mode;
	
	public StatisticIntArray(String name, int mode) {
		super(name, null);
		this.mode = mode;
	}
	
	@Override
	public void setFromArray(Object[] datas) {
		int[] d = (int[]) datas[0];
		setValue(d);
	}

	@Override
	protected boolean isEmptyValue(Object a) {
		return isEmptyArray((int[]) a);
	}
	
	@Override
	public Object readValue(Parcel parcel) {
		return readIntArray(parcel);
	}
	
	@Override
	public void writeToParcel(Parcel parcel) {
		parcel.writeIntArray(getValue());
	}
	
	public int[] readIntArray(Parcel parcel) {
		return parcel.createIntArray();
	}
	
	protected boolean isEmptyArray(int[] a) {
		return (a == null || a.length == 0);
	}

	@Override
	public void writeToJson(JSONArray json, Parcel parcel) {
		int[] a = readIntArray(parcel);
		if(a == null) {
			return;
		}
		// Mode 0 appends {3, 5} as the two elements 3 and 5. Mode 1 appends it as the single
		// element [3, 5]. Any other mode appends nothing.
		if(mode == 0) {
			//一维容器
			for(int x : a) {
				json.put(x);
			}
		}
		else if(mode == 1) {
			//二维容器
			JSONArray item = new JSONArray();
			for(int x : a) {
				item.put(x);
			}
			json.put(item);
		}
	}
}
