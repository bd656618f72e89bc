/*
 * Stand-in for the Facebook SDK, facebook-login 5.15.3 (a sign-in service that can't be reached
 * here): only the "/me" request. It answers with the stand-in user the access token belongs to:
 * the token's user id, the name "Stand-in User" and the mail address
 * "fb-<user id>@example.invalid", limited to the fields asked for in the "fields" parameter.
 * As in the SDK, executeAsync answers on the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", callback);
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public String getGraphPath() {
        return graphPath;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = me();
            if (callback != null) {
                callback.onCompleted(me, new GraphResponse(this, me));
            }
        });
    }

    private JSONObject me() {
        String userId = accessToken.getUserId();
        JSONObject user = new JSONObject();
        try {
            put(user, "id", userId);
            put(user, "name", "Stand-in User");
            put(user, "first_name", "Stand-in");
            put(user, "last_name", "User");
            // The SDK leaves the address out when the email permission was not granted.
            if (accessToken.getPermissions().contains("email")) {
                put(user, "email", "fb-" + userId + "@example.invalid");
            }
        } catch (JSONException e) {
            throw new FacebookException(e);
        }
        return user;
    }

    /** Adds the field when no "fields" parameter was given (id and name only) or it names it. */
    private void put(JSONObject user, String field, String value) throws JSONException {
        String fields = parameters.getString("fields");
        boolean wanted;
        if (fields == null) {
            wanted = field.equals("id") || field.equals("name");
        } else {
            wanted = false;
            for (String f : fields.split(",")) {
                if (f.trim().equals(field)) {
                    wanted = true;
                    break;
                }
            }
        }
        if (wanted) {
            user.put(field, value);
        }
    }
}
