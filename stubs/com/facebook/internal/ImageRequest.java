// Stand-in for the Facebook SDK's ImageRequest and its Builder (a = build). Sign-in is not
// rebuilt, so no profile picture is requested.
package com.facebook.internal;

import android.content.Context;
import android.net.Uri;

public class ImageRequest {

    public interface Callback {
        void onCompleted(ImageResponse response);
    }

    public static Uri getProfilePictureUri(String userId, int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + userId + "/picture?width=" + width
                + "&height=" + height);
    }

    public static class Builder {

        public Builder(Context context, Uri imageUri) {
        }

        public Builder setAllowCachedRedirects(boolean allowCachedRedirects) {
            return this;
        }

        public Builder setCallerTag(Object callerTag) {
            return this;
        }

        public Builder setCallback(Callback callback) {
            return this;
        }

        public ImageRequest a() {
            return new ImageRequest();
        }
    }
}
