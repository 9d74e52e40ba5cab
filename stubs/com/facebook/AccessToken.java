// Stand-in for the Facebook SDK's AccessToken (a() = getCurrentAccessToken, a(token) =
// setCurrentAccessToken, b = getToken, i = getUserId, j = isExpired). Sign-in is not rebuilt: no
// account signs in, so there is no current token unless one is set.
package com.facebook;

public abstract class AccessToken {

    private static AccessToken current;

    public static AccessToken a() {
        return current;
    }

    public static void a(AccessToken token) {
        current = token;
    }

    public abstract String b();

    public abstract String i();

    public abstract boolean j();
}
