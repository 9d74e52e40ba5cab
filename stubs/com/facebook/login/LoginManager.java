// Stand-in for the Facebook SDK's LoginManager under its real name; login.d holds the login
// itself, so both names are one manager.
package com.facebook.login;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class LoginManager extends d {

    public static LoginManager getInstance() {
        return c();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
