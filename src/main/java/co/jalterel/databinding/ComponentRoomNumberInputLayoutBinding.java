/*
 * Binds a layout of six RoomNumberInputView children, numbered 1 to 6, into a caller's parent.
 * inflate attaches the views to the parent and binds the parent itself as root. bind resolves the
 * six IDs one after another and constructs the binding only when all six are found, so every
 * public field is non-null on any binding that exists. A missing view ends the lookup at that
 * point, and later IDs are not checked.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.jalterel.R;
import co.jalterel.view.component.RoomNumberInputView;

public final class ComponentRoomNumberInputLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * First of six input views, in the same order as the lookups and the constructor parameters.
   */
  @NonNull
  public final RoomNumberInputView componentRoomNumberInput1;

  @NonNull
  public final RoomNumberInputView componentRoomNumberInput2;

  @NonNull
  public final RoomNumberInputView componentRoomNumberInput3;

  @NonNull
  public final RoomNumberInputView componentRoomNumberInput4;

  @NonNull
  public final RoomNumberInputView componentRoomNumberInput5;

  @NonNull
  public final RoomNumberInputView componentRoomNumberInput6;

  /**
   * Private, so instances come only from bind, which has already checked that none of the six
   * views is null.
   */
  private ComponentRoomNumberInputLayoutBinding(@NonNull View rootView,
      @NonNull RoomNumberInputView componentRoomNumberInput1,
      @NonNull RoomNumberInputView componentRoomNumberInput2,
      @NonNull RoomNumberInputView componentRoomNumberInput3,
      @NonNull RoomNumberInputView componentRoomNumberInput4,
      @NonNull RoomNumberInputView componentRoomNumberInput5,
      @NonNull RoomNumberInputView componentRoomNumberInput6) {
    this.rootView = rootView;
    this.componentRoomNumberInput1 = componentRoomNumberInput1;
    this.componentRoomNumberInput2 = componentRoomNumberInput2;
    this.componentRoomNumberInput3 = componentRoomNumberInput3;
    this.componentRoomNumberInput4 = componentRoomNumberInput4;
    this.componentRoomNumberInput5 = componentRoomNumberInput5;
    this.componentRoomNumberInput6 = componentRoomNumberInput6;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentRoomNumberInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is both where the views are inflated and the root that bind searches, so null is
    // rejected first.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The result is ignored; with a non-null parent the inflated views are attached under it.
    inflater.inflate(R.layout.component_room_number_input_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ComponentRoomNumberInputLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup share one error path: each check stores the
    // missing ID and breaks out, skipping the return. The checks run from input1 to input6, so the
    // first gap wins. If input1 to input3 exist but input4 does not, id becomes
    // component_room_number_input4, and input5 and input6 are never looked up.
    missingId: {
      RoomNumberInputView componentRoomNumberInput1 = ViewBindings.findChildViewById(rootView, R.id.component_room_number_input1);
      if (componentRoomNumberInput1 == null) {
        id = R.id.component_room_number_input1;
        break missingId;
      }

      RoomNumberInputView componentRoomNumberInput2 = ViewBindings.findChildViewById(rootView, R.id.component_room_number_input2);
      if (componentRoomNumberInput2 == null) {
        id = R.id.component_room_number_input2;
        break missingId;
      }

      RoomNumberInputView componentRoomNumberInput3 = ViewBindings.findChildViewById(rootView, R.id.component_room_number_input3);
      if (componentRoomNumberInput3 == null) {
        id = R.id.component_room_number_input3;
        break missingId;
      }

      RoomNumberInputView componentRoomNumberInput4 = ViewBindings.findChildViewById(rootView, R.id.component_room_number_input4);
      if (componentRoomNumberInput4 == null) {
        id = R.id.component_room_number_input4;
        break missingId;
      }

      RoomNumberInputView componentRoomNumberInput5 = ViewBindings.findChildViewById(rootView, R.id.component_room_number_input5);
      if (componentRoomNumberInput5 == null) {
        id = R.id.component_room_number_input5;
        break missingId;
      }

      RoomNumberInputView componentRoomNumberInput6 = ViewBindings.findChildViewById(rootView, R.id.component_room_number_input6);
      if (componentRoomNumberInput6 == null) {
        id = R.id.component_room_number_input6;
        break missingId;
      }

      // Reached only when all six lookups succeeded; the argument order must match the
      // constructor's.
      return new ComponentRoomNumberInputLayoutBinding(rootView, componentRoomNumberInput1,
          componentRoomNumberInput2, componentRoomNumberInput3, componentRoomNumberInput4,
          componentRoomNumberInput5, componentRoomNumberInput6);
    }
    // Only reachable through a break, and each break sets id before leaving the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
