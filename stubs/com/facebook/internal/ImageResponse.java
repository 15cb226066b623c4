// Stand-in for the Facebook SDK 3.x (a sign-in service): the answer to an ImageRequest, a bitmap
// or an error.
package com.facebook.internal;

import android.graphics.Bitmap;

public class ImageResponse {

    private final ImageRequest request;
    private final Exception error;
    private final boolean isCachedRedirect;
    private final Bitmap bitmap;

    ImageResponse(ImageRequest request, Exception error, boolean isCachedRedirect, Bitmap bitmap) {
        this.request = request;
        this.error = error;
        this.isCachedRedirect = isCachedRedirect;
        this.bitmap = bitmap;
    }

    public ImageRequest getRequest() {
        return request;
    }

    public Exception getError() {
        return error;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isCachedRedirect() {
        return isCachedRedirect;
    }
}
