/*
 * Wraps the content_sign_in layout, whose root is a ConstraintLayout. It inflates detached and
 * optionally adds the root to a parent; bind casts the root and stores it twice, as rootView and
 * as topLayout.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.jalterel.R;

public final class ContentSignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout topLayout;

  private ContentSignInBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_sign_in, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSignInBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // topLayout is the root itself, not a child, so getRoot() and topLayout return the same
    // object; a root of another type throws ClassCastException.
    ConstraintLayout topLayout = (ConstraintLayout) rootView;

    return new ContentSignInBinding((ConstraintLayout) rootView, topLayout);
  }
}
