package co.jalterel.view.fragment

import android.content.Context
import android.text.Editable
import android.text.TextWatcher

import co.jalterel.Environment

// Stores the text typed into the API address field as the API URL
internal class ApiAddressTextWatcher constructor(private val context: Context) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * Saves the API URL on every change, so each partial value is stored while typing; the
     * application context avoids holding an activity.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        Environment.setApiUrl(context.applicationContext, s.toString())
    }

    override fun afterTextChanged(s: Editable) {}
}
