// Stand-in for the Facebook SDK's LoginManager under its short name (c = getInstance,
// a = logInWithReadPermissions). Sign-in is not rebuilt: every login ends as cancelled by the
// user, reported to the registered callback on the main thread as the SDK's result would be.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;

import java.util.Collection;

public class d {

    private static final LoginManager instance = new LoginManager();

    protected FacebookCallback<LoginResult> callback;

    public static LoginManager c() {
        return instance;
    }

    public void a(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
