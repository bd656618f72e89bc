/*
 * Declares the data-binding type for the pager_tutorial_test layout, exposing twenty of its views
 * as public final fields. Those views include SeekBars, text and image views, and layout-only
 * helpers such as ConstraintLayout Guidelines and a Space. The class is abstract: its static
 * inflate and bind methods send the layout id through ViewDataBinding, which supplies the concrete
 * instance. Overloads without a component use DataBindingUtil.getDefaultComponent() and forward to
 * the deprecated ones that take it explicitly.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;

public abstract class PagerTutorialTestBinding extends ViewDataBinding {
  /**
   * The fields are final and set only in the constructor, so callers can change the views' state
   * but cannot swap in different views.
   */
  @NonNull
  public final ScrollView bonxEarphoneTestArea;

  @NonNull
  public final ImageButton pagerTutorialTestBtnTts;

  @NonNull
  public final TextView pagerTutorialTestDescriptionMic;

  @NonNull
  public final TextView pagerTutorialTestDescriptionSpeaker;

  @NonNull
  public final FrameLayout pagerTutorialTestDeviceInfo;

  @NonNull
  public final TextView pagerTutorialTestDeviceName;

  /**
   * Two SeekBars are exposed, this one and pagerTutorialTestVolume; any listeners or ranges on
   * them are set by code that uses this binding, not here.
   */
  @NonNull
  public final SeekBar pagerTutorialTestNoise;

  @NonNull
  public final LinearLayout pagerTutorialTestNoiseArea;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View pagerTutorialTestNoiseBase;

  @NonNull
  public final Space pagerTutorialTestNoiseBaseSpace;

  /**
   * Guideline is a ConstraintLayout positioning helper that is not drawn; it is exposed so its
   * position can be read or moved from code.
   */
  @NonNull
  public final Guideline pagerTutorialTestNoiseGuideline25;

  @NonNull
  public final Guideline pagerTutorialTestNoiseGuideline50;

  @NonNull
  public final Guideline pagerTutorialTestNoiseGuideline75;

  @NonNull
  public final TextView pagerTutorialTestNoiseTitle;

  @NonNull
  public final ImageView pagerTutorialTestVad;

  @NonNull
  public final FrameLayout pagerTutorialTestVadArea;

  @NonNull
  public final SeekBar pagerTutorialTestVolume;

  @NonNull
  public final Guideline pagerTutorialTestVolumeGuidelineLeft;

  @NonNull
  public final Guideline pagerTutorialTestVolumeGuidelineRight;

  @NonNull
  public final TextView pagerTutorialTestVolumeTitle;

  /**
   * Each parameter is stored in the field with the same name. A subclass must pass the views in
   * exactly this order, because several neighbouring parameters share a type, for example three
   * Guidelines in a row, and a swap would still compile.
   */
  protected PagerTutorialTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView bonxEarphoneTestArea, ImageButton pagerTutorialTestBtnTts,
      TextView pagerTutorialTestDescriptionMic, TextView pagerTutorialTestDescriptionSpeaker,
      FrameLayout pagerTutorialTestDeviceInfo, TextView pagerTutorialTestDeviceName,
      SeekBar pagerTutorialTestNoise, LinearLayout pagerTutorialTestNoiseArea,
      View pagerTutorialTestNoiseBase, Space pagerTutorialTestNoiseBaseSpace,
      Guideline pagerTutorialTestNoiseGuideline25, Guideline pagerTutorialTestNoiseGuideline50,
      Guideline pagerTutorialTestNoiseGuideline75, TextView pagerTutorialTestNoiseTitle,
      ImageView pagerTutorialTestVad, FrameLayout pagerTutorialTestVadArea,
      SeekBar pagerTutorialTestVolume, Guideline pagerTutorialTestVolumeGuidelineLeft,
      Guideline pagerTutorialTestVolumeGuidelineRight, TextView pagerTutorialTestVolumeTitle) {
    // _localFieldCount is passed straight to ViewDataBinding; this class stores only the views.
    super(_bindingComponent, _root, _localFieldCount);
    this.bonxEarphoneTestArea = bonxEarphoneTestArea;
    this.pagerTutorialTestBtnTts = pagerTutorialTestBtnTts;
    this.pagerTutorialTestDescriptionMic = pagerTutorialTestDescriptionMic;
    this.pagerTutorialTestDescriptionSpeaker = pagerTutorialTestDescriptionSpeaker;
    this.pagerTutorialTestDeviceInfo = pagerTutorialTestDeviceInfo;
    this.pagerTutorialTestDeviceName = pagerTutorialTestDeviceName;
    this.pagerTutorialTestNoise = pagerTutorialTestNoise;
    this.pagerTutorialTestNoiseArea = pagerTutorialTestNoiseArea;
    this.pagerTutorialTestNoiseBase = pagerTutorialTestNoiseBase;
    this.pagerTutorialTestNoiseBaseSpace = pagerTutorialTestNoiseBaseSpace;
    this.pagerTutorialTestNoiseGuideline25 = pagerTutorialTestNoiseGuideline25;
    this.pagerTutorialTestNoiseGuideline50 = pagerTutorialTestNoiseGuideline50;
    this.pagerTutorialTestNoiseGuideline75 = pagerTutorialTestNoiseGuideline75;
    this.pagerTutorialTestNoiseTitle = pagerTutorialTestNoiseTitle;
    this.pagerTutorialTestVad = pagerTutorialTestVad;
    this.pagerTutorialTestVadArea = pagerTutorialTestVadArea;
    this.pagerTutorialTestVolume = pagerTutorialTestVolume;
    this.pagerTutorialTestVolumeGuidelineLeft = pagerTutorialTestVolumeGuidelineLeft;
    this.pagerTutorialTestVolumeGuidelineRight = pagerTutorialTestVolumeGuidelineRight;
    this.pagerTutorialTestVolumeTitle = pagerTutorialTestVolumeTitle;
  }

  @NonNull
  public static PagerTutorialTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form called with DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PagerTutorialTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.pager_tutorial_test under root, attaching it when
    // attachToRoot is true, and returns the binding for the result.
    return ViewDataBinding.<PagerTutorialTestBinding>inflateInternal(inflater, R.layout.pager_tutorial_test, root, attachToRoot, component);
  }

  @NonNull
  public static PagerTutorialTestBinding inflate(@NonNull LayoutInflater inflater) {
    // The form without a parent also takes the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PagerTutorialTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false attachToRoot leave the inflated tree detached, with no container
    // layout params.
    return ViewDataBinding.<PagerTutorialTestBinding>inflateInternal(inflater, R.layout.pager_tutorial_test, null, false, component);
  }

  @NonNull
  public static PagerTutorialTestBinding bind(@NonNull View view) {
    // Wraps an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PagerTutorialTestBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind uses this layout's id to produce the binding; the cast narrows its
    // ViewDataBinding result to this type.
    return (PagerTutorialTestBinding)bind(component, view, R.layout.pager_tutorial_test);
  }
}
