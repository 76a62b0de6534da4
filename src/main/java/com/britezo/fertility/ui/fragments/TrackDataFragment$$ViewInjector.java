/*
 * Binds TrackDataFragment's list, floating header, date label and both arrow views from an
 * inflated layout, and routes clicks on the date label and arrows to the fragment's handler
 * methods. The fragment calls inject before it touches any of these fields; reset clears them
 * again.
 */
package com.britezo.fertility.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.britezo.fertility.R;
import com.britezo.polonium.ui.view.TextView;

public class TrackDataFragment$$ViewInjector {
    /**
     * ButterKnife's findRequiredView throws when an id is absent from source, and the quoted text
     * names the field and method for that error message. Each view is cast to its field's type, so
     * the layout must use matching view classes.
     */
    public static void inject(ButterKnife.Finder finder, final TrackDataFragment target, Object source
    ) {
        target.recyclerView = (com.britezo.polonium.ui.view.SwipeRecyclerView) finder.findRequiredView(source, R.id.list, "field 'mRecyclerView'");
        target.headerView = (com.britezo.polonium.ui.view.fab.FloatingHeaderLayout) finder.findRequiredView(source, R.id.header_view, "field 'mHeaderView'");
        View view;
        view = finder.findRequiredView(source, R.id.date, "field 'mDateView' and method 'onDateClicked'");
        target.dateView = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onDateClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.next_date, "field 'mNextDate' and method 'onNextDateClicked'");
        target.nextDateView = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onNextDateClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.prev_date, "field 'mPrevDate' and method 'onPreviousDateClicked'");
        target.prevDateView = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onPreviousDateClicked(v);
            }
        });
    }

    /**
     * Nulls each of the five fields that inject assigned, so the fragment holds no view references
     * once its layout is gone.
     */
    public static void reset(TrackDataFragment target) {
        target.recyclerView = null;
        target.headerView = null;
        target.dateView = null;
        target.nextDateView = null;
        target.prevDateView = null;
    }
}
