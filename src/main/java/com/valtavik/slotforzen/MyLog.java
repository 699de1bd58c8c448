/*
 * Wraps android.util.Log so each level writes only while SlotForzen.DEBUG_MODE is true. The flag
 * is read on every call, so a change made through setDebuggable applies to every later call from
 * any class.
 */
package com.valtavik.slotforzen;

import android.util.Log;

/*
 * Logging that is only written while SlotForzen.DEBUG_MODE is set.
 */
public class MyLog {
	
	public static boolean Debuggable() {
		return SlotForzen.DEBUG_MODE;
	}

	public static void d(String tag, String content) {
		if (SlotForzen.DEBUG_MODE) {
			Log.d(tag, content);
		}
	}

	public static void e(String tag, String content) {
		if (SlotForzen.DEBUG_MODE) {
			Log.e(tag, content);
		}
	}

	public static void e(String tag, String content, Exception e) {
		if (SlotForzen.DEBUG_MODE) {
			Log.e(tag, content, e);
		}
	}

	public static void i(String tag, String content) {
		if (SlotForzen.DEBUG_MODE) {
			Log.i(tag, content);
		}
	}

	/**
	 * Changes the shared flag on SlotForzen itself, not a copy kept here.
	 */
	public static void setDebuggable(boolean b) {
		SlotForzen.DEBUG_MODE = b;
	}

	public static void v(String tag, String content) {
		if (SlotForzen.DEBUG_MODE) {
			Log.v(tag, content);
		}
	}

	public static void w(String tag, String content) {
		if (SlotForzen.DEBUG_MODE) {
			Log.w(tag, content);
		}
	}
}
