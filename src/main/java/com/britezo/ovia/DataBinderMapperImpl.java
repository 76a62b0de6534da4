package com.britezo.ovia;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no layouts of its own; all binding lookups go to the base adapters mapper, its only
 * dependency.
 */
public class DataBinderMapperImpl extends DataBinderMapper { private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0); public DataBinderMapperImpl() { } @Override
public List<DataBinderMapper> collectDependencies() { ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1); result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl()); return result; } }
