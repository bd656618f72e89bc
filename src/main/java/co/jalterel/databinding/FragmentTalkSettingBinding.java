/*
 * Wraps the fragment_talk_setting layout so that callers reach its views through typed final
 * fields instead of repeated id lookups. Both inflate overloads build the view tree from the
 * layout resource and pass its root to bind. bind looks up every listed id under that root, and it
 * calls the private constructor only when all of them are found. The first missing id stops the
 * lookups and raises a NullPointerException naming it, so an instance never exists with an absent
 * view. The binding keeps only view references and no other state.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.jalterel.R;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the tree it was
 * bound from; binding a newly inflated tree needs a new instance from bind or inflate.
 */
public final class FragmentTalkSettingBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; its static type means bind succeeds only when the
   * layout's root view is a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the nested ToolbarBinding built from the view found under this id, not that view itself,
   * so the toolbar's own children are reached through it.
   */
  @NonNull
  public final ToolbarBinding fragmentAccountSettingToolbar;

  @NonNull
  public final Button fragmentTalkDebugEchoCrashReporter;

  @NonNull
  public final SwitchCompat fragmentTalkSettingAllowAllHeadsets;

  @NonNull
  public final SwitchCompat fragmentTalkSettingBonxButton;

  @NonNull
  public final SeekBar fragmentTalkSettingBooster;

  @NonNull
  public final LinearLayout fragmentTalkSettingBoosterArea;

  /**
   * Typed as plain View, so whatever view class the layout uses for this id passes the lookup in
   * bind.
   */
  @NonNull
  public final View fragmentTalkSettingBoosterBase;

  /**
   * This Space comes from androidx.legacy, so the layout must use that class, or a subclass of it,
   * for this id; any other Space class fails the cast in bind.
   */
  @NonNull
  public final Space fragmentTalkSettingBoosterBaseSpace;

  /**
   * Guideline fields are required like every other field: a guideline removed from the layout
   * makes bind throw, unless this field and its lookup are removed along with it.
   */
  @NonNull
  public final Guideline fragmentTalkSettingBoosterGuideline33;

  @NonNull
  public final Guideline fragmentTalkSettingBoosterGuideline66;

  @NonNull
  public final TextView fragmentTalkSettingBoosterTitle;

  @NonNull
  public final LinearLayout fragmentTalkSettingDebugBuildArea;

  @NonNull
  public final LinearLayout fragmentTalkSettingDebugBuildHeader;

  @NonNull
  public final SwitchCompat fragmentTalkSettingMicDirectSpeaker;

  @NonNull
  public final SeekBar fragmentTalkSettingNoise;

  @NonNull
  public final LinearLayout fragmentTalkSettingNoiseArea;

  @NonNull
  public final View fragmentTalkSettingNoiseBase;

  @NonNull
  public final Space fragmentTalkSettingNoiseBaseSpace;

  @NonNull
  public final Guideline fragmentTalkSettingNoiseGuideline25;

  @NonNull
  public final Guideline fragmentTalkSettingNoiseGuideline50;

  @NonNull
  public final Guideline fragmentTalkSettingNoiseGuideline75;

  @NonNull
  public final TextView fragmentTalkSettingNoiseTitle;

  @NonNull
  public final SwitchCompat fragmentTalkSettingTts;

  @NonNull
  public final ImageView fragmentTalkSettingVad;

  @NonNull
  public final FrameLayout fragmentTalkSettingVadArea;

  @NonNull
  public final SeekBar fragmentTalkSettingVolume;

  @NonNull
  public final Guideline fragmentTalkSettingVolumeGuidelineLeft;

  @NonNull
  public final Guideline fragmentTalkSettingVolumeGuidelineRight;

  @NonNull
  public final TextView fragmentTalkSettingVolumeTitle;

  @NonNull
  public final SwitchCompat fragmentTalkSettingWhitelist;

  @NonNull
  public final RelativeLayout fragmentTalkSettingWhitelistArea;

  @NonNull
  public final ImageView fragmentTalkSettingWhitelistArrow;

  /**
   * Private so that bind is the only way to build an instance, and bind calls it only after every
   * lookup returned non-null; many parameters share a type, so a reordered argument in that call
   * would still compile.
   */
  private FragmentTalkSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolbarBinding fragmentAccountSettingToolbar,
      @NonNull Button fragmentTalkDebugEchoCrashReporter,
      @NonNull SwitchCompat fragmentTalkSettingAllowAllHeadsets,
      @NonNull SwitchCompat fragmentTalkSettingBonxButton,
      @NonNull SeekBar fragmentTalkSettingBooster,
      @NonNull LinearLayout fragmentTalkSettingBoosterArea,
      @NonNull View fragmentTalkSettingBoosterBase,
      @NonNull Space fragmentTalkSettingBoosterBaseSpace,
      @NonNull Guideline fragmentTalkSettingBoosterGuideline33,
      @NonNull Guideline fragmentTalkSettingBoosterGuideline66,
      @NonNull TextView fragmentTalkSettingBoosterTitle,
      @NonNull LinearLayout fragmentTalkSettingDebugBuildArea,
      @NonNull LinearLayout fragmentTalkSettingDebugBuildHeader,
      @NonNull SwitchCompat fragmentTalkSettingMicDirectSpeaker,
      @NonNull SeekBar fragmentTalkSettingNoise,
      @NonNull LinearLayout fragmentTalkSettingNoiseArea, @NonNull View fragmentTalkSettingNoiseBase,
      @NonNull Space fragmentTalkSettingNoiseBaseSpace,
      @NonNull Guideline fragmentTalkSettingNoiseGuideline25,
      @NonNull Guideline fragmentTalkSettingNoiseGuideline50,
      @NonNull Guideline fragmentTalkSettingNoiseGuideline75,
      @NonNull TextView fragmentTalkSettingNoiseTitle, @NonNull SwitchCompat fragmentTalkSettingTts,
      @NonNull ImageView fragmentTalkSettingVad, @NonNull FrameLayout fragmentTalkSettingVadArea,
      @NonNull SeekBar fragmentTalkSettingVolume,
      @NonNull Guideline fragmentTalkSettingVolumeGuidelineLeft,
      @NonNull Guideline fragmentTalkSettingVolumeGuidelineRight,
      @NonNull TextView fragmentTalkSettingVolumeTitle,
      @NonNull SwitchCompat fragmentTalkSettingWhitelist,
      @NonNull RelativeLayout fragmentTalkSettingWhitelistArea,
      @NonNull ImageView fragmentTalkSettingWhitelistArrow) {
    this.rootView = rootView;
    this.fragmentAccountSettingToolbar = fragmentAccountSettingToolbar;
    this.fragmentTalkDebugEchoCrashReporter = fragmentTalkDebugEchoCrashReporter;
    this.fragmentTalkSettingAllowAllHeadsets = fragmentTalkSettingAllowAllHeadsets;
    this.fragmentTalkSettingBonxButton = fragmentTalkSettingBonxButton;
    this.fragmentTalkSettingBooster = fragmentTalkSettingBooster;
    this.fragmentTalkSettingBoosterArea = fragmentTalkSettingBoosterArea;
    this.fragmentTalkSettingBoosterBase = fragmentTalkSettingBoosterBase;
    this.fragmentTalkSettingBoosterBaseSpace = fragmentTalkSettingBoosterBaseSpace;
    this.fragmentTalkSettingBoosterGuideline33 = fragmentTalkSettingBoosterGuideline33;
    this.fragmentTalkSettingBoosterGuideline66 = fragmentTalkSettingBoosterGuideline66;
    this.fragmentTalkSettingBoosterTitle = fragmentTalkSettingBoosterTitle;
    this.fragmentTalkSettingDebugBuildArea = fragmentTalkSettingDebugBuildArea;
    this.fragmentTalkSettingDebugBuildHeader = fragmentTalkSettingDebugBuildHeader;
    this.fragmentTalkSettingMicDirectSpeaker = fragmentTalkSettingMicDirectSpeaker;
    this.fragmentTalkSettingNoise = fragmentTalkSettingNoise;
    this.fragmentTalkSettingNoiseArea = fragmentTalkSettingNoiseArea;
    this.fragmentTalkSettingNoiseBase = fragmentTalkSettingNoiseBase;
    this.fragmentTalkSettingNoiseBaseSpace = fragmentTalkSettingNoiseBaseSpace;
    this.fragmentTalkSettingNoiseGuideline25 = fragmentTalkSettingNoiseGuideline25;
    this.fragmentTalkSettingNoiseGuideline50 = fragmentTalkSettingNoiseGuideline50;
    this.fragmentTalkSettingNoiseGuideline75 = fragmentTalkSettingNoiseGuideline75;
    this.fragmentTalkSettingNoiseTitle = fragmentTalkSettingNoiseTitle;
    this.fragmentTalkSettingTts = fragmentTalkSettingTts;
    this.fragmentTalkSettingVad = fragmentTalkSettingVad;
    this.fragmentTalkSettingVadArea = fragmentTalkSettingVadArea;
    this.fragmentTalkSettingVolume = fragmentTalkSettingVolume;
    this.fragmentTalkSettingVolumeGuidelineLeft = fragmentTalkSettingVolumeGuidelineLeft;
    this.fragmentTalkSettingVolumeGuidelineRight = fragmentTalkSettingVolumeGuidelineRight;
    this.fragmentTalkSettingVolumeTitle = fragmentTalkSettingVolumeTitle;
    this.fragmentTalkSettingWhitelist = fragmentTalkSettingWhitelist;
    this.fragmentTalkSettingWhitelistArea = fragmentTalkSettingWhitelistArea;
    this.fragmentTalkSettingWhitelistArrow = fragmentTalkSettingWhitelistArrow;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers get RelativeLayout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the tree gets no parent, so LayoutInflater has no
   * parent to build layout params for the root from.
   */
  @NonNull
  public static FragmentTalkSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching, so LayoutInflater returns the new root
   * itself rather than the parent, which is what bind needs; parent is still passed so the root
   * gets layout params made for it.
   */
  @NonNull
  public static FragmentTalkSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_talk_setting, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws; the add happens
    // before bind, so the root is already attached if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any inflated tree, not only one from inflate; it throws NullPointerException for the
   * first missing id, and ClassCastException if a found view or the root is not of the declared
   * type.
   */
  @NonNull
  public static FragmentTalkSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error below.
    int id;
    // Every failed lookup breaks out of this labeled block to the error path after it, and the
    // block's only normal exit is the return at its end, so reaching the code after it always
    // means a lookup failed.
    missingId: {
      // Checked first, so if the toolbar and any later view are both missing, the toolbar's id is
      // the one reported.
      id = R.id.fragment_account_setting_toolbar;
      View fragmentAccountSettingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountSettingToolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind runs only after the included root was found; anything it throws
      // propagates straight out of this method, outside the labeled block's error path.
      ToolbarBinding binding_fragmentAccountSettingToolbar = ToolbarBinding.bind(fragmentAccountSettingToolbar);

      id = R.id.fragment_talk_debug_echo_crash_reporter;
      // findChildViewById is generic, so the cast to Button happens at this assignment; a view of
      // another class under this id throws ClassCastException instead of taking the missing-view
      // path.
      Button fragmentTalkDebugEchoCrashReporter = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkDebugEchoCrashReporter == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_allow_all_headsets;
      SwitchCompat fragmentTalkSettingAllowAllHeadsets = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingAllowAllHeadsets == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_bonx_button;
      // Both switches are found separately by their own ids, so a layout holding only one of them
      // fails here or at the earlier lookup, whichever id is absent.
      SwitchCompat fragmentTalkSettingBonxButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingBonxButton == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_booster;
      SeekBar fragmentTalkSettingBooster = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingBooster == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_booster_area;
      LinearLayout fragmentTalkSettingBoosterArea = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingBoosterArea == null) {
        break missingId;
      }

      // Asked for as a plain View, so this lookup can fail only when the id is absent, never on
      // the view's class.
      id = R.id.fragment_talk_setting_booster_base;
      View fragmentTalkSettingBoosterBase = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingBoosterBase == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_booster_base_space;
      Space fragmentTalkSettingBoosterBaseSpace = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingBoosterBaseSpace == null) {
        break missingId;
      }

      // Guideline lookups follow the same rule as visible views: the guideline needs this id
      // somewhere under the root, or bind fails.
      id = R.id.fragment_talk_setting_booster_guideline_33;
      Guideline fragmentTalkSettingBoosterGuideline33 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingBoosterGuideline33 == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_booster_guideline_66;
      Guideline fragmentTalkSettingBoosterGuideline66 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingBoosterGuideline66 == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_booster_title;
      TextView fragmentTalkSettingBoosterTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingBoosterTitle == null) {
        break missingId;
      }

      // Both debug views are required in every layout variant that bind sees, because this lookup
      // has no optional path.
      id = R.id.fragment_talk_setting_debug_build_area;
      LinearLayout fragmentTalkSettingDebugBuildArea = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingDebugBuildArea == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_debug_build_header;
      LinearLayout fragmentTalkSettingDebugBuildHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingDebugBuildHeader == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_mic_direct_speaker;
      SwitchCompat fragmentTalkSettingMicDirectSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingMicDirectSpeaker == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_noise;
      SeekBar fragmentTalkSettingNoise = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingNoise == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_noise_area;
      LinearLayout fragmentTalkSettingNoiseArea = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingNoiseArea == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_noise_base;
      View fragmentTalkSettingNoiseBase = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingNoiseBase == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_noise_base_space;
      Space fragmentTalkSettingNoiseBaseSpace = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingNoiseBaseSpace == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_noise_guideline_25;
      Guideline fragmentTalkSettingNoiseGuideline25 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingNoiseGuideline25 == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_noise_guideline_50;
      Guideline fragmentTalkSettingNoiseGuideline50 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingNoiseGuideline50 == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_noise_guideline_75;
      Guideline fragmentTalkSettingNoiseGuideline75 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingNoiseGuideline75 == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_noise_title;
      TextView fragmentTalkSettingNoiseTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingNoiseTitle == null) {
        break missingId;
      }

      // Each SwitchCompat lookup needs the layout to use that class or a subclass for its id; a
      // platform Switch there would fail the cast.
      id = R.id.fragment_talk_setting_tts;
      SwitchCompat fragmentTalkSettingTts = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingTts == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_vad;
      ImageView fragmentTalkSettingVad = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingVad == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_vad_area;
      FrameLayout fragmentTalkSettingVadArea = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingVadArea == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_volume;
      SeekBar fragmentTalkSettingVolume = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingVolume == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_volume_guideline_left;
      Guideline fragmentTalkSettingVolumeGuidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingVolumeGuidelineLeft == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_volume_guideline_right;
      Guideline fragmentTalkSettingVolumeGuidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingVolumeGuidelineRight == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_volume_title;
      TextView fragmentTalkSettingVolumeTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingVolumeTitle == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_whitelist;
      SwitchCompat fragmentTalkSettingWhitelist = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingWhitelist == null) {
        break missingId;
      }

      id = R.id.fragment_talk_setting_whitelist_area;
      RelativeLayout fragmentTalkSettingWhitelistArea = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingWhitelistArea == null) {
        break missingId;
      }

      // Last lookup: once it passes, every local here is non-null, which is what the constructor's
      // @NonNull parameters rely on.
      id = R.id.fragment_talk_setting_whitelist_arrow;
      ImageView fragmentTalkSettingWhitelistArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTalkSettingWhitelistArrow == null) {
        break missingId;
      }

      // The root is cast only here, after all child lookups, so a root of the wrong type still
      // passes every lookup and then fails with ClassCastException at this point.
      return new FragmentTalkSettingBinding((RelativeLayout) rootView,
          binding_fragmentAccountSettingToolbar, fragmentTalkDebugEchoCrashReporter,
          fragmentTalkSettingAllowAllHeadsets, fragmentTalkSettingBonxButton,
          fragmentTalkSettingBooster, fragmentTalkSettingBoosterArea, fragmentTalkSettingBoosterBase,
          fragmentTalkSettingBoosterBaseSpace, fragmentTalkSettingBoosterGuideline33,
          fragmentTalkSettingBoosterGuideline66, fragmentTalkSettingBoosterTitle,
          fragmentTalkSettingDebugBuildArea, fragmentTalkSettingDebugBuildHeader,
          fragmentTalkSettingMicDirectSpeaker, fragmentTalkSettingNoise, fragmentTalkSettingNoiseArea,
          fragmentTalkSettingNoiseBase, fragmentTalkSettingNoiseBaseSpace,
          fragmentTalkSettingNoiseGuideline25, fragmentTalkSettingNoiseGuideline50,
          fragmentTalkSettingNoiseGuideline75, fragmentTalkSettingNoiseTitle,
          fragmentTalkSettingTts, fragmentTalkSettingVad, fragmentTalkSettingVadArea,
          fragmentTalkSettingVolume, fragmentTalkSettingVolumeGuidelineLeft,
          fragmentTalkSettingVolumeGuidelineRight, fragmentTalkSettingVolumeTitle,
          fragmentTalkSettingWhitelist, fragmentTalkSettingWhitelistArea,
          fragmentTalkSettingWhitelistArrow);
    }
    // `id` still holds the id of the lookup that failed, so the name reported is the first missing
    // view, for example "co.jalterel:id/fragment_talk_setting_vad".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means the results of bind and inflate never need a null
    // check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
