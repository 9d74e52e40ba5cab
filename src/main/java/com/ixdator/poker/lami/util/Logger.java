/*
 * Sends log messages to Android logcat, but only while GameApp reports offline mode; otherwise
 * every call does nothing. Each logging method also passes its text to writeLog.
 */
package com.ixdator.poker.lami.util;

import android.util.Log;

import com.ixdator.poker.lami.GameApp;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {

    /**
     * Prints the throwable's own trace, then walks the cause chain and prints each cause again. A
     * nested cause can therefore appear twice: once in its parent's "Caused by" section and once
     * on its own.
     */
    public static String getStackTraceText(final Throwable throwable) {
        final StringWriter writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        return writer.toString();
    }

    /**
     * Null objects are ignored; others are logged at info level under the "sysout" tag.
     */
    public static void printObject(Object obj) {
        if (obj != null && GameApp.getInstance().isOfflineMode()) {
            Log.i("sysout", obj.toString());
            writeLog("sysout", obj.toString());
        }
    }

    public static void logError(String tag, Exception ex) {
        if (GameApp.getInstance().isOfflineMode()) {
            String stack = getStackTraceText(ex);
            Log.e(tag, stack);
            writeLog(tag, stack);
        }
    }

    public static void logError(String tag, String text) {
        if (GameApp.getInstance().isOfflineMode()) {
            Log.e(tag, text);
            writeLog(tag, text);
        }
    }

    public static void logInfo(String tag, String text) {
        if (GameApp.getInstance().isOfflineMode()) {
            Log.i(tag, text);
            writeLog(tag, text);
        }
    }

    public static void logDebug(String tag, String text) {
        if (GameApp.getInstance().isOfflineMode()) {
            Log.d(tag, text);
            writeLog(tag, text);
        }
    }

    private static void writeLog(String tag, String text) {
    }
}
