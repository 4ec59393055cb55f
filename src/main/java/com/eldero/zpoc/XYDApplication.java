/*
 * Saves the application context in a static field so static helpers can reach it through
 * getAppContext. It also wraps the previous default uncaught-exception handler so that a crash's
 * stack trace text goes to native code first. Low-memory callbacks are passed to native code as
 * well.
 */
package com.eldero.zpoc;

import android.app.Application;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class XYDApplication extends Application {

	private static Context context;

	private Thread.UncaughtExceptionHandler defaultUEH;

	public void onCreate() {
		super.onCreate();
		XYDApplication.context = getApplicationContext();

		defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				PrintStream ps = new PrintStream(baos);
				try {
					e.printStackTrace(ps);
					ps.close();
					baos.close();
					nativeOnJavaException(baos.toString());
				} catch (Exception e1) {
				}
				// Runs after the try even when the native call throws, so the previous handler
				// still receives the crash.
				defaultUEH.uncaughtException(t, e);
			}
		};
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	public void onLowMemory() {
		super.onLowMemory();
		nativeOnLowMemory();
	}

	private static native void nativeOnJavaException(String trace);

	private static native void nativeOnLowMemory();

	public static Context getAppContext() {
		return XYDApplication.context;
	}

}
