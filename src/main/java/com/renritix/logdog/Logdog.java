/*
 * Sends each message to Android logcat and, when both Contx.LOG_2_SD and the stored "isOpenLogs"
 * preference are true, also to log4j loggers writing a daily-rolling log.txt. init creates the log
 * directory, configures log4j through LogConfig with the stored level, and caches the preference
 * flag. setContext and every method that changes a preference or clears the folder call init
 * again, so changes take effect at once. Preferences need setContext first, and logDir needs
 * Contx.setContext when external storage is not mounted.
 */
package com.renritix.logdog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Logdog {

	private final static String TAG = "Logdog";

	// 是否打开了文件日志
	private static boolean isOpenLogs = false;

	// 存储标记
	private static final String PREFS_NAME = "LOG_PREFS";

	/**
	 * Used only for SharedPreferences; separate from the Context held by Contx.
	 */
	private static Context context = null;

	/**
	 * Before setContext, the level falls back to INFO and file logging stays off.
	 */
	public static void init() {
		// init logger
		String dir = getLogDir();
		// getLogDir returns null only when creating log.txt failed.
		if (dir == null) {
			Log.w(TAG, "log dir is null");
		} else {
			LogConfig logConfigurator = new LogConfig();
			logConfigurator.setUseFileAppender(true);
			logConfigurator.setAppenderType(LogConfig.AppenderType.DAILY);
			logConfigurator.setFileName(getLogDir() + File.separator + "log.txt");
			logConfigurator.setRootLevel(log4jLevel(logLevel()));
			// LogConfig resets the log4j configuration by default, so calling init again replaces
			// the appender rather than adding a second one.
			logConfigurator.configure();

			// Cached value read by every logging method; only init refreshes it.
			isOpenLogs = isOpenLogs();
		}
	}

	public static void setContext(Context context) {
		Logdog.context = context;
		init();
	}

	/**
	 * log日志存放的路径
	 * 
	 * @return
	 */
	private static String logDir() {
		String dir = null;

		String status = Environment.getExternalStorageState();

		// With the default names this is <external storage>/renritix/logs; otherwise it is logs
		// inside the app's files directory.
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			// 有外部存储，使用外部存储
			dir = Environment.getExternalStorageDirectory()+ File.separator+Contx.LOCAL_DATA_ROOT_PATH_NAME + File.separator + Contx.LOGS_PATH_NAME;
		} else {
			dir = Contx.getContext().getFilesDir() + File.separator + Contx.LOGS_PATH_NAME;
		}

		return dir;
	}

	public static String getLogDir() {
			String dir = logDir();
			
			File file = new File(dir);
			if (!file.exists() || file.isFile())
				file.mkdirs();

			File fileLog = new File(dir + File.separator + "log.txt");
			// Makes sure log.txt exists; a failure returns null so init skips configuring log4j.
			if (!fileLog.exists() || fileLog.isDirectory())
				try {
					fileLog.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					dir = null;
				}
			return dir;
	}

	/**
	 * log文件夹的大小
	 * 
	 * @return
	 */
	public static long logFilesSize() {
		// Returns 0 when the folder is missing or its size cannot be read.
		long logsSize = 0L;

		File logsDir = new File(logDir());
		if (logsDir.exists()) {
			try {
				logsSize = FileUtils.sizeOfDirectory(logsDir);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.w(TAG, "log files dir not exists");
		}

		return logsSize;
	}

	public static void d(String tag, String message) {
		Log.d(tag, message);
		// Both gates must be true; log4j's root level then filters the message again.
		if (Contx.LOG_2_SD && isOpenLogs)
			Logger.getLogger(tag).debug(message);

	}

	public static void i(String tag, String message) {
		Log.i(tag, message);
		if (Contx.LOG_2_SD && isOpenLogs)
			Logger.getLogger(tag).info(message);
	}

	public static void w(String tag, String message) {
		Log.w(tag, message);
		if (Contx.LOG_2_SD && isOpenLogs)
			Logger.getLogger(tag).warn(message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
		if (Contx.LOG_2_SD && isOpenLogs)
			Logger.getLogger(tag).error(message);
	}

	public static void e(String tag, String message, Throwable e) {
		Log.e(tag, message, e);
		if (Contx.LOG_2_SD && isOpenLogs)
			Logger.getLogger(tag).error(message, e);
	}

	public static void e(String tag, Throwable e) {
		e(tag, "Exception==>", e);
	}

	public static void e(Throwable e) {
		e("Exception", "Exception==>", e);
	}

	/**
	 * 是否启动记录日志到 SD 卡
	 */
	public static boolean isOpenLogs() {
		// Without a context this returns false, so file logging stays off.
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(
					PREFS_NAME, 0);
			return settings.getBoolean("isOpenLogs", false);
		} else {
			return false;
		}
	}

	/**
	 * 打开记录日志到 SD 卡
	 */
	public static void openLogs() {
		// Uses context directly, so setContext must have run first.
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isOpenLogs", true);
		// commit writes synchronously, so the init below reads the new value.
		editor.commit();

		init();
	}

	/**
	 * 关闭记录日志到 SD 卡
	 */
	public static void closeLogs() {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isOpenLogs", false);
		editor.commit();

		init();
	}

	/**
	 * 清空log日志文件夹
	 */
	public static void clearLogs() throws IOException {

		File logsDir = new File(logDir());
		if (logsDir.exists()) {
			// Deletes the folder's contents but keeps the folder; init then recreates log.txt and
			// reconfigures the appender.
			FileUtils.cleanDirectory(logsDir);
		}

		init();
	}

	/**
	 * 获取当前的日志打印级别 0 DEBUG 1 INFO 2 WARN 3 ERROR
	 */
	public static int logLevel() {
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
			// Default 1 means INFO.
			return settings.getInt("logLevel", 1);
		} else {
			return 1;
		}
	}

	/**
	 * 设置日志打印级别 <br>
	 * 0 DEBUG <br>
	 * 1 INFO <br>
	 * 2 WARN <br>
	 * 3 ERROR
	 */
	public static void setLogLevel(int logLevel) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("logLevel", logLevel);
		editor.commit();

		init();
	}

	private static Level log4jLevel(int logLevel) {
		Level level = Level.INFO;

		// Values outside 0 to 3 keep INFO; for example, 7 maps to INFO.
		switch (logLevel) {
		case 0:
			level = Level.DEBUG;
			break;
		case 1:
			level = Level.INFO;
			break;
		case 2:
			level = Level.WARN;
			break;
		case 3:
			level = Level.ERROR;
			break;
		}
		return level;
	}
}
