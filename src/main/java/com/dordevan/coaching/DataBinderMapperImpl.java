/*
 * Maps this module's data-binding layouts to their binding classes. A lookup table turns a layout
 * resource id into a small local id. The root view's tag is then checked against the expected
 * layout tag before the matching binding is built, and getLayoutId goes the other way, from tag to
 * resource id. Layouts this mapper does not know yield null or 0, and collectDependencies names
 * two further mappers.
 */
package com.dordevan.coaching;

import resources.ViewIds;

import bindings.CoachingInboxFragmentBinding;
import bindings.InboxEmptyBinding;
import bindings.InboxMessageBinding;
import bindings.ItemConversationMessageBinding;
import bindings.LayoutProgressIncludeBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean an unknown layout.
   */
  private static final int LAYOUT_COACHINGINBOXFRAGMENT = 1;

  private static final int LAYOUT_INBOXEMPTY = 2;

  private static final int LAYOUT_INBOXMESSAGE = 3;

  private static final int LAYOUT_ITEMCONVERSATIONMESSAGE = 4;

  private static final int LAYOUT_LAYOUTPROGRESSINCLUDE = 5;

  /**
   * Filled once in the static block with the five layouts and sized to hold them without growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(ViewIds.coaching_inbox_fragment, LAYOUT_COACHINGINBOXFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ViewIds.inbox_empty, LAYOUT_INBOXEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ViewIds.inbox_message, LAYOUT_INBOXMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ViewIds.item_conversation_message, LAYOUT_ITEMCONVERSATIONMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ViewIds.layout_progress_include, LAYOUT_LAYOUTPROGRESSINCLUDE);
  }

  /**
   * Returns the library base-adapter mapper and the com.britezo.ovia mapper, both newly built on
   * each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.britezo.ovia.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id of ViewIds.inbox_message gives local id 3, and a view tagged
    // "layout/inbox_message_0" then yields an InboxMessageBinding; any other layout id gives 0 and
    // the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout without a root tag throws instead of returning null, because the tag is
      // what confirms which binding to build.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_COACHINGINBOXFRAGMENT: {
          if("layout/coaching_inbox_fragment_0".equals(tag)) {
            return new CoachingInboxFragmentBinding(component, view);
          }
          // The right layout with a different tag throws, and the message names the tag received.
          throw new IllegalArgumentException("The tag for coaching_inbox_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_INBOXEMPTY: {
          if("layout/inbox_empty_0".equals(tag)) {
            return new InboxEmptyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for inbox_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_INBOXMESSAGE: {
          if("layout/inbox_message_0".equals(tag)) {
            return new InboxMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for inbox_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONVERSATIONMESSAGE: {
          if("layout/item_conversation_message_0".equals(tag)) {
            return new ItemConversationMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_conversation_message is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPROGRESSINCLUDE: {
          if("layout/layout_progress_include_0".equals(tag)) {
            return new LayoutProgressIncludeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_progress_include is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper has no binding for the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no root view to read a tag from, so null is returned before any
    // lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed here, so for a known layout the tag check still runs and then the method
      // falls through to null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null or unrecognized tags map to 0: "layout/inbox_empty_0" gives ViewIds.inbox_empty, while
    // "layout/other_0" gives 0.
    if(tag == null) {
      return 0;
    }
    switch(tag) {
      case "layout/coaching_inbox_fragment_0": return ViewIds.coaching_inbox_fragment;
      case "layout/inbox_empty_0": return ViewIds.inbox_empty;
      case "layout/inbox_message_0": return ViewIds.inbox_message;
      case "layout/item_conversation_message_0": return ViewIds.item_conversation_message;
      case "layout/layout_progress_include_0": return ViewIds.layout_progress_include;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Variable names are answered by the mappers listed in collectDependencies.
    return null;
  }
}
