/*
 * Starts a Facebook SDK login from a fragment and turns a successful result into a FacebookUser
 * through a Graph "me" request. facebookLogin registers a callback on the implementer's
 * callbackManager and then asks for the public_profile and email permissions. The host must
 * forward its activity results to onActivityResultFacebookLogin so that callbackManager can
 * deliver onSuccess. createFacebookUser then fetches the profile asynchronously and hands the
 * built user to the caller's lambda. Cancel, error, a null result or a null Graph user all end the
 * flow without calling success.
 */
package co.jalterel.view.component

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import co.jalterel.stringAt
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

internal interface FacebookLogin {

    val callbackManager: CallbackManager

    fun facebookLogin(fragment: Fragment, success: (FacebookUser) -> Unit) {
        val loginManager = LoginManager.getInstance()
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult?) {
                result ?: return
                val callback = success
                createFacebookUser(result) {
                    callback(it)
                }
            }

            override fun onCancel() {
                // noop.
            }

            override fun onError(error: FacebookException) {
                // noop.
            }
        })
        loginManager.logInWithReadPermissions(fragment, listOf("public_profile", "email"))
    }

    private fun createFacebookUser(loginResult: LoginResult, callback: (FacebookUser) -> Unit) {
        val request = GraphRequest.newMeRequest(loginResult.accessToken, { user, _ ->
            user ?: return@newMeRequest
            // getString throws if a field is absent, so id and the two names are required, while
            // email goes through stringAt and becomes the nullable email field.
            val id = user.getString("id")
            val firstName = user.getString("first_name")
            val lastName = user.getString("last_name")
            val iconUrl = getIconUrl(id)
            val email = user.stringAt("email")
            val token = loginResult.accessToken.token
            callback(FacebookUser(
                id,
                firstName,
                lastName,
                iconUrl,
                email,
                token
            ))
        })
        val params = Bundle()
        params.putString("fields", "id,email,first_name,last_name")
        request.parameters = params
        request.executeAsync()
    }

    /**
     * Built from the user id alone, with no token, and asks for a 300 by 300 picture.
     */
    private fun getIconUrl(id: String): String {
        val version = "v2.10"
        return "http://graph.facebook.com/$version/$id/picture?width=300&height=300"
    }

    fun onActivityResultFacebookLogin(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

}
