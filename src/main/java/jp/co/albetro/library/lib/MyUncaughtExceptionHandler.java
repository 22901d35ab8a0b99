/*
 * Implements Thread.UncaughtExceptionHandler. In the code shown, every method body is empty, and
 * getFileBody returns an empty string. So an exception passed to uncaughtException leads to no
 * action here, and the static helpers have no effect.
 */
package jp.co.albetro.library.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Handler;

import java.io.File;

public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static File BUG_REPORT_FILE;
	/**
	 * The default bug report file name. It is held in a non-final static field.
	 */
	private static String _fileName = "bugreport.txt";
	private Thread.UncaughtExceptionHandler mDefaultUEH;
	private static PackageInfo sPackInfo;
	private static Context mContext;

	public MyUncaughtExceptionHandler(Context context) {
	}
	public void saveState(Throwable t) {
	}

	private static void SendMail(Context context, File f) {
	}
	private static void postBugReportInBackground(Context context) {
	}
	public static final void showBugReportDialogIfExist(Context context) {
	}
	public static void ErrorMessage(Handler handler, Context context, String title, Exception e) {
	}
	private static void finish(DialogInterface dialog) {
	}
	private static String getFileBody(File f) {
		return "";
	}
	/**
	 * The runtime calls this when a thread it is set on ends with an uncaught throwable.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable t) {
	}

}
