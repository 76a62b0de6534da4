package com.britezo.fertility;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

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
}
