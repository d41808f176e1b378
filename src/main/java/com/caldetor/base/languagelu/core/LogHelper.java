/*
 * Writes info and error messages through a log4j logger, each wrapped in brackets with a timestamp
 * and device build fields appended. configureLogging sets up log4j to write to log.txt in the
 * app's files directory.
 */
package com.caldetor.base.languagelu.core;

import android.content.Context;

import java.io.File;

import de.mindpipe.android.logging.log4j.LogConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LogHelper {

	private static final Logger logger = Logger.getLogger(LogHelper.class);
	
	/**
	 * Rebuilt on every log call, so each entry carries its own timestamp.
	 */
	private static String buildDeviceInfo()
	{
		String dateTime = " --DATETIME:" + AppUtils.currentTimestamp();
		String field1 = " --MANUFACTURER:" + android.os.Build.MANUFACTURER;
		String field2 = " --MODEL:" + android.os.Build.PRODUCT;
		String field3 = " --MODEL:" + android.os.Build.MODEL;
		String field4 = " --BRAND:" + android.os.Build.BRAND;
		String field5 = " --CPU_ABI:" + android.os.Build.CPU_ABI;
		String field6 = " --DISPLAY:" + android.os.Build.DISPLAY;
		String field7 = " --ID:" + android.os.Build.ID;		
		String fullString = dateTime + field1 + field2 + field3 + field4 + field5 + field6 + field7;
		return fullString; 
	}
	
	public static void logInfo(String info)
	{
		logger.info("[-- " + info + buildDeviceInfo() + " --]");
	}
	
	public static void logError(String info)
	{
		logger.error("[-- " + info + buildDeviceInfo() + " --]");
	}
	
	/**
	 * Sets the file that logInfo and logError write to. The file is deleted once it exceeds
	 * 10*1024*1024 = 10,485,760 bytes, and only when this runs. The root level is DEBUG, while
	 * org.apache loggers keep only errors.
	 */
	public static void configureLogging(Context context)
	{
		 final LogConfigurator configurator = new LogConfigurator();
		 final String logFileName = context.getFilesDir() + File.separator + "log.txt";
		 
		 File logFile = new File(logFileName);
		 boolean exists = logFile.exists();
		 long length = logFile.length();	 		 
		 if (exists && length > 10*1024*1024)
		 {	 
			 logFile.delete();
		 }
		 
		 configurator.setFileName(logFileName);
		 configurator.setRootLevel(Level.DEBUG);
		 Logger.getLogger("org.apache").setLevel(Level.ERROR);
		 configurator.configure();
	}
}
