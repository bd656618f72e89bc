/*
 * Binds the fragment_webview layout, whose one required child is a WebView under a LinearLayout
 * root. inflate builds the tree and hands its root to bind, which either finds the WebView and
 * wraps both views or throws a NullPointerException naming the missing id.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.jalterel.R;

public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView fragmentWebviewWebview;

  private FragmentWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull WebView fragmentWebviewWebview) {
    this.rootView = rootView;
    this.fragmentWebviewWebview = fragmentWebviewWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    // A true flag needs a non-null parent, and the add happens before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_webview_webview;
      WebView fragmentWebviewWebview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentWebviewWebview == null) {
        break missingId;
      }

      // The root is cast only after the WebView is found, so a root of the wrong type fails here
      // with ClassCastException, not with the missing-view error.
      return new FragmentWebviewBinding((LinearLayout) rootView, fragmentWebviewWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
