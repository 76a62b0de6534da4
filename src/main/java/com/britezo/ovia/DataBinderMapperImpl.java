package com.britezo.ovia;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no layouts of its own; all binding lookups go to the base adapters mapper, its only
 * dependency.
 */
public class DataBinderMapperImpl extends DataBinderMapper { private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0); public DataBinderMapperImpl() { } @Override
public List<DataBinderMapper> collectDependencies() { ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1); result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl()); return result; }

    /**
     * No layout binds through this mapper, so every layout id is left to the dependencies.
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
        // This mapper holds no layout, so no tag is known here: 0 is the data binding library's
        // answer for an unknown tag.
        return 0;
    }

    /**
     * The binding variable names are the base adapters' (see collectDependencies); this mapper
     * adds none, so it knows no id.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
