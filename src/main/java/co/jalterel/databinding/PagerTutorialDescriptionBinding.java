/*
 * Declares the data-binding type for the pager_tutorial_description layout, holding its five child
 * views as public final fields. It is abstract: the static inflate and bind methods route through
 * ViewDataBinding, which uses the layout id to build the concrete instance. Overloads without a
 * component argument fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated
 * overloads that take one explicitly.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;

public abstract class PagerTutorialDescriptionBinding extends ViewDataBinding {
  @NonNull
  public final TextView activityTutorialBluetooth;

  @NonNull
  public final LinearLayout activityTutorialBluetoothArea;

  @NonNull
  public final ImageView activityTutorialImage;

  @NonNull
  public final TextView activityTutorialMessage;

  @NonNull
  public final TextView activityTutorialTitle;

  protected PagerTutorialDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView activityTutorialBluetooth, LinearLayout activityTutorialBluetoothArea,
      ImageView activityTutorialImage, TextView activityTutorialMessage,
      TextView activityTutorialTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityTutorialBluetooth = activityTutorialBluetooth;
    this.activityTutorialBluetoothArea = activityTutorialBluetoothArea;
    this.activityTutorialImage = activityTutorialImage;
    this.activityTutorialMessage = activityTutorialMessage;
    this.activityTutorialTitle = activityTutorialTitle;
  }

  @NonNull
  public static PagerTutorialDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Substitutes the default component, so this is the same as the four-argument form with
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PagerTutorialDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.pager_tutorial_description and returns the binding for it.
    // root and attachToRoot have the same meaning as in LayoutInflater.inflate.
    return ViewDataBinding.<PagerTutorialDescriptionBinding>inflateInternal(inflater, R.layout.pager_tutorial_description, root, attachToRoot, component);
  }

  @NonNull
  public static PagerTutorialDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form also uses the default component and forwards to the two-argument
    // overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PagerTutorialDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and attachToRoot false, so the result is detached and its root has
    // no layout params from a container.
    return ViewDataBinding.<PagerTutorialDescriptionBinding>inflateInternal(inflater, R.layout.pager_tutorial_description, null, false, component);
  }

  @NonNull
  public static PagerTutorialDescriptionBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PagerTutorialDescriptionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind is given this layout's id and returns a ViewDataBinding, which is cast
    // down to this type.
    return (PagerTutorialDescriptionBinding)bind(component, view, R.layout.pager_tutorial_description);
  }
}
