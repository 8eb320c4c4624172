/*
 * Holds process-wide static flags, folder names and the application Context; getContext throws a
 * RuntimeException until setContext has stored one, so setContext must run first, and Logdog reads
 * LOG_2_SD and both folder names when building its log path.
 */
package com.renritix.logdog;

import android.app.Application;
import android.content.Context;

/**
 * 全局静态变量
 */
public class Contx {

	private static Context context;

	/**
	 * 是否允许显示Toast
	 */
	public static boolean TOAST_ENABLE = true;

	/**
     * 是否记录日志到SD卡
     */
	public static boolean LOG_2_SD = true;
	
	/**
	 * 本地数据存放文件夹名(通常是包名)
	 */
	public static String LOCAL_DATA_ROOT_PATH_NAME = "renritix";
	
	/**
	 * 本地log日志存放文件夹名
	 */
	public static String LOGS_PATH_NAME = "logs";
	
	public static Context getContext(){
		if (context == null) {
			throw new RuntimeException("please call setContext() first");
		}
		return context;
	}

	public static void setContext(Application application) {
		Contx.context = application;
	}
}
