/*
 * Wraps one shared asynchronous HTTP client so the app can call backend endpoints by name. Each
 * do* method picks a relative path, sometimes builds or adds to the form parameters, and hands
 * them to post or postMultiPart; both prefix the server root through getAbsoluteUrl. Replies pass
 * through a JsonHttpResponseHandler. A JSON object body goes to RequestCallback.onCompleteSuccess,
 * and a failure goes to onFail with its status, throwable and any JSON error body. Every method
 * returns before its request finishes, so callers must act on the outcome only inside the
 * callback. The single static client is shared state, so any setting changed on it applies to
 * every later request.
 */
package com.midevia.appsl.score.services;

import android.util.Log;

import com.midevia.appsl.score.Managers.AppController;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RestService {

    /**
     * Log tag used by most methods here; a few log lines use other literal tags instead.
     */
    private static final String TAG = "RestService";
    /**
     * Default server root, used by getAbsoluteUrl only when the "backend.url" system property is
     * unset.
     */
    private static final String BASE_URL = "https://api.sample-backend.example";

    /**
     * One client for the whole class. It is created once at class load and never replaced, so
     * retry and timeout settings made on it stay in effect for all later calls.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();


    /**
     * GET request
     * */
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // AsyncHttpClient sends GET params as a query string appended to the absolute URL.
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * POST request
     * */
    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        Log.d(TAG, "POST url " + getAbsoluteUrl(url));
        Log.d(TAG, "POST params " + params);
        // The params travel as the request body, and this call returns at once. The handler runs
        // later, when the reply or an error arrives.
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * POST Multipart request
     * */
    public static void postMultiPart(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        Log.d(TAG, "POST url " + getAbsoluteUrl(url));
        Log.d(TAG, "POST paramas " + params);
        // Sets two retries with a 1000 ms pause between them. Because the client is shared, this
        // setting stays in place for every later get and post, not only multipart ones.
        client.setMaxRetriesAndTimeout(2, 1000);
        // loopj's RequestParams decides for itself whether to encode as multipart, based on what
        // it holds. This is the same client.post call that post() makes.
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * Joins the two parts by plain concatenation with no slash handling, so relative paths must
     * start with "/". For example, "/getChats" becomes BASE_URL + "/getChats", while "getChats"
     * would be glued onto the host name. Setting the backend.url system property sends every
     * request to a different server.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return System.getProperty("backend.url", BASE_URL) + relativeUrl;
    }

    /**
     * Adds "device" and location fields to the caller's own params object before posting, so the
     * caller sees those entries afterwards. When params is null nothing is added, and the post
     * goes out with null params.
     */
    public static void doSignUp(final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        String uri = ServiceConstants.SIGN_UP_URI;
        if (params != null) {
            params.put("device", "android");
            // With a location at latitude 45.5 and longitude -73.6, String.valueOf sends lat
            // "45.5" and lon "-73.6". When no location is set, both fall back to the string "0".
            if (AppController.sharedAppController().location != null) {
                params.put("lat", String.valueOf(AppController.sharedAppController().location.getLatitude()));
                params.put("lon", String.valueOf(AppController.sharedAppController().location.getLongitude()));
            } else {
                params.put("lat", "0");
                params.put("lon", "0");
            }
        }
        // Only the JSONObject overloads of the handler are overridden. The callback therefore
        // hears about a reply only when its body parses as a JSON object; callback must be
        // non-null, since both branches call it.
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                // Passing the throwable to Log.w prints its stack trace along with the status
                // code.
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);

            }

        });
    }

    /**
     * Posts the caller's params unchanged. Whatever the server decides about the name comes back
     * inside the JSON body given to onCompleteSuccess, not as a failure.
     */
    public static void doCheckUserName(final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        String uri = ServiceConstants.CHECK_USER_NAME_URI;
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d("", "Status code " + statusCode);
                Log.w("", "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }

    /**
     * Posts the registration params and, for a JSON object reply, logs any error fields before
     * passing the reply on.
     */
    public static void doRegistration(final RequestParams paramsRegistration, final RequestCallback callback) throws JSONException, Exception {
        String uri = ServiceConstants.REGISTER_URI;
        post(uri, paramsRegistration, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d(TAG, "STATUS CODE REGISTRATION " + statusCode);
                // getString throws JSONException when a key is missing or null. If "error" is
                // absent, the catch skips the remaining logs, and a missing error_code or
                // error_message also jumps to the catch. onCompleteSuccess still runs below either
                // way, so the caller must inspect the reply itself to tell an error from a real
                // success.
                try {
                    Log.d(TAG, "Response error??? " + response.getString("error"));
                    if (response.getString("error_code") != null && response.getString("error_message") != null) {
                        Log.d(TAG, "Response error code??? " + response.getString("error_code"));
                        Log.d(TAG, "Response message error??? " + response.getString("error_message"));
                    }
                    Log.d(TAG, "Response JSON " + response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }

    /**
     * Catches every exception thrown while building or sending the request and only logs it. In
     * that case the callback is never called. The filePath value is passed on as doPostImage's url
     * argument.
     */
    public static void doUpdateAvatar(String filePath, String token, String picN, final RequestCallback callback) {
        try {
            doPostImage(filePath, token, picN, callback);
        } catch (Exception e) {
            Log.e(TAG, "error at set param file to post: ", e);
        }
    }

    /**
     * Sends avatar data through the multipart path. token is sent under the key "token", and picN
     * is sent under "picNumber".
     */
    public static void doPostImage(String url, String token, String picN, final RequestCallback callback) throws JSONException, Exception {
        // Targets the same endpoint as doUpdateAvatarFB, but goes through postMultiPart and sends
        // a token instead of a user id.
        String uri = ServiceConstants.UPD_AVATAR_FB_URI;
        RequestParams params = new RequestParams();
        // The url argument is sent under the "url" key; all three values are plain strings.
        params.put(ServiceConstants.URL_PARAM, url);
        params.put("token", token);
        params.put(ServiceConstants.PIC_NUMBER_PARAM, picN);
        // Going through postMultiPart also applies that method's retry setting to the shared
        // client.
        postMultiPart(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d(TAG, "STATUS POST MULTIPART " + statusCode);
                Log.d(TAG, "Response JSON " + response);
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d("", "Status code " + statusCode);
                Log.w("", "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }

        });
    }

    /**
     * Posts the caller's params to the match-maker endpoint without adding any fields.
     */
    public static void doMatchMakerRequest(final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        String uri = ServiceConstants.MATCH_MAKER_URI;
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }

    /**
     * Fetches chats for one user. token is sent under the key "token".
     */
    public static void doGetChats(String token, final RequestCallback callback) throws JSONException, Exception {
        // This path and several below are string literals rather than ServiceConstants entries.
        // Moving an endpoint means checking both the literals and the constants.
        String uri = "/getChats";
        RequestParams param = new RequestParams();
        param.put("token", token);
        post(uri, param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }

    /**
     * user1 is sent under the key "token", the same key doGetChats and doGetSettings use for their
     * token argument. user2 and dialogId go under "user_2" and "dialog_id".
     */
    public static void doSaveChats(String user1, String user2, String dialogId, final RequestCallback callback) throws JSONException, Exception {
        String uri = "/saveChats";
        RequestParams params = new RequestParams();
        params.put("token", user1);
        params.put("user_2", user2);
        params.put("dialog_id", dialogId);
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }

    /**
     * Logs the whole JSON reply through response.toString before forwarding it.
     */
    public static void doCreateGameRequest(final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        String uri = ServiceConstants.CREATE_GAME_URI;
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d("RESTSERVICE", " creategame response " + response.toString());
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }


    /**
     * Same flow as doCreateGameRequest, but posts to a literal path.
     */
    public static void doCreateGameStarRequest(final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        String uri = "/createGameStar";
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d("RESTSERVICE", " creategame response " + response.toString());
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }

    /**
     * Posts the caller's params unchanged to the scores endpoint.
     */
    public static void doMyScore(final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        String uri = ServiceConstants.MY_SCORES_URI;
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }

    public static void doSubmitGameRequest(final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        String uri = ServiceConstants.SUBMIT_GAME_URI;
        // params.toString() is called directly here, so params must be non-null. post by itself
        // only concatenates params into a log string, which tolerates null. Every method below
        // that logs params this way has the same precondition.
        Log.d("RESTSERVICE ", params.toString());
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }

    /**
     * Same shape as doSubmitGameRequest; only the endpoint differs.
     */
    public static void doFinishGameRequest(final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        String uri = ServiceConstants.FINISH_GAME_URI;
        Log.d("RESTSERVICE ", params.toString());
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }

    /**
     * Same as doFinishGameRequest, but posts to a literal path.
     */
    public static void doFinishGameStarRequest(final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        String uri = "/finishGameStar";
        Log.d("RESTSERVICE ", params.toString());
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }

    /**
     * Posts the caller's params to the result endpoint; params must be non-null for the log line.
     */
    public static void doViewResultRequest(final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        String uri = ServiceConstants.VIEW_RESULT_URI;
        Log.d("RESTSERVICE ", params.toString());
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }

    /**
     * Posts a game action; params must be non-null for the log line.
     */
    public static void doGameActionRequest(final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        String uri = ServiceConstants.GAME_ACTION_URI;
        Log.d("RESTSERVICE ", params.toString());
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }

    /**
     * Fetches settings for one user. token is sent under the key "token".
     */
    public static void doGetSettings(String token, final RequestCallback callback) throws JSONException, Exception {
        // Builds a fresh RequestParams that holds only the token.
        RequestParams param = new RequestParams();
        param.put("token", token);
        post(ServiceConstants.SETTINGS_URI, param, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }

        });
    }

    /**
     * Passes the caller's params straight through. The only logging is what post does itself.
     */
    public static void doUpdateSettings(final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        post(ServiceConstants.UPD_SETTINGS_URI, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }

    /**
     * Builds its params from three strings under the user_id, picNumber and url keys and uses
     * plain post. Retry behaviour is whatever postMultiPart last set on the shared client, or the
     * library default if it has never run.
     */
    public static void doUpdateAvatarFB(String userId, String picNumber, String url, final RequestCallback callback) throws JSONException, Exception {
        RequestParams param = new RequestParams();
        param.put(ServiceConstants.USER_ID_PARAM, userId);
        param.put(ServiceConstants.PIC_NUMBER_PARAM, picNumber);
        param.put(ServiceConstants.URL_PARAM, url);
        post(ServiceConstants.UPD_AVATAR_FB_URI, param, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }

    /**
     * Posts to a literal path; params must be non-null for the log line.
     */
    public static void doUpdateUsersRequest(final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        String uri = "/updateUsers";
        Log.d("RESTSERVICE ", params.toString());
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }

    /**
     * Posts to a literal path; params must be non-null for the log line.
     */
    public static void doGameDataRequest(final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        String uri = "/gameData";
        Log.d("RESTSERVICE ", params.toString());
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }


    /**
     * Posts to a literal path; params must be non-null for the log line.
     */
    public static void doCloseAccountRequest(final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        String uri = "/closeAccount";
        Log.d("RESTSERVICE ", params.toString());
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }


    /**
     * Posts to a literal path; params must be non-null for the log line.
     */
    public static void doPurchaseRequest(final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        String uri = "/Purchase";
        Log.d("RESTSERVICE ", params.toString());
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }


    /**
     * Posts to a literal path; params must be non-null for the log line.
     */
    public static void doGeoCodeRequest(final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        String uri = "/geoCode";
        Log.d("RESTSERVICE ", params.toString());
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }


    /**
     * General-purpose entry point. The caller supplies the relative path, which must start with
     * "/" as getAbsoluteUrl requires. The path and params are logged here, then post logs them
     * again with the absolute URL.
     */
    public static void doPost(String uri, final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        Log.d(TAG, "doPost uri " + uri);
        Log.d(TAG, "doPost params " + params);
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }


    /**
     * Logs the full JSON reply before forwarding it, as the create-game methods do.
     */
    public static void doMapRequest(final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        String uri = "/map";
        Log.d("RESTSERVICE ", params.toString());
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d("RESTSERVICE", " map response " + response.toString());
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }


    /**
     * Posts to a literal path; params must be non-null for the log line.
     */
    public static void doUpdateLocationRequest(final RequestParams params, final RequestCallback callback) throws JSONException, Exception {
        String uri = "/updateLocation";
        Log.d("RESTSERVICE ", params.toString());
        post(uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onCompleteSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "Status code " + statusCode);
                Log.w(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                callback.onFail(statusCode, throwable, errorResponse);
            }
        });
    }

}
