/*
 * Stand-in for the Facebook SDK, facebook-login 5.15.3 (a sign-in service that can't be reached
 * here): the same API for the parts the app calls. The stand-in LoginManager shows no login screen
 * and answers through the callback registered with LoginManager.registerCallback, so there is no
 * activity result to hand on here.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /**
     * Hands an activity result on to the callbacks registered with this manager.
     * @return true when the result belonged to a Facebook request.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // The stand-in's sign-in never goes through an activity result.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
