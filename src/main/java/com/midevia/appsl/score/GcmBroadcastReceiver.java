package com.midevia.appsl.score;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.midevia.appsl.score.Managers.AppController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the game pushes (com.google.android.c2dm.intent.RECEIVE). A push carries its "type"
 * ("game_invite", or a result) and its "game_id"; both are kept in AppController as the pending
 * notification, a JSON text such as {"type":"game_invite","game_id":"7"}, and HomeActivity is told
 * through ACTION_PUSH to show it. Pushes without a game_id are not about a game and are left alone.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH = "com.midevia.appsl.score.PUSH";
    private static final String TAG = GcmBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String gameId = intent.getStringExtra("game_id");
        if (gameId == null) {
            return;
        }
        try {
            JSONObject push = new JSONObject();
            push.put("type", intent.getStringExtra("type"));
            push.put("game_id", gameId);
            AppController.sharedAppController().setNotifPending(push.toString());
        } catch (JSONException e) {
            Log.e(TAG, "push not kept", e);
            return;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_PUSH));
    }
}
