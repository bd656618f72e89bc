/*
 * Stand-in for the Facebook SDK, facebook-login 5.15.3 (a sign-in service that can't be reached
 * here): LoginManager shows no login screen. logInWithReadPermissions completes the sign-in at
 * once, on the main thread as in the SDK: it calls onSuccess of the callback last registered with
 * registerCallback, with a LoginResult whose AccessToken has a newly generated token, grants every
 * permission asked for, and belongs to this install's stand-in Facebook user (an id made once per
 * install and kept in the app's shared preferences, so signing in again finds the same account).
 */
package com.facebook.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {

    private static final String PREFERENCES = "com.facebook.login.standin";
    private static final String KEY_USER_ID = "user_id";
    private static final String APPLICATION_ID = "standin";

    private static LoginManager instance;

    private final SecureRandom random = new SecureRandom();
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // callbackManager is ignored here. The SDK registers the callback with it and answers
        // through its onActivityResult.
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        Context context = fragment.requireContext().getApplicationContext();
        Set<String> granted = new HashSet<>(permissions);
        // Unlike the SDK, this does not make the token the current one.
        AccessToken token = new AccessToken(newToken(), APPLICATION_ID, userId(context), granted);
        LoginResult result = new LoginResult(token, granted, Collections.<String>emptySet());
        FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onSuccess(result);
            }
        });
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder("EAAstandin");
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    private synchronized String userId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String userId = preferences.getString(KEY_USER_ID, null);
        if (userId == null) {
            // Facebook user ids are decimal numbers; 15 digits like real ones.
            userId = Long.toString(100000000000000L + (random.nextLong() & Long.MAX_VALUE) % 900000000000000L);
            preferences.edit().putString(KEY_USER_ID, userId).apply();
        }
        return userId;
    }
}
