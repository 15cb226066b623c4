/*
 * Receives a request's JSON on success, or status, error and JSON on failure.
 */
package com.midevia.appsl.score.services;

import org.json.JSONObject;

public interface RequestCallback {

	void onCompleteSuccess(JSONObject json);

	void onFail(int statusCode, Throwable error, JSONObject json);
}
