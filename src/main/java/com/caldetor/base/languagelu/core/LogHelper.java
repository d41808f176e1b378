package com.caldetor.base.languagelu.core;

import android.content.Context;

import java.io.File;

import a.a.a.a.a.b;
import org.a.a.i;
import org.a.a.k;

public class LogHelper {

	private static final k logger = k.a(LogHelper.class);
	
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
		logger.b("[-- " + info + buildDeviceInfo() + " --]");
	}
	
	public static void logError(String info)
	{
		logger.a((Object) ("[-- " + info + buildDeviceInfo() + " --]"));
	}
	
	public static void configureLogging(Context context)
	{
		 final b context2 = new b();
		 final String logFileName = context.getFilesDir() + File.separator + "log.txt";
		 
		 File logFile = new File(logFileName);
		 boolean exists = logFile.exists();
		 long length = logFile.length();	 		 
		 if (exists && length > 10*1024*1024)
		 {	 
			 logFile.delete();
		 }
		 
		 context2.a(logFileName);
		 context2.a(i.h);
		 k.a("org.apache").a(i.c);
		 context2.a();
	}
}
