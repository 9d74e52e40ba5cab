/*
 * Base for requests passed to RequestSender. Subclasses must implement parse and getResult; the
 * other hooks do nothing unless overridden.
 */
package com.ixdator.poker.lami.net.http;

import com.ixdator.poker.lami.widget.LoadingDialog;

import org.json.JSONException;

public abstract class Request {
    public volatile boolean finished = false;
    public String tag;
    public LoadingDialog dialog;

    public void onStart() {
    }

    public abstract void parse(String data) throws JSONException;

    public void onSuccess(Object result) {
    }

    public void onFinish() {
    }

    public abstract Object getResult();
}
