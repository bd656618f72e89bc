/*
 * Profile fields and access token from FacebookLogin; only email is nullable.
 */
package co.jalterel.view.component

data class FacebookUser(val id: String, val firstName: String, val lastName: String, val iconUrl: String, val email: String?, val token: String) {
}
