package com.pelnoro.coolbx.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * log管理类
 */

public class Log4Trace {
	/**
	 * Debug Log Tag
	 */
	public static String MyTag = "MyTag===";
	/**
	 * Trace Stack Element In Assign Class Method Line INFO format
	 */
	final static String CLASS_METHOD_LINE_FORMAT = "%s.%s()  Line:%d";

	/**
	 * LOG开关 如果用户手工关闭 用户关闭
	 */
	static boolean isOpen = true;


	/**
	 * 显示对象信息及调用位置
	 * 
	 * @param object
	 * 显示对象信息
	 */
	public static void show(Object object) {
		// isOpen gates every logging method here; when it is false they do nothing.
		if (isOpen) {
			StackTraceElement[] elements = Thread.currentThread()
					.getStackTrace();
			StackTraceElement caller = null;
			// Index 3 is taken as the direct caller of show; calling show through another helper
			// would report that helper instead.
			caller = elements[3];
			String callInfo = String.format(CLASS_METHOD_LINE_FORMAT,
					caller.getClassName(), caller.getMethodName(),
					caller.getLineNumber());

			e("信息来自:" + callInfo);
			e(String.valueOf(object));
			e(" ");
		}
	}

	/**
	 * V Verbose
	 * @param o
	 * 显示V型错误
	 */
	public static void v(String o) {
		if (isOpen) {
			Log.v(Log4Trace.MyTag, o);
		}
	}

	/**
	 * D Debug
	 * @param o
	 * 显示D型错误
	 */
	public static void d(String o) {
		if (isOpen) {
			Log.d(Log4Trace.MyTag, o);
		}
	}

	/**
	 * I Info
	 * @param o
	 * 显示I类型错误
	 */
	public static void i(String o) {
		if (isOpen) {
			Log.i(Log4Trace.MyTag, o);
		}
	}

	/**
	 * W Warn
	 * @param o
	 * 显示w类型错误
	 */
	public static void w(String o) {
		if (isOpen) {
			Log.w(Log4Trace.MyTag, o);
		}
	}

	/**
	 * E Error
	 * @param o
	 * 显示E类型的错误
	 */
	public static void e(String o) {
		if (isOpen) {
			Log.e(Log4Trace.MyTag, o);
		}
	}

	//从异常中获取信息
	public static String  getExceptionAllInformation(Exception ex){
		// Builds one tab-indented "at" line per frame with CRLF endings; the message is not
		// included, and an empty trace gives "".
		String ret = "";
		StackTraceElement[] stackArray = ex.getStackTrace();
		for (int i = 0, len = stackArray.length; i < len; i++){
			// 换行且每条轨迹前边加个 tab 键符号
			ret += "\tat " + stackArray[i] + "\r\n";
		}
		return ret;
	}


	/**
	 * @param result
	 *            输出到文件中
	 */
	public static boolean outputToTxt(String result){

		FileOutputStream fos = null;
		boolean success = true;
		// Always the same fixed file; opening the stream below overwrites any existing content
		// instead of appending.
		File file = new File("/sdcard", "hello.txt");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			fos = new FileOutputStream(new File("/sdcard/hello.txt"));
			// The text is written as UTF-8.
			fos.write(new String(result).getBytes("UTF-8"));
			System.out.println("写进去了没");
		} catch (Exception e) {
			e.printStackTrace();
			Log4Trace.show(e);
			success = false;
		} finally {
			try {
				if (fos != null) {
					fos.flush();
				}

			} catch (IOException e) {
				Log4Trace.show(e);
				success = false;
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				Log4Trace.show(e);
				success = false;
			}
		}

		// success is false when the file could not be opened, written or closed.
		return success;
	}


}
