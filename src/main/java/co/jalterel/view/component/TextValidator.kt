package co.jalterel.view.component

import android.util.Patterns

/**
 * Input rules for the account forms. The *Chars checks only look at the characters typed so far
 * and are used while the user is still typing; the full checks also need a complete value.
 */
interface TextValidator {

    /**
     * A complete mail address, such as "name@example.com".
     */
    fun validateMailAddress(s: CharSequence): Boolean {
        // Both must hold: the character check keeps to ASCII, and the pattern checks the shape.
        return validateMailAddressChars(s) && Patterns.EMAIL_ADDRESS.matcher(s).matches()
    }

    /**
     * Only characters a mail address may hold: ASCII letters, digits and the symbols allowed in
     * an address, with no spaces.
     */
    fun validateMailAddressChars(s: CharSequence): Boolean {
        // An empty value passes, so an empty field is not flagged while typing.
        return s.all { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' || it in MAIL_ADDRESS_SYMBOLS }
    }

    /**
     * A password of at least [PASSWORD_MIN_LENGTH] allowed characters.
     */
    fun validatePassword(s: CharSequence): Boolean {
        return s.length >= PASSWORD_MIN_LENGTH && validatePasswordChars(s)
    }

    /**
     * Only printable ASCII characters other than the space.
     */
    fun validatePasswordChars(s: CharSequence): Boolean {
        // '!'..'~' is 0x21..0x7E, which leaves out the space, control characters and all
        // non-ASCII.
        return s.all { it in '!'..'~' }
    }

    /**
     * A nickname that is not blank and has at most [NICKNAME_MAX_LENGTH] characters.
     */
    fun validateNickName(s: CharSequence): Boolean {
        // length counts UTF-16 units, so a character outside the BMP counts as two.
        return s.isNotBlank() && s.length <= NICKNAME_MAX_LENGTH
    }

    companion object {
        const val PASSWORD_MIN_LENGTH = 6
        const val NICKNAME_MAX_LENGTH = 30
        private const val MAIL_ADDRESS_SYMBOLS = "@.!#$%&'*+-/=?^_`{|}~"
    }
}
