/*
 * Declares the data-binding contract for the fragment_edit_email layout: six view references plus
 * two bindable variables, an email string and an EmailEditFragment handler. The setters are
 * abstract and left to a subclass, which turns each change into a rebind, while the getters here
 * only read the protected fields. The static inflate and bind methods go through ViewDataBinding
 * and DataBindingUtil, which create the concrete binding for this layout.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;
import co.jalterel.view.component.ClearableRightDrawableEditText;
import co.jalterel.view.component.DetectableSoftKeyLayout;
import co.jalterel.view.fragment.EmailEditFragment;

import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentEditEmailBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appbar;
    @NonNull
    public final Button changeButton;
    @NonNull
    public final DetectableSoftKeyLayout content;
    @NonNull
    public final ClearableRightDrawableEditText emailEdittext;
    @NonNull
    public final FrameLayout inputEmailArea;
    @NonNull
    public final Toolbar toolbar;
    @Bindable
    protected String mEmail;
    @Bindable
    protected EmailEditFragment mHandler;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields it tracks for this layout;
     * the root and binding component go straight to the superclass.
     */
    protected FragmentEditEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       AppBarLayout appbar, Button changeButton, DetectableSoftKeyLayout content,
                                       ClearableRightDrawableEditText emailEdittext, FrameLayout inputEmailArea,
                                       Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.changeButton = changeButton;
        this.content = content;
        this.emailEdittext = emailEdittext;
        this.inputEmailArea = inputEmailArea;
        this.toolbar = toolbar;
    }

    public abstract void setEmail(@Nullable String email);

    @Nullable
    public String getEmail() {
        return mEmail;
    }

    public abstract void setHandler(@Nullable EmailEditFragment handler);

    @Nullable
    public EmailEditFragment getHandler() {
        return mHandler;
    }

    /**
     * Uses whatever component DataBindingUtil holds as the default, which is null when none has
     * been set.
     */
    @NonNull
    public static FragmentEditEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentEditEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_edit_email, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentEditEmailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentEditEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_edit_email, null, false, component);
    }

    /**
     * Resolves the concrete binding through the layout ID, so the view passed in must have been
     * inflated from fragment_edit_email.
     */
    public static FragmentEditEmailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentEditEmailBinding bind(@NonNull View view, @Nullable Object component) {
        // The static bind inherited from ViewDataBinding returns the base type, hence the downcast
        // to this class.
        return (FragmentEditEmailBinding) bind(component, view, R.layout.fragment_edit_email);
    }
}
