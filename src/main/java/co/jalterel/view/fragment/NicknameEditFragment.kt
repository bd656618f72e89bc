/*
 * Edits a nickname: onCreate reads the starting value from the arguments, and onCreateView binds
 * it into the layout and attaches two text watchers. On each edit, one watcher re-runs validation
 * to enable or disable the change button, and the other refreshes the length counter. Tapping
 * change hides the keyboard, shows progress and sends the text to the repository. The result is
 * observed on the main thread: success notifies the listener and pops the back stack, while
 * failure shows an error dialog. Pending subscriptions live in one CompositeDisposable, which is
 * cleared when the view is destroyed.
 */
package co.jalterel.view.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import co.jalterel.R
import co.jalterel.databinding.FragmentEditNicknameBinding
import co.jalterel.repository.BonxRepository
import co.jalterel.view.component.DetectableSoftKeyLayout
import co.jalterel.view.component.DialogHelper
import co.jalterel.view.component.KeyboardHelper
import co.jalterel.view.component.TextValidator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class NicknameEditFragment : Fragment(), KeyboardHelper, DialogHelper, TextValidator {

    /**
     * Assigned only in onCreateView, so validate and the button handlers need the view to exist
     * first.
     */
    private lateinit var binding: co.jalterel.databinding.FragmentEditNicknameBinding

    /**
     * Optional; when it is null, a successful save still pops the back stack.
     */
    var listener: OnNicknameEditListenr?=null

    override var progressDialog: ProgressDialogFragment?=null

    /**
     * Cleared rather than disposed in onDestroyView, so it stays usable if the view is recreated.
     */
    protected val disposable = CompositeDisposable()

    override var isActive: Boolean = true

    // Always reports the hosting activity; the stored value is never read back
    override var dialogActivity: Activity? = null
        get() = activity

    var nickname: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Stays null when the key is absent, which skips the preload in onCreateView.
            nickname = requireArguments().getString(ARG_NICKNAME)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_edit_nickname, container, false
        )
        binding.nickname = nickname
        // Makes this fragment available to the layout's binding expressions as the handler.
        binding.handler = this
        val item = binding.root
        val countView = item.findViewById<TextView>(R.id.nickname_word_count)

        val nicknameWatcher : TextWatcher = object : TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

                // Runs after every edit, so the button state always follows the current text.
                validate()
            }
        }

        binding.nicknameEdittext.addTextChangedListener(nicknameWatcher)

        val layout = item.findViewById<DetectableSoftKeyLayout>(R.id.nickname_content)
        layout.listener = (object : DetectableSoftKeyLayout.OnSoftKeyShownListener{
            override fun onSoftKeyShown(isShowing: Boolean) {
                // The button is hidden while the soft keyboard is up and shown when it closes.
                val visibility = if (isShowing) View.GONE else View.VISIBLE
                binding.changeButton.setVisibility(visibility)
            }
        })

        binding.nicknameEdittext.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if(s==null)return
                // Formats the raw, untrimmed length against the fixed 30; for example, typing
                // "abc" passes 3 and 30.
                countView.text = getString(R.string.word_count, s.length, 30)
            }

        })
        if(nickname!=null){
            // setText fires both watchers, so the button state for the preloaded nickname is set
            // before the view is returned.
            binding.nicknameEdittext.setText(nickname)
            binding.nicknameWordCount.setText(nickname!!.length.toString())
        }

        return item
    }

    private fun validate() {
        val editText = binding.nicknameEdittext
        val nn = editText.text.toString().trim()
        // Whitespace-only input such as "   " trims to empty and disables the button without
        // calling validateNickName.
        if (nn.length == 0) {
            binding.changeButton.setEnabled(false)
            return
        }
        val isValid = validateNickName(nn)
        binding.changeButton.setEnabled(isValid)
    }

    override fun onDestroyView() {
        disposable.clear()
        super.onDestroyView()
    }

    fun changeButtonAction(view: View){
        // save and back
        hideKeyBoard(view)
        showProgress(this)
        // Sends the untrimmed text, while validate judged the trimmed form.
        updateNickname(binding.nicknameEdittext.text.toString())
    }

    fun updateNickname(nickname: String){
        // Holding the subscription here lets onDestroyView drop the callbacks of a request still
        // in flight.
        disposable.add(
            BonxRepository
                .getInstance(requireActivity().applicationContext)
                .updateNickname(nickname)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {success(nickname)},
                    {error(it)}
                )
        )
    }

    fun success(nickname: String){
        hideProgress()
        listener?.didFinishEditingNickname(nickname)
        goback()
    }

    fun error(t: Throwable){
        hideProgress()
        // The fragment stays open after an error, so the user can edit and try again.
        showErrorDialog(t, this)
    }

    fun goback(){
        requireActivity().supportFragmentManager.popBackStack()
    }

    companion object {

        const val TAG = "NicknameEditFragment"
        const val ARG_NICKNAME = "nickname"

        /**
         * A null nickname is stored as null, so onCreate leaves the field null and the editor
         * starts empty.
         */
        fun newInstance(nickname: String?): NicknameEditFragment {
            val fragment = NicknameEditFragment()
            val args = Bundle()
            args.putString(ARG_NICKNAME, nickname)
            fragment.arguments = args
            return fragment
        }
    }

    interface OnNicknameEditListenr{
        fun didFinishEditingNickname(nickname: String)
    }
}
