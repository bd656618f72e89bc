/*
 * Declares the data-binding contract for the fragment_setting_room layout: final references to its
 * views, the binding of the included toolbar, and a bindable handler variable of type
 * SettingRoomFragment. The class is abstract; FragmentSettingRoomBindingImpl supplies setHandler
 * and the change tracking, and fills these fields through the protected constructor from its
 * mapped view array. The static inflate and bind overloads delegate to ViewDataBinding. They pass
 * either DataBindingUtil's default component or one given by the caller, and the overloads that
 * take a component are marked deprecated.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;
import co.jalterel.view.component.ClearableRightDrawableEditText;
import co.jalterel.view.component.DetectableSoftKeyLayout;
import co.jalterel.view.fragment.SettingRoomFragment;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class FragmentSettingRoomBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout fragmentSettingRoomBackgroundArea;
    @NonNull
    public final RoundedImageView fragmentSettingRoomBg;
    @NonNull
    public final ImageView fragmentSettingRoomCameraIcon;
    @NonNull
    public final DetectableSoftKeyLayout fragmentSettingRoomContent;
    @NonNull
    public final View fragmentSettingRoomDivider;
    @NonNull
    public final View fragmentSettingRoomDivider2;
    @NonNull
    public final TextView fragmentSettingRoomEditBackground;
    @NonNull
    public final RoundedImageView fragmentSettingRoomIcon;
    @NonNull
    public final ClearableRightDrawableEditText fragmentSettingRoomName;
    @NonNull
    public final RelativeLayout fragmentSettingRoomNameArea;
    @NonNull
    public final TextView fragmentSettingRoomRetry;
    @NonNull
    public final ScrollView fragmentSettingRoomScroll;
    @NonNull
    public final TextView fragmentSettingRoomWordCount;
    /**
     * Holds the binding object of an included layout rather than a view, so the toolbar's own
     * views are reached through it.
     */
    @NonNull
    public final ToolbarBinding toolbarArea;
    @Bindable
    protected SettingRoomFragment mHandler;

    /**
     * _localFieldCount is passed straight to ViewDataBinding, where it sets how many observed
     * fields this binding tracks; the Impl subclass passes 1.
     */
    protected FragmentSettingRoomBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout fragmentSettingRoomBackgroundArea,
                                         RoundedImageView fragmentSettingRoomBg, ImageView fragmentSettingRoomCameraIcon, DetectableSoftKeyLayout fragmentSettingRoomContent,
                                         View fragmentSettingRoomDivider, View fragmentSettingRoomDivider2,
                                         TextView fragmentSettingRoomEditBackground, RoundedImageView fragmentSettingRoomIcon,
                                         ClearableRightDrawableEditText fragmentSettingRoomName, RelativeLayout fragmentSettingRoomNameArea,
                                         TextView fragmentSettingRoomRetry, ScrollView fragmentSettingRoomScroll, TextView fragmentSettingRoomWordCount,
                                         ToolbarBinding toolbarArea) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentSettingRoomBackgroundArea = fragmentSettingRoomBackgroundArea;
        this.fragmentSettingRoomBg = fragmentSettingRoomBg;
        this.fragmentSettingRoomCameraIcon = fragmentSettingRoomCameraIcon;
        this.fragmentSettingRoomContent = fragmentSettingRoomContent;
        this.fragmentSettingRoomDivider = fragmentSettingRoomDivider;
        this.fragmentSettingRoomDivider2 = fragmentSettingRoomDivider2;
        this.fragmentSettingRoomEditBackground = fragmentSettingRoomEditBackground;
        this.fragmentSettingRoomIcon = fragmentSettingRoomIcon;
        this.fragmentSettingRoomName = fragmentSettingRoomName;
        this.fragmentSettingRoomNameArea = fragmentSettingRoomNameArea;
        this.fragmentSettingRoomRetry = fragmentSettingRoomRetry;
        this.fragmentSettingRoomScroll = fragmentSettingRoomScroll;
        this.fragmentSettingRoomWordCount = fragmentSettingRoomWordCount;
        this.toolbarArea = toolbarArea;
    }

    /**
     * Left abstract so the subclass decides how a new handler value is stored and whether it
     * triggers a rebind.
     */
    public abstract void setHandler(@Nullable SettingRoomFragment handler);

    /**
     * Returns whatever was last stored, or null before any handler has been set.
     */
    @Nullable
    public SettingRoomFragment getHandler() {
        return this.mHandler;
    }

    @NonNull
    public static FragmentSettingRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default binding component and forwards to the four-argument overload;
        // attachToRoot is passed through unchanged.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSettingRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates fragment_setting_room and builds its binding; the explicit type
        // argument gives the return type without a cast here.
        return ViewDataBinding.<FragmentSettingRoomBinding>inflateInternal(inflater, R.layout.fragment_setting_room, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentSettingRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attachment, using the default
        // component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSettingRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent with attachToRoot false, so the returned root is left unattached.
        return ViewDataBinding.<FragmentSettingRoomBinding>inflateInternal(inflater, R.layout.fragment_setting_room, null, false, component);
    }

    public static FragmentSettingRoomBinding bind(@NonNull View view) {
        // Binds to an already inflated view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSettingRoomBinding bind(@NonNull View view, @Nullable Object component) {
        // The library bind returns a ViewDataBinding; the cast assumes view is the root of
        // fragment_setting_room, whose layout ID is passed along so the right binding is built.
        return (FragmentSettingRoomBinding)bind(component, view, R.layout.fragment_setting_room);
    }
}
