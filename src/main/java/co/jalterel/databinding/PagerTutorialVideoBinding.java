package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;

/**
 * Data-binding base for pager_tutorial_video, the tutorial page that plays a short video between
 * its title and message. TutorialActivity fills the texts and prepares the video by id.
 */
public abstract class PagerTutorialVideoBinding extends ViewDataBinding {
  @NonNull
  public final TextView activityTutorialMessage;

  @NonNull
  public final TextView activityTutorialTitle;

  @NonNull
  public final VideoView activityTutorialVideo;

  /**
   * The three views come in already found; the subclass reads them from its bindings array and
   * passes them here.
   */
  protected PagerTutorialVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView activityTutorialMessage, TextView activityTutorialTitle, VideoView activityTutorialVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityTutorialMessage = activityTutorialMessage;
    this.activityTutorialTitle = activityTutorialTitle;
    this.activityTutorialVideo = activityTutorialVideo;
  }

  /**
   * Uses the app-wide default component that DataBindingUtil holds.
   */
  @NonNull
  public static PagerTutorialVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @param inflater The LayoutInflater used to inflate the binding layout.
   * @param root The parent view for the binding layout to be attached to.
   * @param attachToRoot Whether to attach the inflated layout to the root view.
   * @param component The DataBindingComponent to be used in this layout
   * @return The PagerTutorialVideoBinding for the inflated layout.
   */
  @Deprecated
  @NonNull
  public static PagerTutorialVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root is used only for the layout params of the inflated view.
    return ViewDataBinding.<PagerTutorialVideoBinding>inflateInternal(inflater, R.layout.pager_tutorial_video, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the page view has no layout params until it is added to a
   * container.
   */
  @NonNull
  public static PagerTutorialVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @param inflater The LayoutInflater used to inflate the binding layout.
   * @param component The DataBindingComponent to be used in this layout
   * @return The PagerTutorialVideoBinding for the inflated layout.
   */
  @Deprecated
  @NonNull
  public static PagerTutorialVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated view detached.
    return ViewDataBinding.<PagerTutorialVideoBinding>inflateInternal(inflater, R.layout.pager_tutorial_video, null, false, component);
  }

  /**
   * Binds an already inflated page view instead of inflating a new one.
   */
  @NonNull
  public static PagerTutorialVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @param view The view for the binding layout.
   * @param component The DataBindingComponent to be used in this layout
   * @return The PagerTutorialVideoBinding for the view
   */
  @Deprecated
  @NonNull
  public static PagerTutorialVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a pager_tutorial_video layout: the layout id picks the binding class.
    return (PagerTutorialVideoBinding)bind(component, view, R.layout.pager_tutorial_video);
  }
}
