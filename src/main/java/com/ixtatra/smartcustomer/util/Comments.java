/*
 * Process-wide static state shared across the app: cached order lists per status with change
 * flags, a device list, a soft-reference image cache, and text constants for step prompts. Every
 * field is public, static and mutable, so any caller can read or replace it, and nothing here
 * synchronizes access.
 */
package com.ixtatra.smartcustomer.util;

import android.graphics.Bitmap;

import com.ixtatra.smartmgr.common.Consts;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Order;
import com.ixtatra.smartmgr.entities.resp.OrderAppraiseRSP;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Comments {

	public static String DATABASE_NAME = "client";

	public static List<Order> no_receive_list = new ArrayList<Order>();
	
	public static List<Order> receive_list = new ArrayList<Order>();
	
	public static List<Order> complete_list = new ArrayList<Order>();
	
	public static boolean no_receive_change = true;
	
	public static boolean receive_change = true;
	
	public static boolean complete_change = true;

	public static List<OrderAppraiseRSP> list_tmp = new ArrayList<OrderAppraiseRSP>();

	public static Map<String, SoftReference<Bitmap>> sImageCache = new HashMap<String, SoftReference<Bitmap>>();

	public static String  other = Consts.other;

	public static String  jiange = "-";
	
	public static List<Device> deviceList = new ArrayList<Device>();

	/**
	 * 我的设备: 放入一台设备, 同一设备ID的旧条目被替换
	 */
	public static void putDevice(Device device) {
		// Linear search by id: with stored ids 1 and 2, putting a device of id 2 overwrites index
		// 1 and the size stays 2, while an unmatched id is appended at the end.
		for (int i = 0; i < deviceList.size(); i++) {
			if (deviceList.get(i).getId().equals(device.getId())) {
				deviceList.set(i, device);
				return;
			}
		}
		deviceList.add(device);
	}
	
	public static int step = 0;
	
	/**
	 * Format pattern with one %s placeholder for the step number.
	 */
	public static String  tip = "第%s步:";

	public static String  last = "最后一步:";
}
