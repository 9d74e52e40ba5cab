// Stand-in for the Facebook SDK's Profile (a = getCurrentProfile, c = getId, d = getName). Sign-in
// is not rebuilt: no account signs in, so there is no current profile.
package com.facebook;

public abstract class Profile {

    public static Profile a() {
        return null;
    }

    public abstract String c();

    public abstract String d();
}
