/*
 * Binds the views of the fragment_bonx_earphone_test layout into one holder. Both inflate
 * overloads inflate the layout and hand its root to bind. bind looks up seven child views by ID
 * and wraps them, with the root, in an instance whose fields never change. A caller either
 * inflates through inflate or calls bind on a view it already inflated. bind throws on the first
 * missing view, and the constructor is private, so every instance it returns has all seven views
 * present. The layout root must be a LinearLayout, because bind casts it.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.jalterel.R;

public final class FragmentBonxEarphoneTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView bonxEarphoneTestArea;

  @NonNull
  public final ImageButton fragmentBonxEarphoneTestBtnTts;

  @NonNull
  public final TextView fragmentBonxEarphoneTestDescriptionMic;

  @NonNull
  public final TextView fragmentBonxEarphoneTestDescriptionSpeaker;

  @NonNull
  public final FrameLayout fragmentBonxEarphoneTestDeviceInfo;

  @NonNull
  public final TextView fragmentBonxEarphoneTestDeviceName;

  @NonNull
  public final SeekBar fragmentBonxEarphoneTestVolume;

  /**
   * Private, so instances come only from bind, which has already checked each view for null before
   * calling here.
   */
  private FragmentBonxEarphoneTestBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView bonxEarphoneTestArea, @NonNull ImageButton fragmentBonxEarphoneTestBtnTts,
      @NonNull TextView fragmentBonxEarphoneTestDescriptionMic,
      @NonNull TextView fragmentBonxEarphoneTestDescriptionSpeaker,
      @NonNull FrameLayout fragmentBonxEarphoneTestDeviceInfo,
      @NonNull TextView fragmentBonxEarphoneTestDeviceName,
      @NonNull SeekBar fragmentBonxEarphoneTestVolume) {
    this.rootView = rootView;
    this.bonxEarphoneTestArea = bonxEarphoneTestArea;
    this.fragmentBonxEarphoneTestBtnTts = fragmentBonxEarphoneTestBtnTts;
    this.fragmentBonxEarphoneTestDescriptionMic = fragmentBonxEarphoneTestDescriptionMic;
    this.fragmentBonxEarphoneTestDescriptionSpeaker = fragmentBonxEarphoneTestDescriptionSpeaker;
    this.fragmentBonxEarphoneTestDeviceInfo = fragmentBonxEarphoneTestDeviceInfo;
    this.fragmentBonxEarphoneTestDeviceName = fragmentBonxEarphoneTestDeviceName;
    this.fragmentBonxEarphoneTestVolume = fragmentBonxEarphoneTestVolume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBonxEarphoneTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not resolve the root's layout params against a container,
    // and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBonxEarphoneTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches afterwards. With true, the inflater returns
    // parent instead of the layout root, and bind needs the layout root itself.
    View root = inflater.inflate(R.layout.fragment_bonx_earphone_test, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBonxEarphoneTestBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the ID that failed,
    // which skips the return. Control reaches the code after the block only on a miss.
    missingId: {
      id = R.id.bonx_earphone_test_area;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself.
      ScrollView bonxEarphoneTestArea = ViewBindings.findChildViewById(rootView, id);
      if (bonxEarphoneTestArea == null) {
        break missingId;
      }

      id = R.id.fragment_bonx_earphone_test_btn_tts;
      ImageButton fragmentBonxEarphoneTestBtnTts = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBonxEarphoneTestBtnTts == null) {
        break missingId;
      }

      id = R.id.fragment_bonx_earphone_test_description_mic;
      TextView fragmentBonxEarphoneTestDescriptionMic = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBonxEarphoneTestDescriptionMic == null) {
        break missingId;
      }

      id = R.id.fragment_bonx_earphone_test_description_speaker;
      TextView fragmentBonxEarphoneTestDescriptionSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBonxEarphoneTestDescriptionSpeaker == null) {
        break missingId;
      }

      id = R.id.fragment_bonx_earphone_test_device_info;
      FrameLayout fragmentBonxEarphoneTestDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBonxEarphoneTestDeviceInfo == null) {
        break missingId;
      }

      id = R.id.fragment_bonx_earphone_test_device_name;
      TextView fragmentBonxEarphoneTestDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBonxEarphoneTestDeviceName == null) {
        break missingId;
      }

      id = R.id.fragment_bonx_earphone_test_volume;
      SeekBar fragmentBonxEarphoneTestVolume = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBonxEarphoneTestVolume == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a root that is not a
      // LinearLayout fails here with ClassCastException rather than the missing-view error.
      return new FragmentBonxEarphoneTestBinding((LinearLayout) rootView, bonxEarphoneTestArea,
          fragmentBonxEarphoneTestBtnTts, fragmentBonxEarphoneTestDescriptionMic,
          fragmentBonxEarphoneTestDescriptionSpeaker, fragmentBonxEarphoneTestDeviceInfo,
          fragmentBonxEarphoneTestDeviceName, fragmentBonxEarphoneTestVolume);
    }
    // Turns the numeric ID into its resource name in package:type/entry form, so the message names
    // the entry, e.g. id/fragment_bonx_earphone_test_volume when the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
