/*
 * Handles the result of the articles request for ArticleListFragment, switching its progress
 * toggle either to the list or to the empty view with a message.
 */
package com.britezo.polonium.ui.fragment;

import com.britezo.polonium.R;
import com.britezo.polonium.model.ArticleResponseData;
import com.britezo.polonium.network.CallbackAdapter;
import com.britezo.polonium.network.NetworkUtils;
import com.britezo.polonium.ui.untils.ProgressShowToggle;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ArticleListFragment$1 extends CallbackAdapter {
    final ArticleListFragment fragment;

    ArticleListFragment$1(ArticleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object o, Response response) {
        // The response arrives untyped and is cast to a list of ArticleResponseData; only the
        // first element's data becomes the list.
        onArticlesLoaded((List) o, response);
    }

    public void onArticlesLoaded(List<ArticleResponseData> articlesResponseDataList, Response response) {
        // An empty response list shows the no-articles message instead of the list.
        if (!articlesResponseDataList.isEmpty()) {
            this.fragment.recyclerView.setAdapter(
                    new ArticleListFragment$ArticleListAdapter(this.fragment, articlesResponseDataList.get(0).getData()));
            this.fragment.progressToggle.setState(ProgressShowToggle.State.CONTENT);
        } else {
            // getString and the error extractor need an attached activity; when detached, the
            // message is skipped but the state still switches to EMPTY.
            if (this.fragment.getActivity() != null) {
                this.fragment.emptyView.setErrorMessage(this.fragment.getString(R.string.no_articles));
            }
            this.fragment.progressToggle.setState(ProgressShowToggle.State.EMPTY);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        if (this.fragment.getActivity() != null) {
            this.fragment.emptyView.setErrorMessage(NetworkUtils.extractErrorMessage(this.fragment.getActivity(), retrofitError));
        }
        this.fragment.progressToggle.setState(ProgressShowToggle.State.EMPTY);
    }
}
