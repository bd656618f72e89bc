/*
 * Binds the fragment_signup layout to typed references under a FrameLayout root: a button, two
 * ClearableRightDrawableEditText fields, a FrameLayout named for facebook, agreement text and its
 * container, an email-signup text and an included toolbar. The inflate overloads create the tree
 * and hand its root to bind. bind finds each required child by ID in field order and either builds
 * the binding or throws naming the first missing ID. The included toolbar is found as a plain View
 * and then wrapped by ToolbarBinding.bind, so the result exposes that layout's own binding.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.jalterel.R;
import co.jalterel.view.component.ClearableRightDrawableEditText;

public final class FragmentSignupBinding implements ViewBinding{

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button fragmentSignupButton;

    @NonNull
    public final ClearableRightDrawableEditText fragmentSignupEmail;

    @NonNull
    public final FrameLayout fragmentSignupFacebook;

    @NonNull
    public final ClearableRightDrawableEditText fragmentSignupPassword;

    @NonNull
    public final TextView fragmentSignupTextAgreement;

    @NonNull
    public final FrameLayout fragmentSignupTextAgreementArea;

    @NonNull
    public final TextView fragmentSignupTextEmailSignup;

    /**
     * Binding of the included toolbar layout rather than a view; the toolbar's views are reached
     * through it.
     */
    @NonNull
    public final ToolbarBinding fragmentSignupToolbar;

    private FragmentSignupBinding(@NonNull FrameLayout rootView, @NonNull Button fragmentSignupButton, @NonNull ClearableRightDrawableEditText fragmentSignupEmail, @NonNull FrameLayout fragmentSignupFacebook, @NonNull ClearableRightDrawableEditText fragmentSignupPassword, @NonNull TextView fragmentSignupTextAgreement, @NonNull FrameLayout fragmentSignupTextAgreementArea, @NonNull TextView fragmentSignupTextEmailSignup, @NonNull ToolbarBinding fragmentSignupToolbar) {
        this.rootView = rootView;
        this.fragmentSignupButton = fragmentSignupButton;
        this.fragmentSignupEmail = fragmentSignupEmail;
        this.fragmentSignupFacebook = fragmentSignupFacebook;
        this.fragmentSignupPassword = fragmentSignupPassword;
        this.fragmentSignupTextAgreement = fragmentSignupTextAgreement;
        this.fragmentSignupTextAgreementArea = fragmentSignupTextAgreementArea;
        this.fragmentSignupTextEmailSignup = fragmentSignupTextEmailSignup;
        this.fragmentSignupToolbar = fragmentSignupToolbar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is returned unattached and gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout's root itself; attaching is
        // done by hand afterwards, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_signup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSignupBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup, so a break leaves it holding the ID of the first view
        // not found; for example, if the email field is missing, the password and all later
        // lookups never run.
        missingId: {
            id = R.id.fragment_signup_button;
            Button fragmentSignupButton = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSignupButton == null) {
                break missingId;
            }

            id = R.id.fragment_signup_email;
            ClearableRightDrawableEditText fragmentSignupEmail = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSignupEmail == null) {
                break missingId;
            }

            id = R.id.fragment_signup_facebook;
            FrameLayout fragmentSignupFacebook = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSignupFacebook == null) {
                break missingId;
            }

            id = R.id.fragment_signup_password;
            ClearableRightDrawableEditText fragmentSignupPassword = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSignupPassword == null) {
                break missingId;
            }

            id = R.id.fragment_signup_text_agreement;
            TextView fragmentSignupTextAgreement = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSignupTextAgreement == null) {
                break missingId;
            }

            id = R.id.fragment_signup_text_agreement_area;
            FrameLayout fragmentSignupTextAgreementArea = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSignupTextAgreementArea == null) {
                break missingId;
            }

            id = R.id.fragment_signup_text_email_signup;
            TextView fragmentSignupTextEmailSignup = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSignupTextEmailSignup == null) {
                break missingId;
            }

            id = R.id.fragment_signup_toolbar;
            // Looked up as a plain View because it is the root of an included layout, which
            // ToolbarBinding.bind wraps only after every lookup here has succeeded.
            View fragmentSignupToolbar = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSignupToolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_fragmentSignupToolbar = ToolbarBinding.bind(fragmentSignupToolbar);

            // rootView is cast to FrameLayout, so a root of another type throws
            // ClassCastException.
            return new FragmentSignupBinding((FrameLayout) rootView, fragmentSignupButton,
                    fragmentSignupEmail, fragmentSignupFacebook, fragmentSignupPassword,
                    fragmentSignupTextAgreement, fragmentSignupTextAgreementArea,
                    fragmentSignupTextEmailSignup, binding_fragmentSignupToolbar);
        }
        // Reached only through a break; the numeric ID becomes its resource name for the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
