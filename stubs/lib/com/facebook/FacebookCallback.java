/*
 * Stand-in for the Facebook SDK, facebook-login 5.15.3 (a sign-in service that can't be reached
 * here): the same API for the parts the app calls.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
