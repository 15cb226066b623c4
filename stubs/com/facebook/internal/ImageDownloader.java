// Stand-in for the Facebook SDK 3.x (a sign-in service): loads the image of an ImageRequest off
// the main thread and answers on the main looper, unless the request was cancelled.
package com.facebook.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageDownloader {

    private static final int TIMEOUT_MS = 10000;
    private static final Set<ImageRequest> pending = Collections.synchronizedSet(new HashSet<ImageRequest>());
    /**
     * Each request gets a pool thread of its own with no cap, unlike the SDK class, which runs
     * downloads through a bounded work queue.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ImageDownloader");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void downloadAsync(final ImageRequest request) {
        if (request == null) {
            return;
        }
        pending.add(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    URLConnection connection = request.getImageUri().toURL().openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    InputStream stream = connection.getInputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(stream);
                    } finally {
                        stream.close();
                    }
                    if (bitmap == null) {
                        error = new IOException("Not an image: " + request.getImageUri());
                    }
                } catch (Exception e) {
                    error = e;
                }
                // The cached-redirect flag is always false because this stub keeps no image or
                // redirect cache; the SDK class looks in both before downloading.
                final ImageResponse response = new ImageResponse(request, error, false, bitmap);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (pending.remove(request) && request.getCallback() != null) {
                            request.getCallback().onCompleted(response);
                        }
                    }
                });
            }
        });
    }

    /** True when the request was still waiting for its answer, which then never comes. */
    public static boolean cancelRequest(ImageRequest request) {
        return pending.remove(request);
    }
}
