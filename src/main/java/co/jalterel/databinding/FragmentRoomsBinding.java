/*
 * Binds the fragment_rooms layout to typed references under a LinearLayout root: a toolbar, its
 * title text, a ViewPager and a TabLayout. The inflate overloads build the view tree and pass its
 * root to bind, which looks up each required child by ID. bind either returns a binding holding
 * all four children or throws naming the first missing ID. Fields are final, so a binding keeps
 * the views it was built with.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import co.jalterel.R;

import com.google.android.material.tabs.TabLayout;

public final class FragmentRoomsBinding implements ViewBinding{

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar childToolbar;

    @NonNull
    public final TextView childToolbarTitle;

    @NonNull
    public final ViewPager fragmentRoomsPager;

    @NonNull
    public final TabLayout fragmentRoomsTab;

    private FragmentRoomsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar childToolbar, @NonNull TextView childToolbarTitle, @NonNull ViewPager fragmentRoomsPager, @NonNull TabLayout fragmentRoomsTab) {
        this.rootView = rootView;
        this.childToolbar = childToolbar;
        this.childToolbarTitle = childToolbarTitle;
        this.fragmentRoomsPager = fragmentRoomsPager;
        this.fragmentRoomsTab = fragmentRoomsTab;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRoomsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is returned unattached and gets no layout params
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRoomsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout's own root rather than the
        // parent; attaching is then done by hand, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_rooms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRoomsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its ID in id, so a break leaves id naming the first view not
        // found; lookups run in field order and stop at the first miss.
        missingId: {
            id = R.id.child_toolbar;
            Toolbar childToolbar = ViewBindings.findChildViewById(rootView, id);
            if (childToolbar == null) {
                break missingId;
            }

            id = R.id.child_toolbar_title;
            TextView childToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (childToolbarTitle == null) {
                break missingId;
            }

            id = R.id.fragment_rooms_pager;
            ViewPager fragmentRoomsPager = ViewBindings.findChildViewById(rootView, id);
            if (fragmentRoomsPager == null) {
                break missingId;
            }

            id = R.id.fragment_rooms_tab;
            TabLayout fragmentRoomsTab = ViewBindings.findChildViewById(rootView, id);
            if (fragmentRoomsTab == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so binding a view of another type throws
            // ClassCastException.
            return new FragmentRoomsBinding((LinearLayout) rootView, childToolbar, childToolbarTitle,
                    fragmentRoomsPager, fragmentRoomsTab);
        }
        // Reached only after a break; the numeric ID is turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
