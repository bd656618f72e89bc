/*
 * Declares the data-binding holder for the fragment_camera layout. It holds twenty-five view
 * fields plus three bindable variables: a camera view model, a talk-room view model and a
 * user-action listener. The class is abstract: the three setters are left to a subclass, which
 * decides how a new value reaches the views, while the getters just read the protected fields.
 * Every static inflate and bind overload ends in a ViewDataBinding call for
 * R.layout.fragment_camera. These calls use either the component passed in or DataBindingUtil's
 * default component, and cast the result to this type. Callers therefore never construct this
 * class directly; they get a concrete subclass back from those factory calls.
 */
package co.jalterel.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;
import co.jalterel.view.component.CameraPttButton;
import co.jalterel.view.component.CameraPttToHandsFreeSwitchView;
import co.jalterel.view.component.CheckableImageView;
import co.jalterel.view.fragment.CameraFragment;
import co.jalterel.view.viewmodel.CameraViewModel;
import co.jalterel.view.viewmodel.TalkRoomViewModel;

public abstract class FragmentCameraBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonView;

  @NonNull
  public final ToggleButton cameraFlashButton;

  @NonNull
  public final GLSurfaceView cameraPreview;

  @NonNull
  public final Button cameraSwitchButton;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final RelativeLayout controlView;

  @NonNull
  public final View controlViewBg;

  @NonNull
  public final CheckableImageView fragmentCameraMuteButton;

  @NonNull
  public final CameraPttButton fragmentCameraPttButton;

  @NonNull
  public final RelativeLayout fragmentCameraPttOrHandsfreeButtonArea;

  @NonNull
  public final TextView pptHandsfreeSwitchTitleHandsfree;

  @NonNull
  public final TextView pptHandsfreeSwitchTitlePush;

  @NonNull
  public final LinearLayout pttHandsfreeSwitchArea;

  @NonNull
  public final CameraPttToHandsFreeSwitchView pttHandsfreeSwitchButton;

  @NonNull
  public final ToggleButton recordButton;

  @NonNull
  public final ImageView recordIndicator;

  @NonNull
  public final RelativeLayout shareMovie;

  @NonNull
  public final RelativeLayout switchControlArea;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final RelativeLayout thumbnailView;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final LinearLayout timeTextView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ToggleButton withoutVad;

  /**
   * The three bindable fields are not set by the constructor, so each getter returns null until
   * something assigns its field.
   */
  @Bindable
  protected CameraViewModel mCameraViewModel;

  @Bindable
  protected TalkRoomViewModel mTalkRoomViewModel;

  @Bindable
  protected CameraFragment.UserActionListener mListener;

  /**
   * Forwards _localFieldCount to ViewDataBinding, which uses it to size its tracking of observed
   * local fields. The twenty-five views are stored exactly as the subclass passes them; nothing
   * here looks them up or checks them.
   */
  protected FragmentCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttonView, ToggleButton cameraFlashButton, GLSurfaceView cameraPreview,
      Button cameraSwitchButton, RelativeLayout content, RelativeLayout controlView,
      View controlViewBg, CheckableImageView fragmentCameraMuteButton,
      CameraPttButton fragmentCameraPttButton,
      RelativeLayout fragmentCameraPttOrHandsfreeButtonArea,
      TextView pptHandsfreeSwitchTitleHandsfree, TextView pptHandsfreeSwitchTitlePush,
      LinearLayout pttHandsfreeSwitchArea,
      CameraPttToHandsFreeSwitchView pttHandsfreeSwitchButton, ToggleButton recordButton,
      ImageView recordIndicator, RelativeLayout shareMovie, RelativeLayout switchControlArea,
      ImageView thumbnailImage, RelativeLayout thumbnailView, TextView timeText,
      LinearLayout timeTextView, TextView titleText, Toolbar toolbar, ToggleButton withoutVad) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonView = buttonView;
    this.cameraFlashButton = cameraFlashButton;
    this.cameraPreview = cameraPreview;
    this.cameraSwitchButton = cameraSwitchButton;
    this.content = content;
    this.controlView = controlView;
    this.controlViewBg = controlViewBg;
    this.fragmentCameraMuteButton = fragmentCameraMuteButton;
    this.fragmentCameraPttButton = fragmentCameraPttButton;
    this.fragmentCameraPttOrHandsfreeButtonArea = fragmentCameraPttOrHandsfreeButtonArea;
    this.pptHandsfreeSwitchTitleHandsfree = pptHandsfreeSwitchTitleHandsfree;
    this.pptHandsfreeSwitchTitlePush = pptHandsfreeSwitchTitlePush;
    this.pttHandsfreeSwitchArea = pttHandsfreeSwitchArea;
    this.pttHandsfreeSwitchButton = pttHandsfreeSwitchButton;
    this.recordButton = recordButton;
    this.recordIndicator = recordIndicator;
    this.shareMovie = shareMovie;
    this.switchControlArea = switchControlArea;
    this.thumbnailImage = thumbnailImage;
    this.thumbnailView = thumbnailView;
    this.timeText = timeText;
    this.timeTextView = timeTextView;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.withoutVad = withoutVad;
  }

  /**
   * Each of the three setters is abstract. A subclass stores the value in the matching protected
   * field and updates the bound views. All three accept null, as their annotation shows.
   */
  public abstract void setCameraViewModel(@Nullable CameraViewModel cameraViewModel);

  @Nullable
  public CameraViewModel getCameraViewModel() {
    return mCameraViewModel;
  }

  public abstract void setTalkRoomViewModel(@Nullable TalkRoomViewModel talkRoomViewModel);

  @Nullable
  public TalkRoomViewModel getTalkRoomViewModel() {
    return mTalkRoomViewModel;
  }

  public abstract void setListener(@Nullable CameraFragment.UserActionListener listener);

  @Nullable
  public CameraFragment.UserActionListener getListener() {
    return mListener;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so the result is what the deprecated four-argument
    // overload gives with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument lets inflateInternal return this type directly. parent and
    // attachToRoot are passed through unchanged.
    return ViewDataBinding.<FragmentCameraBinding>inflateInternal(inflater, R.layout.fragment_camera, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the two-argument overload, which inflates with no
    // parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the caller gets the root detached and
    // must add it to a hierarchy itself.
    return ViewDataBinding.<FragmentCameraBinding>inflateInternal(inflater, R.layout.fragment_camera, null, false, component);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View view) {
    // Uses the default component, so this matches bind(view,
    // DataBindingUtil.getDefaultComponent()).
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCameraBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the inherited static bind(Object, View, int), which binds the view for
    // R.layout.fragment_camera. The cast requires that binding to be a FragmentCameraBinding
    // subclass.
    return (FragmentCameraBinding)bind(component, view, R.layout.fragment_camera);
  }
}
