/*
 * Declares the view references and bindable variables for the drawer_menu layout, plus static
 * helpers that inflate or bind that layout and return it as this type. A subclass constructor
 * hands each view in once, and it is kept in a final field. The subclass setters store user and
 * handler, and the getters read them back. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.drawer_menu; the shorter overloads supply
 * DataBindingUtil's default component.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;
import co.jalterel.data.model.BonxUser;
import co.jalterel.view.activity.MainActivity;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class DrawerMenuBinding extends ViewDataBinding {
    @NonNull
    public final TextView aboutBonxMenuText;
    @NonNull
    public final TextView accountSetting;
    @NonNull
    public final TextView earphoneTestMenuText;
    @NonNull
    public final TextView howToUseMenuText;
    @NonNull
    public final TextView licenseMenuText;
    @NonNull
    public final ImageView logo;
    @NonNull
    public final LinearLayout menuArea;
    @NonNull
    public final TextView newsMenuText;
    @NonNull
    public final TextView privacyPolicyMenuText;
    @NonNull
    public final ImageView proIcon;
    @NonNull
    public final RoundedImageView profileIcon;
    @NonNull
    public final TextView profileName;
    @NonNull
    public final LinearLayout settingArea;
    @NonNull
    public final TextView supportMenuText;
    @NonNull
    public final TextView talkSetting;
    @NonNull
    public final TextView termsOfUseMenuText;
    @NonNull
    public final TextView version;
    /**
     * Source of the profile icon URL and nickname that the subclass shows; may be null.
     */
    @Bindable
    protected BonxUser mUser;
    /**
     * Target of the menu's click actions, which the subclass reads at click time; may be null.
     */
    @Bindable
    protected MainActivity mHandler;

    /**
     * _localFieldCount is how many observable fields the binding tracks. The views must arrive
     * already cast and in this parameter order.
     */
    protected DrawerMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView aboutBonxMenuText, TextView accountSetting, TextView earphoneTestMenuText,
        TextView howToUseMenuText, TextView licenseMenuText, ImageView logo,
        LinearLayout menuArea, TextView newsMenuText, TextView privacyPolicyMenuText,
        ImageView proIcon, RoundedImageView profileIcon, TextView profileName,
        LinearLayout settingArea, TextView supportMenuText, TextView talkSetting,
        TextView termsOfUseMenuText, TextView version) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutBonxMenuText = aboutBonxMenuText;
        this.accountSetting = accountSetting;
        this.earphoneTestMenuText = earphoneTestMenuText;
        this.howToUseMenuText = howToUseMenuText;
        this.licenseMenuText = licenseMenuText;
        this.logo = logo;
        this.menuArea = menuArea;
        this.newsMenuText = newsMenuText;
        this.privacyPolicyMenuText = privacyPolicyMenuText;
        this.proIcon = proIcon;
        this.profileIcon = profileIcon;
        this.profileName = profileName;
        this.settingArea = settingArea;
        this.supportMenuText = supportMenuText;
        this.talkSetting = talkSetting;
        this.termsOfUseMenuText = termsOfUseMenuText;
        this.version = version;
    }

    /**
     * Abstract so the implementation can mark the variable dirty and schedule a rebind after
     * storing it.
     */
    public abstract void setUser(BonxUser user);
    public BonxUser getUser() {
        return mUser;
    }

    public abstract void setHandler(MainActivity handler);
    public MainActivity getHandler() {
        return mHandler;
    }

    @NonNull
    public static DrawerMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DrawerMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on R.layout.drawer_menu inflating to this binding type.
        return (DrawerMenuBinding)ViewDataBinding.inflateInternal(inflater, R.layout.drawer_menu, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DrawerMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the root view gets no parent layout parameters and is not
        // attached.
        return (DrawerMenuBinding)ViewDataBinding.inflateInternal(inflater, R.layout.drawer_menu, null, false, bindingComponent);
    }
    @NonNull
    public static DrawerMenuBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DrawerMenuBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (DrawerMenuBinding)bind(bindingComponent, view, R.layout.drawer_menu);
    }
}
