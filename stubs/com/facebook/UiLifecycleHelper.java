// Stand-in for the Facebook SDK 3.x (a sign-in service): ties an activity's life cycle to the
// active Session. While the activity is resumed, every state change of the active session reaches
// the callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Makes an active session (state CREATED) when there is none. */
    public void onCreate(Bundle savedInstanceState) {
        if (Session.getActiveSession() == null) {
            Session.setActiveSession(new Session(activity));
        }
    }

    public void onResume() {
        if (callback != null) {
            Session.addActiveSessionCallback(callback);
        }
    }

    public void onPause() {
        Session.removeActiveSessionCallback(callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        Session.removeActiveSessionCallback(callback);
    }

    /** Sessions live for the whole process here, so there is nothing to keep in the bundle. */
    public void onSaveInstanceState(Bundle outState) {
    }
}
