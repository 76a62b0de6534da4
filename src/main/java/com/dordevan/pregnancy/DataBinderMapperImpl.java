package com.dordevan.pregnancy;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Created empty, so no layout ids are mapped in this class itself.
     */
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 2 matches the two dependency mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.britezo.ovia.DataBinderMapperImpl());
        return result;
    }

    /**
     * LAYOUT_IDS is empty, so no layout binds through this mapper: every lookup is left to the
     * dependencies.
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
        // No tag is known here; 0 is the data binding library's answer for an unknown tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The binding variable names are the dependencies'; this mapper adds none.
        return null;
    }
}
