/*
 * Shows cycle insights as a row of averages above a pager with one colored page per cycle,
 * switching between progress, message, empty and content states. onCreateView binds views and sets
 * up the progress toggle. onViewCreated wires the pager, then either reuses the adapter, averages
 * and colors kept from an earlier load or requests them, and the callback fills that state on
 * success. These fields are not cleared when the view is destroyed, so a new view redraws from
 * them without a new request. The empty view's retry calls loadInsights again.
 */
package com.britezo.fertility.ui.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.britezo.fertility.R;
import com.britezo.fertility.model.CycleInsight;
import com.britezo.fertility.ui.view.ViewPagerIndicator;
import com.britezo.polonium.network.RestCallback;
import com.britezo.polonium.ui.untils.ProgressShowToggle;
import com.britezo.polonium.ui.untils.ProgressShowToggle.State;
import com.britezo.polonium.ui.view.EmptyContentHolderView;
import com.britezo.polonium.ui.view.EmptyContentHolderView.OnRequestContentListener;
import com.britezo.polonium.ui.view.TextView;
import com.britezo.polonium.utils.Utils;

import java.util.List;

public class CycleInsightsFragment extends FertilityBaseFragment implements
        OnRequestContentListener {

    // May be null if the response is not finished/success or empty list
    CycleInsightsFragment$CyclePagerAdapter pagerAdapter;
    /**
     * Filled by the view injector, then written from insight through insightSetter.
     */
    List<TextView> averageViews;

    /**
     * Reset in onViewCreated before any request and cancelled in onDestroyView.
     */
    private RestCallback<List<CycleInsight>> insightCallback =
        new RestCallback<>(new CycleInsightsFragment$1(this), false);

    ViewPager                   pager;
    ViewPagerIndicator          pagerIndicator;
    ViewGroup                   averageLayout;
    View                        labelsContainer;
    EmptyContentHolderView      emptyView;
    /**
     * The averages entry taken off the end of the response list. It is kept across views.
     */
    CycleInsight                insight;
    /**
     * One color per pager page, indexed by position in instantiateItem and passed to the
     * indicator.
     */
    int[]                       colors;
    ProgressShowToggle          progressToggle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cycle_insights,
                container, false);
        // Must run before emptyView is used below, since the injector is what sets it.
        ButterKnife.inject(this, view);

        // Starts in the content state only when both the adapter and the averages remain from an
        // earlier load. Otherwise progress shows until loadInsights runs from onViewCreated.
        State state = pagerAdapter == null || insight == null ?
                State.PROGRESS:State.CONTENT;
        progressToggle =
            new ProgressShowToggle(getActivity(),
                    view.findViewById(R.id.progress),
                    view.findViewById(R.id.content), state);
        progressToggle.setEmptyView(emptyView);

        emptyView.setOnRequestContentListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getAnalytics().tagEvent("Cycle Insights opened");
        getActivity().setTitle(R.string.title_activity_cycle_insights);

        insightCallback.reset();

        pager.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // true reverses the drawing order, so lower-indexed pages are drawn over higher ones while
        // the transformer moves them.
        pager.setPageTransformer(true, new CycleInsightsFragment$4(this));

        pager.setOnPageChangeListener(new CycleInsightsFragment$5(this));

        int screenWidthPixels = getResources().getDisplayMetrics().widthPixels;
        int dimension = getResources().getDimensionPixelOffset(R.dimen.margin_default);

        // For example, on a 1080-pixel-wide screen with a 32-pixel margin, the averages layout
        // gets 1048 pixels and the labels container gets 1016.
        averageLayout.getLayoutParams().width = screenWidthPixels - dimension;
        labelsContainer.getLayoutParams().width = screenWidthPixels - 2 * dimension;

        // On return to the fragment, the kept adapter is attached to the new pager, and its pages
        // are rebuilt through instantiateItem.
        if (pagerAdapter != null && insight != null) {
            ButterKnife.apply(averageViews, insightSetter, insight);
            pager.setAdapter(pagerAdapter);
            pagerIndicator.setCount(pagerAdapter.getCount());
            pagerIndicator.setColorArray(colors);
        } else {
            loadInsights();
        }
    }

    public void loadInsights() {
        // Shows progress first, so a retry from the empty view replaces the error while the
        // request runs.
        progressToggle.setState(State.PROGRESS);

        getRestService().fetchCycleInsights(insightCallback);
    }

    @Override
    public void onDestroyView() {
        // Nulls the bound views. The adapter, insight and colors are left in place so the next
        // onViewCreated can reuse them.
        ButterKnife.reset(this);

        insightCallback.cancel();
        super.onDestroyView();
    }

    /**
     * Returns one color per page: the first four come from fixed color resources and the rest from
     * Utils.generateColor. For example, size 6 gives four fixed colors then two generated ones,
     * and size 0 gives an empty array.
     */
    final int[] createColors(int size) {

        int[] colors = new int[size];

        for (int i = 0; i < colors.length; ++i) {
            switch (i) {
                case 0:
                    colors[i] = getResources().getColor(R.color.green_first);
                    break;
                case 1:
                    colors[i] = getResources().getColor(R.color.green_second);
                    break;
                case 2:
                    colors[i] = getResources().getColor(R.color.green_third);
                    break;
                case 3:
                    colors[i] = getResources().getColor(R.color.green_fourth);
                    break;
                default:
                    colors[i] = Utils.generateColor();
                    break;
            }
        }
        return colors;
    }


    // ////
    // ButterKnife setters
    // ////

    ButterKnife.Setter<TextView, CycleInsight> insightSetter = new CycleInsightsFragment$2(this);

    ButterKnife.Action<TextView> insightAction = new CycleInsightsFragment$3(this);

    /**
     * Called by the empty view through the listener set in onCreateView.
     */
    @Override
    public void onRequestContent() {
        loadInsights();
    }

}
