package com.britezo.fertility;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray EMPTY_VALUES = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity matches the three dependency mappers added below; each call returns a new list
    // holding fresh mapper instances.
    List<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(3);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    mappers.add(new com.dordevan.pregnancy.DataBinderMapperImpl());
    mappers.add(new com.britezo.ovia.DataBinderMapperImpl());
    return mappers;
  }

  /**
   * The app's own layouts bind through the dependencies' mappers, so none is mapped here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 is the data binding library's answer for a tag no mapper here knows.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
