// Stand-in for the Facebook SDK's LoginResult. Sign-in is not rebuilt, so no login succeeds.
package com.facebook.login;

import com.facebook.AccessToken;

public abstract class LoginResult {

    public abstract AccessToken getAccessToken();
}
