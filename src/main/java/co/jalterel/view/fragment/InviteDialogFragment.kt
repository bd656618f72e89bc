/*
 * Drives a full-screen, non-cancelable dialog showing the current room, its room key with a
 * countdown arc and expiry time, and a shareable room URL. onResume asks the presenter for the
 * room, key and URL, and the presenter answers through the InviteView callbacks, which write into
 * the dialog's views. The URL is also kept in a field so the share area can send it as plain text.
 * The room's cancel button asks the presenter to delete the room; on success talk is stopped, the
 * host activity is told and the dialog is dismissed.
 */
package co.jalterel.view.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import co.jalterel.R
import co.jalterel.audio.TalkController
import co.jalterel.data.model.Room
import co.jalterel.data.model.RoomKey
import co.jalterel.data.model.RoomUrl
import co.jalterel.presenter.InvitePresenter
import co.jalterel.presenter.InviteView
import co.jalterel.presenter.PresenterBlurDialogFragment
import co.jalterel.repository.BonxRepository
import co.jalterel.repository.RoomRepository
import com.squareup.picasso.Picasso
import com.triggertrap.seekarc.SeekArc
import java.text.DateFormat
import java.util.Date
import java.util.Locale

abstract class InviteDialogFragment : PresenterBlurDialogFragment<InvitePresenter>(), InviteView, TalkController {
  /**
   * Built on first access, so it must not be touched before the fragment is attached, since
   * requireContext throws then; the view is set before the presenter is returned, so callbacks
   * reach this fragment from the start.
   */
  override val presenter: InvitePresenter by lazy {
    val presenter = InvitePresenter(requireContext().applicationContext, BonxRepository.getInstance(requireContext().applicationContext), RoomRepository)
    presenter.view = this
    presenter
  }

  override fun setInteractionListener(listenerActivity: Activity?) {
    // The as? cast yields null when the activity does not implement the interface, and every
    // listener call below then does nothing.
    listener = listenerActivity as? OnFragmentInteractionListener
  }

  // Optionally implemented by the host activity to receive dialog events
  interface OnFragmentInteractionListener {
    fun showSettingRoom()
    fun deleteComplete()
  }

  private var listener: OnFragmentInteractionListener? = null
  /**
   * Set only by updateRoomUrl; while it is null, share() returns without sending anything.
   */
  private var url: String? = null

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.fragment_dialog_invite)
    // Together with isCancelable = false below, this leaves the buttons' dialog.cancel() calls as
    // the only way to close the dialog.
    dialog.setCanceledOnTouchOutside(false)
    val window = dialog.window

    if (window != null) {
      window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      // The transparent background and MATCH_PARENT size let the layout's own background cover the
      // whole screen.
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    dialog.findViewById<TextView>(R.id.toolbar_title).setText(R.string.share_title)
    dialog.findViewById<View>(R.id.toolbar_divider).visibility = View.GONE

    dialog.findViewById<View>(R.id.fragment_dialog_invite_share_url_area).setOnClickListener { share() }
    dialog.findViewById<View>(R.id.fragment_dialog_invite_setting_room_area).setOnClickListener {
      listener?.showSettingRoom()
      dialog.cancel()
    }
    dialog.findViewById<View>(R.id.fragment_dialog_invite_ok).setOnClickListener { dialog.cancel() }
    this.isCancelable = false

    return dialog
  }

  override fun onResume() {
    super.onResume()
    // Three separate requests, each answered by its own callback; nothing here depends on the
    // order in which the answers arrive.
    presenter.currentRoom()
    presenter.roomKey()
    presenter.roomUrl()
  }

  // invite view
  override fun onCurrentRoom(room: Room) {
    updateRoom(room)
  }

  override fun onChangeRoomKey(roomKey: RoomKey) {
    updateRoomKey(roomKey)
  }

  override fun onChangeRoomUrl(roomUrl: RoomUrl) {
    updateRoomUrl(roomUrl)
  }

  override fun onDeleteSuccess() {
    // Talk is stopped before the listener hears of the deletion and before the dialog closes.
    stopTalk(requireContext())
    listener?.deleteComplete()
    dialog?.dismiss()
  }

  override fun error(t: Throwable) {
    showErrorDialog(t, this)
  }

  private fun updateRoom(room: Room) {
    dialog?.let { dialog ->
      dialog.findViewById<TextView>(R.id.fragment_dialog_invite_room_name).text = room.getName(requireContext())
      Picasso.with(context).load(room.roomIconUrl).into(dialog.findViewById<ImageView>(R.id.fragment_dialog_invite_room_icon))

      // The listener is bound again on each room update, so it always deletes the room passed most
      // recently.
      dialog.findViewById<View>(R.id.fragment_dialog_invite_cancel).setOnClickListener {
        showProgress(this)
        presenter.delete(room)
      }
    }
  }

  private fun updateRoomKey(roomKey: RoomKey) {
    // The expiry is turned into a java.util.Date, which both seekCurrent and the formatter below
    // use.
    val date = Date(roomKey.expiredAt.toInstant().toEpochMilli())
    dialog?.let { dialog ->
      val seekArc = dialog.findViewById<SeekArc>(R.id.fragment_dialog_invite_seek)
      val (value, remain) = seekCurrent(date)
      seekArc.progress = value
      dialog.findViewById<TextView>(R.id.fragment_dialog_invite_seek_text).text = remain

      val df = DateFormat.getDateTimeInstance(
          DateFormat.MEDIUM,
          DateFormat.SHORT,
          Locale.getDefault())
      val expire = df.format(date.time)

      val expiredText = "${getString(R.string.share_roomkey_validity_text)}: $expire"
      dialog.findViewById<TextView>(R.id.fragment_dialog_invite_expire).text = expiredText

      // Only six-character keys are shown, split 3+3 by two non-breaking spaces, so "123456"
      // becomes "123  456" on one line; keys of any other length leave the text unchanged.
      if (roomKey.key.length == 6) {
        val divide = roomKey.key.take(3) + "\u00a0\u00a0" + roomKey.key.drop(3)
        dialog.findViewById<TextView>(R.id.fragment_dialog_invite_roomkey).text = divide
      }
    }
  }

  private fun updateRoomUrl(roomUrl: RoomUrl) {
    // When the dialog is null the text is not set, but the URL is still stored for sharing.
    dialog?.findViewById<TextView>(R.id.fragment_dialog_invite_url)?.text = roomUrl.url
    url = roomUrl.url
  }

  private fun share() {
    if (url == null) return

    activity?.let { activity ->
      val sendIntent = Intent(Intent.ACTION_SEND)
      sendIntent.type = "text/plain"
      sendIntent.putExtra(Intent.EXTRA_TEXT, url)
      activity.startActivity(sendIntent)
    }
  }

  private val defalutRoomRegex = Regex("^Room\\s\\d{2}/\\d{2}\\s\\d{2}:\\d{2}$")
  /**
   * m is seconds per minute, h = 3600 seconds per hour and d = 86400 seconds per day; maxSec is
   * one day, which maps to a full arc.
   */
  private val m = 60
  private val h = m * m
  private val d = h * 24
  private val seekArcMax = 100
  private val seekArcMin = 0
  private val maxSec = d

  /**
   * The value is floored, so mText(150f) gives 2.5 and displays 2.
   */
  private fun toRemainText(@StringRes resId: Int, v: Float) = getString(resId, Math.floor(v.toDouble()).toLong())
  fun sText(s: Float) = toRemainText(R.string.fragment_dialog_invite_remain_s, s)
  fun mText(s: Float) = toRemainText(R.string.fragment_dialog_invite_remain_m, s / m)
  fun hText(s: Float) = toRemainText(R.string.fragment_dialog_invite_remain_h, s / h)
  fun dText(s: Float) = toRemainText(R.string.fragment_dialog_invite_remain_d, s / d)

  // Maps the remaining time to the seek arc progress and a remaining-time label
  private fun seekCurrent(expiredAt: Date): Pair<Int, String> {
    // Past expiry this is negative.
    val remainingMillis = expiredAt.time - System.currentTimeMillis()

    val s: Float
    if (remainingMillis < 0) {
      s = 0f
    } else {
      // remainingMillis / 1000 is Long division and truncates before the ceil, so 1999 ms gives 1
      // s.
      s = Math.ceil((remainingMillis / 1000).toDouble()).toFloat()
    }

    val i: Int
    if (s < 0) {
      i = seekArcMin
    } else {
      // The remaining fraction of one day scaled to 0..100; for example, 43200 s gives 50, while
      // two days left gives 200.
      i = Math.round((s / maxSec) * seekArcMax)
    }
    val remain: String
    // The label uses the largest unit that fits: under 60 s in seconds, under 3600 s in minutes,
    // under 86400 s in hours, otherwise in days; for example, 5400 s shows 1 hour.
    if (s < m) {
      remain = sText(s)
    } else if (s < h) {
      remain = mText(s)
    } else if (s < d) {
      remain = hText(s)
    } else {
      remain = dText(s)
    }
    return Pair(i, remain)
  }

  private fun isDefaultRoomName(roomName: String) = defalutRoomRegex.matches(roomName)
}
