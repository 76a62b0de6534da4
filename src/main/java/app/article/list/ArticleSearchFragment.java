/*
 * Article search screen: text in the inherited search field is debounced, and two or more
 * characters, or the keyboard's done or search action, start a REST search whose callback fills
 * the results adapter and shows the content. One search call is kept at a time, and a new search
 * cancels it while searching is still true. A translucent overlay laid over the layout dims the
 * screen, hides the keyboard and clears focus when tapped, and fades out when progress starts.
 * Selecting a result starts an activity from an intent built with the article URL and title.
 */
package app.article.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.Analytics;
import app.browser.WebViewFragment;
import app.resources.ColorIds;
import snackbar.SnackbarHelper;

import com.britezo.ovia.application.OviaApplication;
import com.britezo.ovia.data.model.Article;
import com.britezo.ovia.data.model.ArticleSearchResponse;
import com.britezo.ovia.data.model.SearchResult;
import com.britezo.ovia.data.network.CallbackAdapter;
import com.britezo.ovia.data.network.OviaCall;
import com.britezo.ovia.data.network.OviaCallback;
import com.britezo.ovia.data.network.RestError;
import com.britezo.ovia.ui.fragment.SearchFragmentBase;
import com.britezo.ovia.ui.fragment.SearchResultsAdapter;
import com.britezo.ovia.utils.AppUtils;
import com.britezo.ovia.utils.DebouncedTextWatcher;

public class ArticleSearchFragment extends SearchFragmentBase<Article> implements TextView.OnEditorActionListener {
    /**
     * Shared by every search call; each outcome clears searching so the next performSearch does
     * not cancel a call that has already ended.
     */
    protected OviaCallback searchCallback = new CallbackAdapter() {
        public void onSearchResponse(ArticleSearchResponse response) {
            searching = false;
            // Results are applied only for a non-empty query; either way the list scrolls to the
            // top and the content is shown.
            if (!TextUtils.isEmpty(query)) {
                adapter.applyResults(response.getArticles(), query, false);
                Analytics.logEventWithProperty("ArticleSearchResultsShown", "searchTerm", query);
            }

            recyclerView.scrollToPosition(0);
            showContent();
        }

        @Override
        public void onRequestCanceled() {
            searching = false;
        }

        @Override
        public void onResponseFailed(RestError error) {
            searching = false;

            showContent();
            SnackbarHelper.make(getView(), error, -1).show();
        }

        @Override
        public void onResponseSucceeded(Object response) {
            onSearchResponse((ArticleSearchResponse) response);
        }
    };
    private Drawable overlayBackground;
    private View overlayView;
    /**
     * Runs once typing pauses: any text shows the clear button, and a search starts from 2
     * characters, so "ab" searches while "a" only reveals the button.
     */
    private final TextWatcher searchWatcher = new DebouncedTextWatcher() {
        @Override
        public void onDebouncedText(String debouncedText) {
            int visibility = debouncedText.length() > 0 ? View.VISIBLE : View.INVISIBLE;
            clearButton.setVisibility(visibility);
            if (debouncedText.length() >= 2) {
                performSearch();
            }
        }
    };
    private boolean searching;
    private OviaCall searchCall;
    /**
     * Hides the overlay once its fade-out ends, so it no longer takes taps meant for the views
     * beneath.
     */
    private final Animator.AnimatorListener overlayFadeListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (overlayView != null)
                overlayView.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * The overlay fills the RelativeLayout parent, is clickable so taps stop at it, and starts at
     * alpha 170 on the 0 to 255 drawable scale.
     */
    private View createOverlay(RelativeLayout container) {
        View view = new View(container.getContext());
        view.setBackgroundResource(ColorIds.overlay);
        container.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        view.setClickable(true);
        view.setOnClickListener(this::onOverlayClicked);
        overlayBackground = view.getBackground();
        overlayBackground.setAlpha(170);
        return view;
    }

    @SuppressWarnings("UnusedParameters")
    private void onOverlayClicked(View v) {
        AppUtils.hideKeyboardFrom(getActivity(), searchField);
        searchField.clearFocus();
    }

    private void showOverlay(boolean show) {
        // Showing an overlay that is already visible does nothing; hiding always runs the fade.
        if (overlayView.getVisibility() == View.VISIBLE && show) {
            return;
        }

        if (show) {
            overlayView.setVisibility(View.VISIBLE);
        }
        // Animates the background alpha over 300 ms, from 0 to 170 when showing and from 170 to 0
        // when hiding.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                overlayView.getBackground(), PropertyValuesHolder.ofInt("alpha", show ? 0 : 170, show ? 170
                        : 0));
        objectAnimator.setDuration(300);
        // Only the fade-out needs the listener that makes the overlay invisible at the end.
        if (!show) {
            objectAnimator.addListener(overlayFadeListener);
        }
        objectAnimator.start();
    }

    @Override
    public String getScreenName() {
        return "OviaArticleSearchFragment";
    }

    @Override
    protected SearchResultsAdapter createAdapter(SearchResultsAdapter.SearchResultListener listener) {
        // The fragment itself is the result listener, so selections reach onResultSelected.
        return new ArticleSearchAdapter(getActivity(), this);
    }

    @Override
    public void onResultSelected(SearchResult result) {
        // Results from this adapter are articles, so the cast gives access to the URL.
        Article article = (Article) result;
        String url = article.getUrl();
        String title = result.getName();
        getActivity().startActivity(WebViewFragment.createIntentWithTitle(getActivity(), url, title));
    }

    @Override
    protected void showProgress() {
        super.showProgress();
        // Starting a search fades the overlay away while progress shows.
        showOverlay(false);
    }

    protected OviaCall searchArticles(String query) {
        return OviaApplication.getInstance().getRestService().performSearchForArticles(query, searchCallback);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Wires the inherited search field to this fragment once the base menu setup has run.
        searchField.setOnEditorActionListener(this);
        searchField.addTextChangedListener(searchWatcher);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Done and search actions search at once, skipping the debounce and the two-character
        // minimum, so one non-blank character is enough; other actions return false for default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {

            AppUtils.hideKeyboardFrom(getActivity(), searchField);
            performSearch();
            return true;
        }

        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.logEvent("ArticleSearchView");
        // The list starts invisible; search responses call showContent.
        recyclerView.setVisibility(View.INVISIBLE);

        // The root view must be a RelativeLayout, or this cast throws.
        overlayView = createOverlay((RelativeLayout) view);
    }

    protected void performSearch() {
        String searchText = searchField.getText().toString();
        // Blank or whitespace-only text is ignored and leaves the current query and call
        // untouched.
        if (TextUtils.isEmpty(searchText.trim())) {
            return;
        }
        query = searchText;
        showProgress();

        // Cancels only a call still in flight, since every finished call has already reset
        // searching.
        if (searching) {
            searchCall.cancel();
        }
        // The new call is kept for later cancellation and also passed to trackCall.
        trackCall(searchCall = searchArticles(query));

        Analytics.logEventWithProperty("ArticleSearch", "searchTerm", query);
        searching = true;
    }
}
