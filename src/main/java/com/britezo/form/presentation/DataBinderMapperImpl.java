/*
 * Data-binding mapper for a module that registers no layouts of its own. Both getDataBinder
 * overloads return null for every layout id, getLayoutId returns 0 for every tag because its table
 * is empty, and only BR id 0 has a name. The two mappers from collectDependencies supply the
 * bindings declared elsewhere.
 */
package com.britezo.form.presentation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the base-adapters mapper and the shared module's mapper, so the layouts and BR ids
    // they declare can be resolved.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.britezo.ovia.DataBinderMapperImpl());
    return result;
  }

  /**
   * The flag table is empty, so get returns 0 for every id and the tag checks below never throw.
   */
  private static final SparseIntArray layoutTagFlags = new SparseIntArray(0);
  @SuppressWarnings({"DeadBranch", "UnusedBoolExpression", "rawtypes", "MismatchedReadOfArray"})
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutTagFlags.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @SuppressWarnings({"DeadBranch", "UnusedBoolExpression", "rawtypes", "MismatchedReadOfArray"})
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if (views == null || views.length == 0) {
      return null;
    }
    if (layoutTagFlags.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as any tag missing from the empty table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * As a nested holder class, its map is built on first access, under the JVM's
   * class-initialization rules.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }

  /**
   * Only BR._all (0) is known to this module; any other id gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }
}
