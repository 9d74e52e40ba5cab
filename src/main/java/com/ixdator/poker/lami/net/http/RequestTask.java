package com.ixdator.poker.lami.net.http;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.ixdator.poker.lami.widget.LoadingDialog;

/**
 * Runs one Request: onStart and the loading dialog where the task starts, getResult on a worker,
 * then parse, onSuccess and onFinish on the main thread. parse gets null when getResult failed.
 */
public class RequestTask extends AsyncTask<Void, Void, Object> {
    private final Context context;
    private final Request request;
    private final boolean showLoading;

    public RequestTask(Context context, Request request, boolean showLoading) {
        this.context = context;
        this.request = request;
        this.showLoading = showLoading;
    }

    @Override
    protected void onPreExecute() {
        request.onStart();
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            request.dialog = new LoadingDialog((Activity) context, request.tag);
            request.dialog.show();
        }
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            return request.getResult();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (request.dialog != null && request.dialog.isShowing()) request.dialog.dismiss();
        try {
            request.parse(result == null ? null : result.toString());
            request.onSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.finished = true;
        request.onFinish();
    }
}
