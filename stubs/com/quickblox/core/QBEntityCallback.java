// Stand-in for the QuickBlox SDK 2.x (a chat server): how a request answers, on the main looper.
package com.quickblox.core;

import android.os.Bundle;

import java.util.List;

public interface QBEntityCallback<T> {

    void onSuccess(T result, Bundle params);

    /** For requests that answer no entity. */
    void onSuccess();

    void onError(List<String> errors);
}
