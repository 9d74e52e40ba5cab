// Stand-in for the Facebook SDK's ImageDownloader. Sign-in is not rebuilt: no picture is fetched.
package com.facebook.internal;

public class ImageDownloader {

    public static void downloadAsync(ImageRequest request) {
    }
}
