/*
 * Turns a layout resource id and its inflated root view into the matching generated binding object
 * for 23 of the app's layouts, and answers the reverse lookups the data-binding library asks for.
 * A layout id is first mapped through INTERNAL_LAYOUT_ID_LOOKUP to a private index from 1 to 23,
 * then a switch on that index checks the root view's tag and constructs the binding class.
 * getLayoutId maps a tag string back to a layout id, convertBrIdToString maps a property id to its
 * name, and collectDependencies lists two other mappers. All lookup tables are static and are
 * filled once in static initializers.
 */
package co.jalterel;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.jalterel.databinding.ActivityAccountSettingsBindingImpl;
import co.jalterel.databinding.ActivityBonxEarphoneTestBindingImpl;
import co.jalterel.databinding.ActivityLoginBindingImpl;
import co.jalterel.databinding.ActivityMainBindingImpl;
import co.jalterel.databinding.ActivitySignupBindingImpl;
import co.jalterel.databinding.ActivityTalkSettingBindingImpl;
import co.jalterel.databinding.ActivityVideoViewBindingImpl;
import co.jalterel.databinding.DrawerDebugTalkBindingImpl;
import co.jalterel.databinding.DrawerMenuBindingImpl;
import co.jalterel.databinding.FragmentBonxEarphoneSettingBindingImpl;
import co.jalterel.databinding.FragmentCameraBindingImpl;
import co.jalterel.databinding.FragmentEditEmailBindingImpl;
import co.jalterel.databinding.FragmentEditNameBindingImpl;
import co.jalterel.databinding.FragmentEditNicknameBindingImpl;
import co.jalterel.databinding.FragmentEditPasswordBindingImpl;
import co.jalterel.databinding.FragmentSettingRoomBindingImpl;
import co.jalterel.databinding.FragmentTalkRoomBindingImpl;
import co.jalterel.databinding.PagerTutorialDescriptionBindingImpl;
import co.jalterel.databinding.PagerTutorialTestBindingImpl;
import co.jalterel.databinding.PagerTutorialVideoBindingImpl;
import co.jalterel.databinding.SaveButtonBindingImpl;
import co.jalterel.databinding.SelectMemberCellBindingImpl;
import co.jalterel.databinding.ToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private indexes are numbered from 1 because SparseIntArray.get returns 0 for an absent key, so
   * 0 means the layout id is not handled here. Adding a layout needs, kept in step, a new index, a
   * put in the static block, a case in the switch and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYACCOUNTSETTINGS = 1;

  private static final int LAYOUT_ACTIVITYBONXEARPHONETEST = 2;

  private static final int LAYOUT_ACTIVITYLOGIN = 3;

  private static final int LAYOUT_ACTIVITYMAIN = 4;

  private static final int LAYOUT_ACTIVITYSIGNUP = 5;

  private static final int LAYOUT_ACTIVITYTALKSETTING = 6;

  private static final int LAYOUT_ACTIVITYVIDEOVIEW = 7;

  private static final int LAYOUT_DRAWERDEBUGTALK = 8;

  private static final int LAYOUT_DRAWERMENU = 9;

  private static final int LAYOUT_FRAGMENTBONXEARPHONESETTING = 10;

  private static final int LAYOUT_FRAGMENTCAMERA = 11;

  private static final int LAYOUT_FRAGMENTEDITEMAIL = 12;

  private static final int LAYOUT_FRAGMENTEDITNAME = 13;

  private static final int LAYOUT_FRAGMENTEDITNICKNAME = 14;

  private static final int LAYOUT_FRAGMENTEDITPASSWORD = 15;

  private static final int LAYOUT_FRAGMENTSETTINGROOM = 16;

  private static final int LAYOUT_FRAGMENTTALKROOM = 17;

  private static final int LAYOUT_PAGERTUTORIALDESCRIPTION = 18;

  private static final int LAYOUT_PAGERTUTORIALTEST = 19;

  private static final int LAYOUT_PAGERTUTORIALVIDEO = 20;

  private static final int LAYOUT_SAVEBUTTON = 21;

  private static final int LAYOUT_SELECTMEMBERCELL = 22;

  private static final int LAYOUT_TOOLBAR = 23;

  /**
   * Maps each R.layout id to its private index and is sized for the 23 entries put below; it is
   * written only in the static block that follows and only read after that.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // The order of these puts does not matter; each layout id gets exactly one index, which the
    // switch in getDataBinder turns into a binding class.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_settings, LAYOUT_ACTIVITYACCOUNTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bonx_earphone_test, LAYOUT_ACTIVITYBONXEARPHONETEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_signup, LAYOUT_ACTIVITYSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_talk_setting, LAYOUT_ACTIVITYTALKSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_view, LAYOUT_ACTIVITYVIDEOVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drawer_debug_talk, LAYOUT_DRAWERDEBUGTALK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drawer_menu, LAYOUT_DRAWERMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bonx_earphone_setting, LAYOUT_FRAGMENTBONXEARPHONESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_camera, LAYOUT_FRAGMENTCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_email, LAYOUT_FRAGMENTEDITEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_name, LAYOUT_FRAGMENTEDITNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_nickname, LAYOUT_FRAGMENTEDITNICKNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_password, LAYOUT_FRAGMENTEDITPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_room, LAYOUT_FRAGMENTSETTINGROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_talk_room, LAYOUT_FRAGMENTTALKROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pager_tutorial_description, LAYOUT_PAGERTUTORIALDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pager_tutorial_test, LAYOUT_PAGERTUTORIALTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pager_tutorial_video, LAYOUT_PAGERTUTORIALVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.save_button, LAYOUT_SAVEBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_member_cell, LAYOUT_SELECTMEMBERCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar, LAYOUT_TOOLBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id yields 0 here, so the whole block is skipped and the method returns
    // null without reading the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts known here; a known layout whose root view has no tag
      // fails fast with a RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: layoutId R.layout.toolbar maps to index 23, so the LAYOUT_TOOLBAR case runs; a
      // tag of "layout/toolbar_0" builds a ToolbarBindingImpl, while any other tag, such as
      // "layout/save_button_0", throws IllegalArgumentException naming the received tag. Each case
      // either returns or throws, so none falls through.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCOUNTSETTINGS: {
          // Calling equals on the literal works for a tag of any type, because a non-String tag
          // simply fails the match; the match must be exact against the key InnerLayoutIdLookup
          // stores for the same layout, so getLayoutId and this method agree.
          if("layout/activity_account_settings_0".equals(tag)) {
            return new ActivityAccountSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBONXEARPHONETEST: {
          if("layout/activity_bonx_earphone_test_0".equals(tag)) {
            return new ActivityBonxEarphoneTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bonx_earphone_test is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNUP: {
          if("layout/activity_signup_0".equals(tag)) {
            return new ActivitySignupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_signup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTALKSETTING: {
          if("layout/activity_talk_setting_0".equals(tag)) {
            return new ActivityTalkSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_talk_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOVIEW: {
          if("layout/activity_video_view_0".equals(tag)) {
            return new ActivityVideoViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAWERDEBUGTALK: {
          if("layout/drawer_debug_talk_0".equals(tag)) {
            return new DrawerDebugTalkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drawer_debug_talk is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAWERMENU: {
          if("layout/drawer_menu_0".equals(tag)) {
            return new DrawerMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drawer_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBONXEARPHONESETTING: {
          if("layout/fragment_bonx_earphone_setting_0".equals(tag)) {
            return new FragmentBonxEarphoneSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bonx_earphone_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCAMERA: {
          if("layout/fragment_camera_0".equals(tag)) {
            return new FragmentCameraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITEMAIL: {
          if("layout/fragment_edit_email_0".equals(tag)) {
            return new FragmentEditEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_email is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITNAME: {
          if("layout/fragment_edit_name_0".equals(tag)) {
            return new FragmentEditNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_name is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITNICKNAME: {
          if("layout/fragment_edit_nickname_0".equals(tag)) {
            return new FragmentEditNicknameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_nickname is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITPASSWORD: {
          if("layout/fragment_edit_password_0".equals(tag)) {
            return new FragmentEditPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGROOM: {
          if("layout/fragment_setting_room_0".equals(tag)) {
            return new FragmentSettingRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_room is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTALKROOM: {
          if("layout/fragment_talk_room_0".equals(tag)) {
            return new FragmentTalkRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_talk_room is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGERTUTORIALDESCRIPTION: {
          if("layout/pager_tutorial_description_0".equals(tag)) {
            return new PagerTutorialDescriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pager_tutorial_description is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGERTUTORIALTEST: {
          if("layout/pager_tutorial_test_0".equals(tag)) {
            return new PagerTutorialTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pager_tutorial_test is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGERTUTORIALVIDEO: {
          if("layout/pager_tutorial_video_0".equals(tag)) {
            return new PagerTutorialVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pager_tutorial_video is invalid. Received: " + tag);
        }
        case  LAYOUT_SAVEBUTTON: {
          if("layout/save_button_0".equals(tag)) {
            return new SaveButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for save_button is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTMEMBERCELL: {
          if("layout/select_member_cell_0".equals(tag)) {
            return new SelectMemberCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for select_member_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBAR: {
          if("layout/toolbar_0".equals(tag)) {
            return new ToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id has no index here, since every index that the lookup can
    // return either builds a binding or throws above.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty view arrays return null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked; a missing tag throws
    // RuntimeException, as in the single-view overload.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout here has a case for a view array, so every call that does not throw returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map, because 0 is also what this method returns
    // for any tag that is not found.
    if (tag == null) {
      return 0;
    }
    // Looks the tag up in InnerLayoutIdLookup, and the first use loads that nested class. Example:
    // "layout/toolbar_0" returns R.layout.toolbar, while "layout/toolbar_1" or any other unknown
    // string gets null from the map and 0 from this method; the explicit null check avoids
    // unboxing a null Integer.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that has no entry, so ids 0 through 13 give property
    // names (for example, 11 gives "user"), and any other id, such as 14 or -1, returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list holding two new mapper instances on each call: the library's baseAdapters
    // mapper and the mapper in bonx.co.sdk. The initial capacity of 2 matches the two adds.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new bonx.co.sdk.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Maps property ids to names. It is kept in a nested class so it is filled only when
     * convertBrIdToString first reads it, and its 14 entries mirror the BR constants 0 to 13 and
     * must change with them.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      // Each put maps one BR constant to its field name, and the keys from 0 to 13 are contiguous.
      sKeys.put(0, "_all");
      sKeys.put(1, "cameraViewModel");
      sKeys.put(2, "canUpdate");
      sKeys.put(3, "email");
      sKeys.put(4, "firstname");
      sKeys.put(5, "handler");
      sKeys.put(6, "lastname");
      sKeys.put(7, "listener");
      sKeys.put(8, "nickname");
      sKeys.put(9, "password");
      sKeys.put(10, "talkRoomViewModel");
      sKeys.put(11, "user");
      sKeys.put(12, "vadParams");
      sKeys.put(13, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Maps tag strings to layout ids. It is also in a nested class, so it loads on the first
     * getLayoutId call, and each key is the exact tag string that the matching switch case in
     * getDataBinder accepts.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      // Keys take the form "layout/<layout name>_0"; changing one here without changing the
      // matching case string above makes getLayoutId and getDataBinder disagree about that layout.
      sKeys.put("layout/activity_account_settings_0", co.jalterel.R.layout.activity_account_settings);
      sKeys.put("layout/activity_bonx_earphone_test_0", co.jalterel.R.layout.activity_bonx_earphone_test);
      sKeys.put("layout/activity_login_0", co.jalterel.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", co.jalterel.R.layout.activity_main);
      sKeys.put("layout/activity_signup_0", co.jalterel.R.layout.activity_signup);
      sKeys.put("layout/activity_talk_setting_0", co.jalterel.R.layout.activity_talk_setting);
      sKeys.put("layout/activity_video_view_0", co.jalterel.R.layout.activity_video_view);
      sKeys.put("layout/drawer_debug_talk_0", co.jalterel.R.layout.drawer_debug_talk);
      sKeys.put("layout/drawer_menu_0", co.jalterel.R.layout.drawer_menu);
      sKeys.put("layout/fragment_bonx_earphone_setting_0", co.jalterel.R.layout.fragment_bonx_earphone_setting);
      sKeys.put("layout/fragment_camera_0", co.jalterel.R.layout.fragment_camera);
      sKeys.put("layout/fragment_edit_email_0", co.jalterel.R.layout.fragment_edit_email);
      sKeys.put("layout/fragment_edit_name_0", co.jalterel.R.layout.fragment_edit_name);
      sKeys.put("layout/fragment_edit_nickname_0", co.jalterel.R.layout.fragment_edit_nickname);
      sKeys.put("layout/fragment_edit_password_0", co.jalterel.R.layout.fragment_edit_password);
      sKeys.put("layout/fragment_setting_room_0", co.jalterel.R.layout.fragment_setting_room);
      sKeys.put("layout/fragment_talk_room_0", co.jalterel.R.layout.fragment_talk_room);
      sKeys.put("layout/pager_tutorial_description_0", co.jalterel.R.layout.pager_tutorial_description);
      sKeys.put("layout/pager_tutorial_test_0", co.jalterel.R.layout.pager_tutorial_test);
      sKeys.put("layout/pager_tutorial_video_0", co.jalterel.R.layout.pager_tutorial_video);
      sKeys.put("layout/save_button_0", co.jalterel.R.layout.save_button);
      sKeys.put("layout/select_member_cell_0", co.jalterel.R.layout.select_member_cell);
      sKeys.put("layout/toolbar_0", co.jalterel.R.layout.toolbar);
    }
  }
}
