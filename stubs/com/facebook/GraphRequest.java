/* Stand-in for Facebook's Graph API, a server that can't be had here: it keeps the posts in memory and
   answers on the main thread from the token, path and parameters. GET /me/groups (user_groups) lists the
   account's groups; POST /{group-id}/feed or /photos (publish_actions) keeps a post; GET /{group-id}/feed
   lists them. Anything else is an error, whose response has no JSON object. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GraphRequest {

    private static final Map<String, JSONArray> feeds = new HashMap<>();
    private final AccessToken accessToken;
    private final String graphPath;
    private final boolean post;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, String graphPath, boolean post, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.post = post;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, false, callback);
    }

    /** The app sends its fields as parameters and graphObject as null. */
    public static GraphRequest newPostRequest(AccessToken accessToken, String graphPath, JSONObject graphObject,
                                              Callback callback) {
        // graphObject is ignored here; the real newPostRequest sends it as the request body.
        return new GraphRequest(accessToken, graphPath, true, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject answer;
        try {
            // The answer is built at once on the calling thread and only the callback waits for
            // the main looper, while the real SDK sends the request from a background thread.
            answer = answer();
        } catch (JSONException | NumberFormatException e) {
            answer = null;
        }
        final GraphResponse response = new GraphResponse(answer);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response);
            }
        });
    }

    private JSONObject answer() throws JSONException {
        String[] path = graphPath.replaceAll("^/+|/+$", "").split("/");
        // Only two-segment paths are answered; the real Graph API reports failures with an error
        // object, not a missing JSON body.
        if (accessToken == null || path.length != 2) {
            return null;
        }
        Set<String> permissions = accessToken.getPermissions();
        JSONArray feed = feeds.get(path[0]);
        if (!post) {
            if (path[0].equals("me") && path[1].equals("groups")) {
                return permissions.contains("user_groups") ? groups() : null;
            }
            return path[1].equals("feed") ? new JSONObject().put("data", feed == null ? new JSONArray() : feed) : null;
        }
        boolean photo = path[1].equals("photos");
        String message = parameters.getString("message", "");
        byte[] source = parameters.getByteArray("source");
        boolean empty = photo ? source == null || source.length == 0 : message.isEmpty();
        if (!(photo || path[1].equals("feed")) || !permissions.contains("publish_actions") || empty) {
            return null;
        }
        if (feed == null) {
            feed = new JSONArray();
            feeds.put(path[0], feed);
        }
        String id = path[0] + "_" + (feed.length() + 1);
        feed.put(new JSONObject().put("id", id).put("message", message).put("photo", photo));
        return new JSONObject().put("id", id);
    }

    private JSONObject groups() throws JSONException {
        JSONArray groups = FacebookSdk.getAccount().getJSONArray("groups");
        String[] fields = parameters.getString("fields", "id,name").split(",");
        long limit = Long.parseLong(parameters.getString("limit", "25"));
        JSONArray data = new JSONArray();
        for (int i = 0; i < groups.length() && i < limit; i++) {
            JSONObject group = new JSONObject();
            for (String field : fields) {
                group.put(field, groups.getJSONObject(i).opt(field));
            }
            data.put(group);
        }
        return new JSONObject().put("data", data);
    }
}
