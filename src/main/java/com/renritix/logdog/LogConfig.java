package com.renritix.logdog;

import java.io.IOException;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.helpers.LogLog;

public class LogConfig {

	private Level rootLevel = Level.DEBUG;
	private String filePattern = "%d{HH:mm:ss.SSS} : %c: %m%n";
	private String fileName = "android-log4j.log";
	/**
	 * The quotes make the dot literal. The file rolls once a day and the old one is renamed to
	 * log.txt.MM-dd.
	 */
	private String datePattern = "'.'MM-dd";
	private int maxBackupSize = 5;
	private AppenderType appenderType;

	/**
	 * This is 512 * 1024 = 524288 bytes per file before a size roll. Up to maxBackupSize (5) old
	 * files are kept.
	 */
	private long maxFileSize = 512 * 1024;
	private boolean immediateFlush = true;
	private boolean useFileAppender = true;
	private boolean resetConfiguration = true;
	private boolean internalDebugging = false;

	/**
	 * Whether to use the FileAppender or not.
	 * 
	 * @param useFileAppender
	 *            True to use it, false otherwise.
	 */
	public void setUseFileAppender(boolean useFileAppender) {
		this.useFileAppender = useFileAppender;
	}

	/**
	 * The name of the file where the logging data will be saved.
	 * @param fileName
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Date pattern to be used for generating the file to log to.
	 * 
	 * @param datePattern
	 */
	public void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
	}

	/**
	 * The root log level, default is DEBUG.
	 * 
	 * @param rootLevel
	 */
	public void setRootLevel(Level rootLevel) {
		this.rootLevel = rootLevel;
	}
	
	/** Type {@link #DAILY} rolls the log file by date, {@link #SIZE} by file size. */
	public static enum AppenderType {
		SIZE, DAILY
	}

	public void setAppenderType(AppenderType type) {
		this.appenderType = type;
	}
	
	/**
	 * The repository is reset first because resetConfiguration is true, so each call replaces the
	 * earlier appenders instead of adding more. It returns true only when a file appender was
	 * attached.
	 */
	public boolean configure() {
		Logger root = Logger.getRootLogger();
		if (resetConfiguration) {
			LogManager.getLoggerRepository().resetConfiguration();
		}

		LogLog.setInternalDebugging(internalDebugging);

		root.setLevel(rootLevel);
		boolean fileConfigured = false;
		if(this.useFileAppender) {
			fileConfigured = configureFileAppender();
		}

		return fileConfigured;
	}
	
	private boolean configureFileAppender() {
		boolean isSuccess = false;
		Logger root = Logger.getRootLogger();
		Layout fileLayout = new PatternLayout(filePattern);

		// appenderType has no default. If it was never set, neither branch runs and false is
		// returned.
		if (appenderType == AppenderType.DAILY) {
			try {
				DailyRollingFileAppender dailyAppender = new DailyRollingFileAppender(fileLayout, fileName, datePattern);
				dailyAppender.setImmediateFlush(immediateFlush);
				dailyAppender.setEncoding("UTF-8");
				root.addAppender(dailyAppender);
				isSuccess = true;
			} catch (IOException e) {
				// A failure to open the file is only printed, and the caller sees false.
				e.printStackTrace();
			}
		} else if (appenderType == AppenderType.SIZE) {
			try {
				RollingFileAppender rollingFileAppender = new RollingFileAppender(fileLayout, fileName);
				rollingFileAppender.setMaxBackupIndex(maxBackupSize);
				rollingFileAppender.setMaximumFileSize(maxFileSize);
				rollingFileAppender.setImmediateFlush(immediateFlush);
				root.addAppender(rollingFileAppender);
				isSuccess = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

}
