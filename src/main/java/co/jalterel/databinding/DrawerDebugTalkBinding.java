/*
 * Declares a data-binding class for the drawer_debug_talk layout: labeled edit fields grouped in
 * areas, one update button, and three bindable variables (VadParams, a Boolean update flag and a
 * TalkRoomFragment.UserActionListener). Its setters are abstract, so a concrete subclass supplies
 * how values are applied, while the getters here only return the stored fields. Each static
 * factory either inflates drawer_debug_talk through ViewDataBinding.inflateInternal or binds an
 * existing view through ViewDataBinding.bind. The non-deprecated overloads simply pass
 * DataBindingUtil.getDefaultComponent() as the binding component.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;
import co.jalterel.core.VadParams;
import co.jalterel.view.fragment.TalkRoomFragment;

public abstract class DrawerDebugTalkBinding extends ViewDataBinding {
  /**
   * The view fields repeat one trio, a ConstraintLayout area, an EditText field and a TextView
   * label, for each of e0, e1, k0, k1, lambda0, lambda1 and par0.
   */
  @NonNull
  public final ConstraintLayout e0Area;

  @NonNull
  public final EditText e0Field;

  @NonNull
  public final TextView e0Label;

  @NonNull
  public final ConstraintLayout e1Area;

  @NonNull
  public final EditText e1Field;

  @NonNull
  public final TextView e1Label;

  @NonNull
  public final ConstraintLayout k0Area;

  @NonNull
  public final EditText k0Field;

  @NonNull
  public final TextView k0Label;

  @NonNull
  public final ConstraintLayout k1Area;

  @NonNull
  public final EditText k1Field;

  @NonNull
  public final TextView k1Label;

  @NonNull
  public final ConstraintLayout lambda0Area;

  @NonNull
  public final EditText lambda0Field;

  @NonNull
  public final TextView lambda0Label;

  @NonNull
  public final ConstraintLayout lambda1Area;

  @NonNull
  public final EditText lambda1Field;

  @NonNull
  public final TextView lambda1Label;

  @NonNull
  public final ConstraintLayout par0Area;

  @NonNull
  public final EditText par0Field;

  @NonNull
  public final TextView par0Label;

  @NonNull
  public final Button updateButton;

  /**
   * Protected backing fields for the three bindable variables; each getter below returns one as
   * is, which is null until a value is stored.
   */
  @Bindable
  protected VadParams mVadParams;

  @Bindable
  protected Boolean mCanUpdate;

  @Bindable
  protected TalkRoomFragment.UserActionListener mListener;

  /**
   * The subclass passes in the view references and _localFieldCount; the super call hands the
   * component, root and local field count to ViewDataBinding before the references are stored.
   */
  protected DrawerDebugTalkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout e0Area, EditText e0Field, TextView e0Label, ConstraintLayout e1Area,
      EditText e1Field, TextView e1Label, ConstraintLayout k0Area, EditText k0Field,
      TextView k0Label, ConstraintLayout k1Area, EditText k1Field, TextView k1Label,
      ConstraintLayout lambda0Area, EditText lambda0Field, TextView lambda0Label,
      ConstraintLayout lambda1Area, EditText lambda1Field, TextView lambda1Label,
      ConstraintLayout par0Area, EditText par0Field, TextView par0Label, Button updateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.e0Area = e0Area;
    this.e0Field = e0Field;
    this.e0Label = e0Label;
    this.e1Area = e1Area;
    this.e1Field = e1Field;
    this.e1Label = e1Label;
    this.k0Area = k0Area;
    this.k0Field = k0Field;
    this.k0Label = k0Label;
    this.k1Area = k1Area;
    this.k1Field = k1Field;
    this.k1Label = k1Label;
    this.lambda0Area = lambda0Area;
    this.lambda0Field = lambda0Field;
    this.lambda0Label = lambda0Label;
    this.lambda1Area = lambda1Area;
    this.lambda1Field = lambda1Field;
    this.lambda1Label = lambda1Label;
    this.par0Area = par0Area;
    this.par0Field = par0Field;
    this.par0Label = par0Label;
    this.updateButton = updateButton;
  }

  @Nullable
  public VadParams getVadParams() {
    return mVadParams;
  }

  public abstract void setVadParams(@Nullable VadParams vadParams);

  /**
   * The flag is boxed, so this getter returns null rather than false before a value is set.
   */
  @Nullable
  public Boolean getCanUpdate() {
    return mCanUpdate;
  }

  public abstract void setCanUpdate(@Nullable Boolean canUpdate);

  @Nullable
  public TalkRoomFragment.UserActionListener getListener() {
    return mListener;
  }

  public abstract void setListener(@Nullable TalkRoomFragment.UserActionListener listener);

  @NonNull
  public static DrawerDebugTalkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; attachToRoot decides whether the inflated
    // view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DrawerDebugTalkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates drawer_debug_talk and produces the binding, and the type argument
    // fixes the return type without a cast.
    return ViewDataBinding.<DrawerDebugTalkBinding>inflateInternal(inflater, R.layout.drawer_debug_talk, root, attachToRoot, component);
  }

  @NonNull
  public static DrawerDebugTalkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DrawerDebugTalkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload but with no parent and no attachment.
    return ViewDataBinding.<DrawerDebugTalkBinding>inflateInternal(inflater, R.layout.drawer_debug_talk, null, false, component);
  }

  public static DrawerDebugTalkBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DrawerDebugTalkBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind is typed to return a general ViewDataBinding for the layout ID, so its
    // result is cast to this type.
    return (DrawerDebugTalkBinding)bind(component, view, R.layout.drawer_debug_talk);
  }
}
