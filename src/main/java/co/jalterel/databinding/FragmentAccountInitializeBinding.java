/*
 * Wraps an inflated account-initialize layout, whose root is a DetectableSoftKeyLayout, in an
 * object that holds one final field per view it needs. Each inflate overload inflates the layout
 * and hands the root to bind. bind looks up each child by id and then either returns a fully
 * populated binding or throws, naming the first id it could not find. The constructor is private
 * and bind calls it only after every lookup has succeeded, so every public view field is non-null
 * for the life of the binding. The root object is exposed twice, through getRoot and through
 * fragmentAccountInitializeContent.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.jalterel.R;
import co.jalterel.view.component.ClearableRightDrawableEditText;
import co.jalterel.view.component.DetectableSoftKeyLayout;

import com.makeramen.roundedimageview.RoundedImageView;

public final class FragmentAccountInitializeBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind passes the same cast root for this field and for
   * fragmentAccountInitializeContent, so they are one instance.
   */
  @NonNull
  private final DetectableSoftKeyLayout rootView;

  @NonNull
  public final TextView fragmentAccountInitializeAccountMessage;

  @NonNull
  public final TextView fragmentAccountInitializeAgreement;

  @NonNull
  public final FrameLayout fragmentAccountInitializeAgreementArea;

  @NonNull
  public final View fragmentAccountInitializeBorder;

  @NonNull
  public final Button fragmentAccountInitializeButton;

  @NonNull
  public final ImageView fragmentAccountInitializeButtonCamera;

  @NonNull
  public final RelativeLayout fragmentAccountInitializeButtonLogin;

  /**
   * Not looked up by id: bind casts the root itself into this field, so this field and getRoot
   * return one object.
   */
  @NonNull
  public final DetectableSoftKeyLayout fragmentAccountInitializeContent;

  @NonNull
  public final RoundedImageView fragmentAccountInitializeImage;

  @NonNull
  public final ClearableRightDrawableEditText fragmentAccountInitializeInputName;

  @NonNull
  public final FrameLayout fragmentAccountInitializeInputNameArea;

  @NonNull
  public final TextView fragmentAccountInitializeMessage;

  @NonNull
  public final TextView fragmentAccountInitializeWordCount;

  /**
   * Called only from bind, after every lookup has returned a view; it stores the references as
   * given and does no checking of its own.
   */
  private FragmentAccountInitializeBinding(@NonNull DetectableSoftKeyLayout rootView,
      @NonNull TextView fragmentAccountInitializeAccountMessage,
      @NonNull TextView fragmentAccountInitializeAgreement,
      @NonNull FrameLayout fragmentAccountInitializeAgreementArea, @NonNull View fragmentAccountInitializeBorder,
      @NonNull Button fragmentAccountInitializeButton,
      @NonNull ImageView fragmentAccountInitializeButtonCamera,
      @NonNull RelativeLayout fragmentAccountInitializeButtonLogin,
      @NonNull DetectableSoftKeyLayout fragmentAccountInitializeContent,
      @NonNull RoundedImageView fragmentAccountInitializeImage,
      @NonNull ClearableRightDrawableEditText fragmentAccountInitializeInputName,
      @NonNull FrameLayout fragmentAccountInitializeInputNameArea,
      @NonNull TextView fragmentAccountInitializeMessage,
      @NonNull TextView fragmentAccountInitializeWordCount) {
    this.rootView = rootView;
    this.fragmentAccountInitializeAccountMessage = fragmentAccountInitializeAccountMessage;
    this.fragmentAccountInitializeAgreement = fragmentAccountInitializeAgreement;
    this.fragmentAccountInitializeAgreementArea = fragmentAccountInitializeAgreementArea;
    this.fragmentAccountInitializeBorder = fragmentAccountInitializeBorder;
    this.fragmentAccountInitializeButton = fragmentAccountInitializeButton;
    this.fragmentAccountInitializeButtonCamera = fragmentAccountInitializeButtonCamera;
    this.fragmentAccountInitializeButtonLogin = fragmentAccountInitializeButtonLogin;
    this.fragmentAccountInitializeContent = fragmentAccountInitializeContent;
    this.fragmentAccountInitializeImage = fragmentAccountInitializeImage;
    this.fragmentAccountInitializeInputName = fragmentAccountInitializeInputName;
    this.fragmentAccountInitializeInputNameArea = fragmentAccountInitializeInputNameArea;
    this.fragmentAccountInitializeMessage = fragmentAccountInitializeMessage;
    this.fragmentAccountInitializeWordCount = fragmentAccountInitializeWordCount;
  }

  @Override
  @NonNull
  public DetectableSoftKeyLayout getRoot() {
    // Returns the root typed as DetectableSoftKeyLayout rather than View, so callers can use that
    // type's own methods without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentAccountInitializeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must place getRoot into a view
    // tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountInitializeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater size the root's layout params for parent, while
    // the attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.fragment_account_initialize, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountInitializeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the exception below can name it.
    int id;
    // id is assigned before each lookup, so at a break it holds the id of the first lookup that
    // failed; a layout missing both the agreement and the image reports the agreement, because it
    // is searched first and the later lookups are skipped.
    missingId: {
      id = R.id.fragment_account_initialize_account_message;
      // findChildViewById searches the descendants of rootView for the id; a null result means the
      // layout has no view with that id.
      TextView fragmentAccountInitializeAccountMessage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountInitializeAccountMessage == null) {
        break missingId;
      }

      id = R.id.fragment_account_initialize_agreement;
      TextView fragmentAccountInitializeAgreement = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountInitializeAgreement == null) {
        break missingId;
      }

      id = R.id.fragment_account_initialize_agreement_area;
      FrameLayout fragmentAccountInitializeAgreementArea = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountInitializeAgreementArea == null) {
        break missingId;
      }

      id = R.id.fragment_account_initialize_border;
      View fragmentAccountInitializeBorder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountInitializeBorder == null) {
        break missingId;
      }

      id = R.id.fragment_account_initialize_button;
      Button fragmentAccountInitializeButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountInitializeButton == null) {
        break missingId;
      }

      id = R.id.fragment_account_initialize_button_camera;
      ImageView fragmentAccountInitializeButtonCamera = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountInitializeButtonCamera == null) {
        break missingId;
      }

      id = R.id.fragment_account_initialize_button_login;
      RelativeLayout fragmentAccountInitializeButtonLogin = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountInitializeButtonLogin == null) {
        break missingId;
      }

      // A root of another type passes the first seven lookups and then fails here with a
      // ClassCastException, not the missing-view exception; if one of those seven ids is missing,
      // the missing-view exception comes first.
      DetectableSoftKeyLayout fragmentAccountInitializeContent = (DetectableSoftKeyLayout) rootView;

      id = R.id.fragment_account_initialize_image;
      RoundedImageView fragmentAccountInitializeImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountInitializeImage == null) {
        break missingId;
      }

      id = R.id.fragment_account_initialize_input_name;
      ClearableRightDrawableEditText fragmentAccountInitializeInputName = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountInitializeInputName == null) {
        break missingId;
      }

      id = R.id.fragment_account_initialize_input_name_area;
      FrameLayout fragmentAccountInitializeInputNameArea = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountInitializeInputNameArea == null) {
        break missingId;
      }

      id = R.id.fragment_account_initialize_message;
      TextView fragmentAccountInitializeMessage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountInitializeMessage == null) {
        break missingId;
      }

      id = R.id.fragment_account_initialize_word_count;
      TextView fragmentAccountInitializeWordCount = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountInitializeWordCount == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view; the root is cast again and is the same
      // object as the content field.
      return new FragmentAccountInitializeBinding((DetectableSoftKeyLayout) rootView,
          fragmentAccountInitializeAccountMessage, fragmentAccountInitializeAgreement,
          fragmentAccountInitializeAgreementArea, fragmentAccountInitializeBorder,
          fragmentAccountInitializeButton, fragmentAccountInitializeButtonCamera,
          fragmentAccountInitializeButtonLogin, fragmentAccountInitializeContent,
          fragmentAccountInitializeImage, fragmentAccountInitializeInputName,
          fragmentAccountInitializeInputNameArea, fragmentAccountInitializeMessage,
          fragmentAccountInitializeWordCount);
    }
    // getResourceName gives the full name, for example
    // "co.jalterel:id/fragment_account_initialize_message", so the message shows which layout id is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns a partial binding: it either fills every @NonNull field or ends here with
    // this NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
