/*
 * Wraps a Request in a RequestTask and runs it, either on a shared cached thread pool or through
 * the task's plain execute, after setting the request's tag and clearing its dialog.
 */
package com.ixdator.poker.lami.net.http;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestSender {
    private static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * tag is a string resource id, resolved through the context before sending.
     */
    public static void sendByResId(Context context, int tag, boolean showLoading, Request request) {
        sendByText(context, context.getString(tag), showLoading, request);
    }

    public static void sendByText(Context context, String tag, boolean showLoading, Request request) {
        execute(context, tag, showLoading, request, false);
    }

    /**
     * When sync is true, the task's own execute is used instead of the shared pool.
     */
    private static void execute(Context context, String tag, boolean showLoading, Request request, boolean sync) {
        request.tag = tag;
        request.dialog = null;
        RequestTask task = new RequestTask(context, request, showLoading);
        if (sync) {
            task.execute(new Void[0]);
        } else {
            task.executeOnExecutor(executor, new Void[0]);
        }
    }

    /**
     * Sends with no context, no tag and no loading dialog, taking the sync path.
     */
    public static void sendSilent(Request request) {
        execute(null, null, false, request, true);
    }
}
