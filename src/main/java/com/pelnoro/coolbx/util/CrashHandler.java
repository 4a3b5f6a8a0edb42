/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps the previous
 * default handler. init must run with a context before any crash, because the toast and the
 * package lookup use mContext. On a crash it shows a toast from a new looper thread and writes a
 * timestamped report to the log directory. The report holds the app and OS versions, the model,
 * the ABI and the stack trace. It then waits three seconds and kills the process.
 */
package com.pelnoro.coolbx.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.pelnoro.coolbx.util.uikit.StorageType;
import com.pelnoro.coolbx.util.uikit.StorageUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * UncaughtException处理器,类似Windows系统一场处理机制,当用户程序出现未捕捉的异常时,取消程序的运行,并显示提示.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	// 系统默认的UncaughtException处理类
	private static Thread.UncaughtExceptionHandler mDefaultCrashHandler;

	private Context mContext;

	// 单例模式
	private static CrashHandler sInstance;

	private static final boolean DEBUG = true;
	private static final String FILE_NAME = "crash";
	// 日志保存目录
	private static  String PATH = StorageUtil.getDirectoryByDirType(StorageType.TYPE_LOG);
	private static final String FILE_NAME_SUFFIX = ".txt";

	/** 获取CrashHandler实例,单例模式 */
	public static CrashHandler getInstance() {
		// Created on the first call; later calls return the same instance.
		if (sInstance == null){
			sInstance = new CrashHandler();
		}
		return sInstance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// Saved before the replacement so that uncaughtException can hand a crash back to the
		// previous handler.
		mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		// Keeping the application context keeps the handler from holding an activity alive after
		// it is gone.
		mContext = context.getApplicationContext();
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, and then the saved default
		// handler takes over if there is one. Every other case, including a null throwable with no
		// saved handler, ends the process here.
		if (!handleException(ex) && mDefaultCrashHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultCrashHandler.uncaughtException(thread, ex);
		} else {
			// Sleep一会后结束程序
			// 来让线程停止一会是为了显示Toast信息给用户，然后Kill程序
			try {
				// The pause gives the toast thread time to show its message before the process is
				// killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e(TAG, "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息并写入文件.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		final String msg = ex.getLocalizedMessage();
		// 使用Toast来显示提示信息
		new Thread() {
			@Override
			public void run() {
				// A toast needs a looper on its thread. This new thread prepares one and loops
				// until the process dies.
				Looper.prepare();
				Toast.makeText(mContext, "程序出错啦,我们会尽快修复!", Toast.LENGTH_SHORT).show();
				Looper.loop();
			}
		}.start();

		try {
			// An IOException while writing the report is printed, and the crash still counts as
			// handled.
			dumpExceptionToSDCard(ex);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	private void dumpExceptionToSDCard(Throwable ex) throws IOException {
		// 如果SD卡不存在或无法使用，则无法把异常信息写入SD卡
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (DEBUG) {
				Log.w(TAG, "sdcard unmounted, skip dump exception");
				return;
			}
		}

		File dir = new File(PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		long current = System.currentTimeMillis();
		// Underscores stand in for colons so the time can be part of a file name. The name is
		// PATH, then "crash", then this time, then ".txt".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
		String time = sdf.format(new Date(current));
		File file = new File(PATH + FILE_NAME + time + FILE_NAME_SUFFIX);
		try {
			if (!file.exists()){
				file.createNewFile();
			}
			Log4Trace.e("错误信息 :"+ex.toString());
			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			//printStackTrace(PrintWriter s) 将此 throwable 及其追踪输出至指定的 PrintWriter
			pw.println(time);
			dumpPhoneInfo(pw);
			pw.println();
			ex.printStackTrace(pw);
			pw.close();
			Log4Trace.e("error:"+pw.toString());
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "dump crash info failed");
		}
	}

	private void dumpPhoneInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {
		PackageManager pm = mContext.getPackageManager();
		// A NameNotFoundException thrown here is caught in dumpExceptionToSDCard and only logged.
		PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
		pw.print("App Version: ");
		pw.print(pi.versionName);
		pw.print('_');
		pw.println(pi.versionCode);

		// Android 版本号
		pw.print("OS Version");
		pw.print(android.os.Build.VERSION.RELEASE);
		pw.print("_");
		pw.println(android.os.Build.VERSION.SDK_INT);

		// 手机型号
		pw.print("Vendor: ");
		pw.println(android.os.Build.MODEL);

		// CPU 架构
		pw.print("CPU ABI: ");
		pw.println(android.os.Build.CPU_ABI);

	}
}
