// Stand-in for the Facebook SDK 3.x (a sign-in service): a Graph API request, answered from the
// account of the session that makes it: "me", "me/albums" and "{album id}/photos". The answers
// come on the main looper, as the SDK's do.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {

    private final Session session;
    private final String graphPath;
    private final Callback callback;

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    /**
     * The parameters and HTTP method are dropped here, unlike the SDK, whose Request sends them
     * with its call to the Graph API.
     */
    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                if (callback != null) {
                    callback.onCompleted((GraphUser) response.getGraphObject(), response);
                }
            }
        });
    }

    /**
     * This returns nothing, unlike the SDK, whose executeAsync and executeBatchAsync return the
     * RequestAsyncTask that runs the requests off the main thread; here the requests themselves
     * run on the main looper.
     */
    public final void executeAsync() {
        executeBatchAsync(this);
    }

    public static void executeBatchAsync(final Request... requests) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Request request : requests) {
                    Response response = request.execute();
                    if (request.callback != null) {
                        request.callback.onCompleted(response);
                    }
                }
            }
        });
    }

    /**
     * Answers come from the session's account file and no network call is made, unlike the SDK,
     * which sends the request to the Graph API over HTTP.
     */
    private Response execute() {
        JSONObject account = session == null ? null : session.getAccount();
        if (account == null) {
            return error(FacebookRequestError.Category.AUTHENTICATION_REOPEN_SESSION,
                    "An open session is required to call the Graph API");
        }
        try {
            if (graphPath.equals("me")) {
                return new Response(new JsonGraphObject(me(account)), null);
            }
            if (graphPath.equals("me/albums")) {
                return new Response(new JsonGraphObject(albums(account)), null);
            }
            if (graphPath.endsWith("/photos")) {
                String albumId = graphPath.substring(0, graphPath.length() - "/photos".length());
                JSONObject photos = photos(account, albumId);
                if (photos != null) {
                    return new Response(new JsonGraphObject(photos), null);
                }
            }
        } catch (JSONException e) {
            return error(FacebookRequestError.Category.OTHER, e.getMessage());
        }
        return error(FacebookRequestError.Category.BAD_REQUEST, "Unknown path components: /" + graphPath);
    }

    private static Response error(FacebookRequestError.Category category, String message) {
        return new Response(null, new FacebookRequestError(category, message));
    }

    private boolean granted(String permission) {
        return session.getPermissions().contains(permission);
    }

    /** The profile; email and birthday only with the permissions that grant them. */
    private JSONObject me(JSONObject account) throws JSONException {
        JSONObject me = new JSONObject(account.toString());
        me.remove("albums");
        if (!granted("email")) {
            me.remove("email");
        }
        if (!granted("user_birthday")) {
            me.remove("birthday");
        }
        return me;
    }

    /** The albums, each with its owner, photo count and cover (its first photo); none without user_photos. */
    private JSONObject albums(JSONObject account) throws JSONException {
        JSONArray data = new JSONArray();
        JSONArray albums = account.optJSONArray("albums");
        if (albums != null && granted("user_photos")) {
            for (int i = 0; i < albums.length(); i++) {
                JSONObject album = new JSONObject(albums.getJSONObject(i).toString());
                JSONArray photos = album.optJSONArray("photos");
                album.remove("photos");
                album.put("from", new JSONObject().put("id", account.getString("id")).put("name", account.getString("name")));
                album.put("count", photos == null ? 0 : photos.length());
                if (photos != null && photos.length() > 0) {
                    album.put("cover_photo", photos.getJSONObject(0).getString("id"));
                }
                data.put(album);
            }
        }
        return new JSONObject().put("data", data);
    }

    /** The album's photos (none without user_photos), or null when the account has no such album. */
    private JSONObject photos(JSONObject account, String albumId) throws JSONException {
        JSONArray albums = account.optJSONArray("albums");
        if (albums == null) {
            return null;
        }
        for (int i = 0; i < albums.length(); i++) {
            JSONObject album = albums.getJSONObject(i);
            if (albumId.equals(album.optString("id"))) {
                JSONArray photos = album.optJSONArray("photos");
                if (photos == null || !granted("user_photos")) {
                    photos = new JSONArray();
                }
                return new JSONObject().put("data", new JSONArray(photos.toString()));
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "{Request: graphPath: /" + graphPath + "}";
    }
}
