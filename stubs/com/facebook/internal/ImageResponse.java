// Stand-in for the Facebook SDK's ImageResponse (b = getError, c = getBitmap).
package com.facebook.internal;

import android.graphics.Bitmap;

public abstract class ImageResponse {

    public abstract Exception b();

    public abstract Bitmap c();
}
