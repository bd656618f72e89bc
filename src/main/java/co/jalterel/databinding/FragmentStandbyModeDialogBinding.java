/*
 * Binds the fragment_standby_mode_dialog layout to typed references under a RelativeLayout root:
 * two ImageViews and one TextView. The inflate overloads build the tree and pass its root to bind.
 * bind looks up each child by ID and returns the binding only if all three exist; otherwise it
 * throws with the first missing ID's resource name.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.jalterel.R;

public final class FragmentStandbyModeDialogBinding implements ViewBinding{

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView fragmentStandbyModeDialogImagePower;

    @NonNull
    public final ImageView fragmentStandbyModeDialogMicSpeaker;

    @NonNull
    public final TextView fragmentStandbyModeOff;

    private FragmentStandbyModeDialogBinding(@NonNull RelativeLayout rootView,
                                             @NonNull ImageView fragmentStandbyModeDialogImagePower, @NonNull ImageView fragmentStandbyModeDialogMicSpeaker, @NonNull TextView fragmentStandbyModeOff) {
        this.rootView = rootView;
        this.fragmentStandbyModeDialogImagePower = fragmentStandbyModeDialogImagePower;
        this.fragmentStandbyModeDialogMicSpeaker = fragmentStandbyModeDialogMicSpeaker;
        this.fragmentStandbyModeOff = fragmentStandbyModeOff;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStandbyModeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, delegating to the three-argument overload.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStandbyModeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach so it returns the layout root; when attachToParent is
        // true the root is added by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_standby_mode_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStandbyModeDialogBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress; for example, if the mic_speaker view is absent the
        // block breaks with id set to that ID and the off text is never searched for.
        missingId: {
            id = R.id.fragment_standby_mode_dialog_image_power;
            ImageView fragmentStandbyModeDialogImagePower = ViewBindings.findChildViewById(rootView, id);
            if (fragmentStandbyModeDialogImagePower == null) {
                break missingId;
            }

            id = R.id.fragment_standby_mode_dialog_mic_speaker;
            ImageView fragmentStandbyModeDialogMicSpeaker = ViewBindings.findChildViewById(rootView, id);
            if (fragmentStandbyModeDialogMicSpeaker == null) {
                break missingId;
            }

            id = R.id.fragment_standby_mode_off;
            TextView fragmentStandbyModeOff = ViewBindings.findChildViewById(rootView, id);
            if (fragmentStandbyModeOff == null) {
                break missingId;
            }

            // The cast requires the bound root to be a RelativeLayout, otherwise
            // ClassCastException is thrown.
            return new FragmentStandbyModeDialogBinding((RelativeLayout) rootView,
                    fragmentStandbyModeDialogImagePower, fragmentStandbyModeDialogMicSpeaker,
                    fragmentStandbyModeOff);
        }
        // Reached only after a break; getResourceName turns id into a readable name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
