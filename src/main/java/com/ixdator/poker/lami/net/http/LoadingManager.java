/*
 * Pairs a request id with a callback and an optional loading dialog. The pair completes when
 * dispatchResult brings data for that id or when six seconds pass. Managers are pooled in a static
 * list and reused once finished.
 */
package com.ixdator.poker.lami.net.http;

import android.app.Activity;
import android.content.Context;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.widget.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoadingManager {
    private static ArrayList<LoadingManager> instances = new ArrayList<LoadingManager>();
    private LoadingDialog dialog;
    private JsonCallback callback;
    private int requestId;
    private boolean finished = false;
    private Object waitToken;

    /**
     * Reuses the first finished manager, else adds a new one, so the list only grows.
     */
    public static synchronized LoadingManager acquire() {
        for (LoadingManager m : instances) {
            if (m.finished) {
                m.finished = false;
                return m;
            }
        }
        LoadingManager lm = new LoadingManager();
        instances.add(lm);
        return lm;
    }

    public static synchronized void dispatchResult(int mp, JSONObject data) {
        for (LoadingManager m : instances) {
            // The match is on requestId alone, not on finished. Delivery itself runs later on the
            // handler.
            if (m.requestId == mp) {
                m.deliverResult(data);
            }
        }
    }

    private void deliverResult(final JSONObject data) {
        GameApp.getInstance().handler.post(new Runnable() {
            public void run() {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                if (data != null && callback != null) {
                    try {
                        callback.onResult(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Set only after the callback returns; this is what frees the manager for acquire.
                finished = true;
            }
        });
    }

    public void show(final Context context, final String tip, final int requestId, JsonCallback callback) {
        finished = false;
        this.requestId = requestId;
        this.callback = callback;
        // A fresh token per show lets a timeout posted for an earlier request detect that it is
        // stale.
        final Object token = waitToken = new Object();
        // time out only if this manager still waits for the same request
        GameApp.getInstance().handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (waitToken == token) {
                    // On timeout the callback is skipped because data is null, but the dialog
                    // still closes and the manager is freed.
                    deliverResult(null);
                }
            }
        }, 6000);
        // The dialog is created on the handler, and only when tip is non-null and context is an
        // Activity; otherwise the wait runs without a dialog.
        GameApp.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (tip != null && context != null) {
                    if (context instanceof Activity) {
                        dialog = new LoadingDialog((Activity) context, tip);
                        dialog.allowBackKey = true;
                        dialog.show();
                    }
                }
            }
        });
    }
}
