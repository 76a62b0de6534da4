/*
 * Handles the result of the cycle insights request for the fragment it holds. On success it splits
 * the list into the averages entry and the per-cycle entries, fills the average row, builds one
 * color per cycle, and hands the cycles to the indicator and to a new pager adapter. With fewer
 * than two entries it shows a message instead. On failure it puts the error text in the empty view
 * and switches to the empty state.
 */
package com.britezo.fertility.ui.fragments;

import butterknife.ButterKnife;

import com.britezo.fertility.model.CycleInsight;
import com.britezo.polonium.network.CallbackAdapter;
import com.britezo.polonium.network.NetworkUtils;
import com.britezo.polonium.ui.untils.ProgressShowToggle;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

    class CycleInsightsFragment$1 extends CallbackAdapter {

        final CycleInsightsFragment fragment;

        CycleInsightsFragment$1(CycleInsightsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void success(Object insights, Response response) {
            showInsights((List)insights, response);
        }

        public void showInsights(List<CycleInsight> list, Response response) {
            // Two entries are the least that leave one page once the last entry is taken off. For
            // example, a single entry would leave zero cycles.
            if(list.size() < 2)
            {
                fragment.progressToggle.setMessage(2131558524);
                fragment.progressToggle.setState(ProgressShowToggle.State.MESSAGE);
                return;
            } else
            {
                fragment.progressToggle.switchToState(ProgressShowToggle.State.CONTENT);
                // the last entry holds the averages, the rest are the cycles
                fragment.insight = list.remove(list.size() - 1);
                ButterKnife.apply(fragment.averageViews, fragment.insightSetter, fragment.insight);
                // remove has already shortened the list, so size counts cycles only: 5 entries
                // give 4 colors and 4 pages. colors must be set before the adapter is attached,
                // because instantiateItem reads fragment.colors by position.
                fragment.colors = fragment.createColors(list.size());
                fragment.pagerIndicator.setCount(list.size());
                fragment.pagerIndicator.setColorArray(fragment.colors);
                fragment.pagerAdapter = new CycleInsightsFragment$CyclePagerAdapter(fragment, fragment.getActivity(), list);
                fragment.pager.setAdapter(fragment.pagerAdapter);
                return;
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            // The activity can be gone when the response arrives. The error text is then skipped,
            // but the state below still changes.
            if(fragment.getActivity() != null)
            {
                fragment.emptyView.setErrorMessage(NetworkUtils.extractErrorMessage(fragment.getActivity(), retrofitError));
            }
            fragment.progressToggle.setState(ProgressShowToggle.State.EMPTY);
        }
    }
