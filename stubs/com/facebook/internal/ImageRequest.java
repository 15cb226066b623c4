// Stand-in for the Facebook SDK 3.x (a sign-in service): a request for an image, such as a user's
// profile picture, that ImageDownloader loads.
package com.facebook.internal;

import android.content.Context;

import org.json.JSONObject;

import java.net.URI;
import java.net.URISyntaxException;

public class ImageRequest {

    public interface Callback {
        void onCompleted(ImageResponse response);
    }

    private final URI imageUri;
    private final Callback callback;

    private ImageRequest(Builder builder) {
        this.imageUri = builder.imageUri;
        this.callback = builder.callback;
    }

    /**
     * The profile picture of a user: the "picture" URL of the signed-in account's file when the id
     * is that account's. The stand-in knows no other picture.
     */
    public static URI getProfilePictureUrl(String userId, int width, int height) throws URISyntaxException {
        JSONObject account = AccountFile.read();
        if (account != null && account.optString("id").equals(userId) && account.has("picture")) {
            return new URI(account.optString("picture"));
        }
        throw new URISyntaxException(String.valueOf(userId), "no profile picture for this user");
    }

    public URI getImageUri() {
        return imageUri;
    }

    public Callback getCallback() {
        return callback;
    }

    public static class Builder {
        private final URI imageUri;
        private Callback callback;

        public Builder(Context context, URI imageUri) {
            this.imageUri = imageUri;
        }

        public Builder setAllowCachedRedirects(boolean allowCachedRedirects) {
            return this;
        }

        public Builder setCallerTag(Object callerTag) {
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
