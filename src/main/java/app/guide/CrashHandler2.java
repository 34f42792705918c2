/*
 * Installs itself as the process-wide uncaught-exception handler and reports crashes to the
 * analytics agent. init stores the context and the previous default handler. uncaughtException
 * reports the error, waits a second and ends the process; it hands off to the previous handler
 * only when reporting returns false. reportException does its work on a new thread with its own
 * Looper, so it can show a toast and send the error. saveStackTrace and collectDeviceInfo fill the
 * shared infos properties with trace and device fields.
 */
package app.guide;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.fm.commons.http.ContextHolder;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.ToastUtils;
import com.frostsowner.topon.R;
import com.umeng.analytics.MobclickAgent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * 捕获并处理所有未知异常的类。
 * 
 */
public class CrashHandler2 implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	public static final String KEY_VERSION_NAME = "versionName";
	public static final String KEY_VERSION_CODE = "versionCode";

	public static final String KEY_STACK_TRACE = "STACK_TRACE";

	// 携带信息的Properties类
	public Properties infos = new Properties();

	// 处理的应用程序上下文
	public Context context;

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	public static CrashHandler2 instance;

	/**
	 * The handler that was the default before init, used only when reporting fails.
	 */
	public Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * get CrashHandler instance
	 * 
	 * @return CrashHandler instance
	 */
	public static CrashHandler2 getInstance() {
		if(instance == null) {
			instance = new CrashHandler2();
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		boolean handled = handleException(ex);
		// Reporting fails only when no context can be found; in that case the previous handler
		// takes over instead of this method ending the process.
		if (!handled && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
			return;
		}
		
		try {
			// The pause gives the reporting thread time to send the error before the process
			// exits.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			Log.e(TAG, "Error : ", e);
		}
		killProcess();
	}

	private void killProcess() {
		// Notifies the analytics agent before System.exit ends the process.
		MobclickAgent.onKillProcess(context);
		System.exit(0);
	}

	public boolean handleException(Throwable ex) {
		return reportException(ex, true);

	}

	public void init(Context ctx) {
		context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}


	public boolean reportException(final Throwable ex, final boolean showToast) {
		// A null throwable counts as handled, so uncaughtException still ends the process.
		if (ex == null) {
			return true;
		}
		
		// Falls back to the global context when init was never called, for example when reached
		// through CrashRecoveryCallback.
		if (context == null) {
			context = ContextHolder.get();
		}
		
		if(context == null) {
			return false;
		}
		
		final String message = ex.getLocalizedMessage();
		
		new Thread() {
			public void run() {
				// A toast needs a Looper on its thread, and the loop keeps this thread running so
				// the toast can be shown.
				Looper.prepare();
				// The toast appears only in debug builds and only when showToast is true; the
				// error is reported in every case.
				if(showToast && ApkResources.isDebug(ContextHolder.get())) {
					ToastUtils.showLongToast(context,context.getString(R.string.app_error_alert) + message);
				}
                // Both the throwable and its message text are sent.
                MobclickAgent.reportError(context, ex);
                MobclickAgent.reportError(context, message);
				Looper.loop();
			}
		}.start();
		
		return true;

	}


	/**
	 * record the stack trace of the throwable and its causes in infos and log it
	 * 
	 * @param ex crash throwable
	 * @return always null
	 */
	public String saveStackTrace(Throwable ex) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		// The loop appends each cause's own trace after the main trace.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		String result = writer.toString();
		printWriter.close();

		// The trace is stored under STACK_TRACE in infos and logged; the return value carries
		// nothing.
		infos.put(KEY_STACK_TRACE, result);
		Log.e(TAG,result);
		infos.toString();
		return null;
	}

	/**
	 * collect package and device info
	 * 
	 * @param ctx context
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			// Adds versionName, or "not set" when it is null, and versionCode; a missing package
			// is only logged.
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				infos.put(KEY_VERSION_NAME, pi.versionName == null ? "not set" : pi.versionName);
				infos.put(KEY_VERSION_CODE, String.valueOf(pi.versionCode));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Error while collect package info", e);
		}
		// get device info
		Field[] fields = Build.class.getDeclaredFields();
		// Each declared field of Build, e.g. MODEL, is read with a null receiver and stored as a
		// string under its field name; a field that fails is logged and skipped.
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				infos.put(field.getName(), String.valueOf(field.get(null)));
				Log.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(TAG, "Error while collect crash info", e);
			}
		}
	}


}
