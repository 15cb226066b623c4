/*
 * Fetches a user's settings through RestService and maps the JSON reply onto a SettingsResult with
 * Jackson. The success callback stores the parsed object in the settingsResult field.
 * getSettingsForUser returns whatever that field holds once doGetSettings has returned.
 */
package com.midevia.appsl.score.services;

import android.util.Log;

import com.midevia.appsl.score.model.SettingsResult;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;

public class SettingsService {
    private static final String TAG = "SettingsService";
    SettingsResult settingsResult;
    RestService restService = new RestService();

    public SettingsResult getSettingsForUser(String user_id) {
        final ObjectMapper mapper = new ObjectMapper();
        try {
            restService.doGetSettings(user_id, new RequestCallback() {
                @Override
                public void onCompleteSuccess(JSONObject jsonObject) {
                    try {

                        settingsResult = mapper.readValue(jsonObject.toString(), SettingsResult.class);
                    } catch (Exception e) {
                        Log.e(TAG, "onCompleteSuccess: error in get settings result", e);
                    }
                }

                @Override
                public void onFail(int statusCode, Throwable throwable, JSONObject jsonObject) {
                    Log.e(TAG, " onFail: error in get settings result", throwable);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The field is only updated when onCompleteSuccess runs and parsing succeeds. After a
        // failure or a parse error it keeps its earlier value, which is null on first use.
        return settingsResult;
    }
}
