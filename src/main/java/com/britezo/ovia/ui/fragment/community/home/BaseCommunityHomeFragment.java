/*
 * Runs a two-page community screen: page 0 is an inbox of questions with an unopened-count badge
 * on its tab, and page 1 is the user's own posts. Each page has a swipe-to-refresh list and a
 * progress controller that switches between progress, content, message and error states. Loads go
 * through fetchCommunity, which guards each page with a loading flag and sends the reply through
 * inboxCallback or postsCallback into showCommunityList or showLoadError. Delete, close and status
 * actions send an update request and, on success, remove the row through removeQuestionFromList.
 * EventBus events keep the lists and badge in step, and subclasses supply navigation, search and
 * the inbox adapter.
 */
package com.britezo.ovia.ui.fragment.community.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.britezo.ovia.application.BaseApplication;
import com.britezo.ovia.data.model.Community;
import com.britezo.ovia.data.network.CallbackAdapter;
import com.britezo.ovia.data.network.NetworkUtils;
import com.britezo.ovia.data.network.OviaCallback;
import com.britezo.ovia.data.network.RestError;
import com.britezo.ovia.data.network.events.Events;
import com.britezo.ovia.domain.model.PropertiesStatus;
import com.britezo.ovia.domain.network.update.UpdatableBuilder;
import com.britezo.ovia.model.ResponseCommunity;
import com.britezo.ovia.ui.dialogs.OviaAlertDialog;
import com.britezo.ovia.ui.dialogs.DialogConfirmListener;
import com.britezo.ovia.ui.fragment.BaseFragment;
import com.britezo.ovia.ui.utils.ProgressShowToggle;
import com.britezo.ovia.ui.utils.ProgressContentController;
import com.britezo.ovia.ui.view.SlidingTabLayout;
import com.britezo.ovia.ui.view.fab.FloatingActionButton;
import com.britezo.ovia.utils.ThemeAttrUtils;

import de.greenrobot.event.EventBus;

import popup.PopupFactory;
import snackbar.SnackbarHelper;
import app.analytics.Analytics;
import resources.ColorResources;
import resources.DialogResources;
import resources.IdResources;
import resources.MenuResources;
import resources.StringResources;

import java.util.HashMap;
import java.util.List;

/**
 * Abstract base that listens to the pager, the tabs and both list adapters at once, so tab ids 0
 * and 1 mean inbox and posts throughout. Other ids fall into default branches that do nothing,
 * except in showCommunityList and showLoadError, where they are handled as posts.
 */
public abstract class BaseCommunityHomeFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, SlidingTabLayout.OnTabClickListener,
        InboxRecyclerAdapter.InboxListener, PostsRecyclerAdapter.PostsListener {

    /**
     * Set in createInboxView and null until then; handleBackPressed checks it for null before
     * using it.
     */
    protected RecyclerView inboxList;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    private FloatingActionButton fab;

    private SwipeRefreshLayout inboxRefresh;
    /**
     * True while an inbox request is in flight; fetchCommunity returns early while it is set, and
     * showCommunityList, hideRefreshIndicator and showLoadError clear it.
     */
    private boolean inboxLoading;

    private SwipeRefreshLayout postsRefresh;
    /**
     * Same role as inboxLoading, for the posts page.
     */
    private boolean postsLoading;

    private ProgressContentController postsProgress;
    private ProgressContentController inboxProgress;

    /**
     * Created once in onCreate and reused for every row; showPopupMenu rebinds its option
     * listeners each time it is shown.
     */
    private PopupWindow popup;

    private RecyclerView postsList;
    /**
     * Page to open first, read from the "mode" argument; stays 0 when there are no arguments.
     */
    private int mode = 0;
    /**
     * Count of unopened inbox items shown on tab 0; rebuilt on full loads and adjusted by
     * single-item changes.
     */
    private int badgeCount;

    /**
     * The page number is stored under "mode" and read back in onCreate, so 1 opens on the posts
     * page.
     */
    public static Bundle createArguments(int pageNumber) {
        final Bundle args = new Bundle();
        args.putInt("mode", pageNumber);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate rather than with the view, so the same popup outlives view recreation
        // and is only dismissed in onDestroyView.
        popup = PopupFactory.create(getLifecycleActivity(), DialogResources.questionOptionsPopup);

        if (getArguments() != null) {
            mode = getArguments().getInt("mode", 0);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuResources.community, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getLifecycleActivity().setTitle(StringResources.communityTitle);

        // Reset for each new view hierarchy; a flag left true from an earlier view would make
        // fetchCommunity skip loading the new lists.
        inboxLoading = false;
        postsLoading = false;

        final View view = inflater.inflate(DialogResources.communityHome, container, false);
        viewPager = (ViewPager) view.findViewById(IdResources.viewPager);
        // Pager state saving is off, so the starting page comes from setCurrentItem(mode) and not
        // from restored state; an offscreen limit of 2 keeps both pages alive while swiping.
        viewPager.setSaveEnabled(false);
        viewPager.setOffscreenPageLimit(2);
        final CommunityPagerAdapter pagerAdapter = new CommunityPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(mode);

        tabLayout = (SlidingTabLayout) view.findViewById(IdResources.slidingTabs);
        tabLayout.setDividerColors(ThemeAttrUtils.getThemeColor(getLifecycleActivity(), ColorResources.tabDivider));
        tabLayout.setTabViewIds(DialogResources.communityTab, IdResources.tabTitle);
        // The tab layout is bound to the pager and also takes the page-change listener, so
        // onPageSelected reaches this fragment through it.
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabClickListener(this);
        tabLayout.setOnPageChangeListener(this);

        fab = (FloatingActionButton) view.findViewById(IdResources.fab);
        fab.setOnClickListener(this::onFabClicked);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is dismissed with the view, and any row left swiped open in the posts list is
        // closed.
        popup.dismiss();

        if (postsList != null) {
            final CommunityRecyclerAdapter adapter = (CommunityRecyclerAdapter) postsList.getAdapter();
            if (adapter != null) {
                adapter.closeOpenItem();
            }
        }
    }

    /**
     * The event's inbox flag picks the list: 0 for inbox, 1 for posts, and findQuestionPosition
     * looks the id up in that same list. A position of RecyclerView.NO_POSITION leads to no
     * removal.
     */
    public void onEvent(Events.QuestionHasBeenDeleted event) {
        removeQuestionFromList(event.isInboxQuestion() ? 0 : 1, findQuestionPosition(event));
    }

    @Override
    public void onTabClicked(int tabId, int currentTabId) {
        // Only a tap on the already-selected tab acts, scrolling that page's list back to the top.
        if (tabId == currentTabId) {
            switch (tabId) {
                case 0: {
                    inboxList.scrollToPosition(0);
                    break;
                }
                case 1: {
                    postsList.scrollToPosition(0);
                    break;
                }
                default: {
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Still returns the superclass result after opening search, so the item is not reported as
        // consumed here.
        if (item.getItemId() == IdResources.actionSearch) {
            openSearch();
            Analytics.logEvent("CommunitySearchView");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                Analytics.logEvent("CommunityInboxTapped");
                break;
            case 1:
                Analytics.logEvent("CommunityYourPostsTapped");
                break;
            default:
        }
        // Shown on every page change, since showLoadError may have hidden it.
        fab.show();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean handleBackPressed() {
        // Back press closes things in order: the popup first, then an open row in the visible
        // page's list, and only then the superclass. The row check runs only once both lists
        // exist.
        if (popup.isShowing()) {
            popup.dismiss();
            return true;
        } else if (inboxList != null && postsList != null) {
            CommunityRecyclerAdapter adapter = null;
            switch (viewPager.getCurrentItem()) {
                case 0: {
                    adapter = (CommunityRecyclerAdapter) inboxList.getAdapter();
                    break;
                }
                case 1: {
                    adapter = (CommunityRecyclerAdapter) postsList.getAdapter();
                    break;
                }
                default: {
                    // no-op, already null
                }
            }

            if (adapter != null && adapter.hasOpenItem()) {
                adapter.closeOpenItem();
                return true;
            }
            return super.handleBackPressed();
        }
        return super.handleBackPressed();
    }

    @Override
    public void onInboxItemClicked(View view, List<Community> communities) {
        // The clicked view's adapter position indexes the passed list, so the list and the adapter
        // must hold the same items; true marks it as an inbox item.
        showQuestion(communities, communities.get(inboxList.getChildAdapterPosition(view)), true);
    }

    @Override
    public void onPostItemClicked(View view, List<Community> communities) {
        showQuestion(communities, communities.get(postsList.getChildAdapterPosition(view)), false);
    }

    @Override
    public void onQuestionDismissed() {
        // A dismissed question no longer counts toward the inbox badge.
        decrementBadge();
    }

    @Override
    public void onQuestionActionSelected(int questionId) {
        showQuestionActions(questionId);
    }

    @Override
    public void confirmDeleteQuestion(final int questionId, final int position) {
        // Nothing is sent until the user confirms in the dialog, which is shown on the child
        // fragment manager.
        new OviaAlertDialog.DialogBuilder()
                .setMessage(getResources().getString(StringResources.deleteQuestionConfirmation))
                .setListener(new DialogConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteQuestion(questionId, position);
                    }
                })
                .build()
                .showDialog(getChildFragmentManager());
    }

    @Override
    public void onQueryChanged(int queryLength, String query) {
        // Each query change refetches the inbox; an empty or null query loads the unfiltered list.
        fetchCommunity(0, query);
    }

    @Override
    public void confirmCloseQuestion(final int questionId, final int position) {
        new OviaAlertDialog.DialogBuilder()
                .setMessage(getResources().getString(StringResources.closeQuestionConfirmation))
                .setListener(new DialogConfirmListener() {
                    @Override
                    public void onConfirm() {
                        closeQuestion(questionId, position);
                    }
                })
                .build()
                .showDialog(getChildFragmentManager());
    }

    @Override
    public void onPopupRequested(int position, int questionId) {
        showPopupMenu(position, questionId);
    }

    public void onEvent(Events.QuestionHasBeenAudienceEdited editedQuestion) {
        // The whole posts list is reloaded after an audience edit, not just the edited row.
        loadCommunity(1);
    }

    public void onEvent(Events.ShowQuestionView showQuestionView) {
        // Reloads posts and scrolls to the top before asking the subclass to open the question.
        loadCommunity(1);
        postsList.scrollToPosition(0);

        openQuestion(showQuestionView.getQuestionId());
    }

    public void onEvent(Events.QuestionHasBeenOpened openedQuestion) {
        // The row position is looked up once and captured by the callback, so it is the position
        // at request time. When the event's flag is set, the row is marked opened at once with no
        // request. Rows already opened are left alone. Others send an update and are marked only
        // after the server confirms.
        final InboxRecyclerAdapter adapter = (InboxRecyclerAdapter) inboxList.getAdapter();
        final boolean oviaQuestion = openedQuestion.isOviaQuestion();
        final int id = openedQuestion.getQuestionId();
        final int position =  adapter.getPositionForQuestion(id);
        if (oviaQuestion) {
            adapter.markOpened(position);
        } else if (!adapter.isOpened(position)) {
            UpdatableBuilder builder = new UpdatableBuilder.Builder()
                    .addBasicProperty("3511", "question_id", id)
                    .build(true);

            OviaCallback<PropertiesStatus> callback = new CallbackAdapter<PropertiesStatus>() {
                @Override
                public void onResponseSucceeded(PropertiesStatus data) {
                    adapter.markOpened(position);
                }
            };

            addRequest(BaseApplication.getInstance().getNetworkService().updateData(builder, callback));
        }
    }

    public void onEvent(Events.QuestionHasBeenAnswered answeredQuestion) {
        final InboxRecyclerAdapter adapter = (InboxRecyclerAdapter) inboxList.getAdapter();
        // The answered state is shown on the inbox row that holds this question id.
        adapter.markAnswered(adapter.getPositionForQuestion(answeredQuestion.getQuestionId()));
    }

    private void decrementBadge() {
        // There is no lower bound here; updateBadge hides the badge for any count of zero or less.
        badgeCount--;
        updateBadge();
    }

    private void showPopupMenu(final int position, final int questionId) {
        // Dismissed first so the popup can be shown again for a different row.
        if (popup.isShowing()) {
            popup.dismiss();
        }

        final View content = popup.getContentView();

        View deleteMenuItem = content.findViewById(IdResources.deleteOption);
        deleteMenuItem.setOnClickListener(v -> onDeleteOptionClicked(questionId, position, v));

        View closeMenuItem = content.findViewById(IdResources.closeOption);
        closeMenuItem.setOnClickListener(v -> onCloseOptionClicked(questionId, position, v));

        // Measuring with UNSPECIFIED gives the content's natural width before it is shown, which
        // the offset below needs.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Centers the popup under the tabs: a tab layout 1080 wide and content 400 wide give an
        // offset of (1080 - 400) / 2 = 340.
        final int xOffset = (tabLayout.getWidth() - content.getMeasuredWidth()) / 2;
        popup.showAsDropDown(tabLayout, xOffset, 0);
    }

    private void onDeleteOptionClicked(final int questionId, final int position, View v) {
        // The delete and close options differ only in the status value passed to
        // updateQuestionStatus.
        updateQuestionStatus(6, questionId, position);
    }

    private void onCloseOptionClicked(final int questionId, final int position, View v) {
        updateQuestionStatus(5, questionId, position);
    }

    private void onPullRefresh(int tabId) {
        // Pull-to-refresh is logged and then loads the whole page again, like any other full load.
        Analytics.logEvent("CommunityPullRefresh");
        loadCommunity(tabId);
    }

    private void reloadCommunity(final int tabId) {
        // Used as the progress controller's retry action, which reloads without the analytics
        // event.
        loadCommunity(tabId);
    }

    private void onFabClicked(View view) {
        Analytics.logEvent("CommunityPlusTapped");
        launchNewQuestion();
    }

    /**
     * Full load with no search query; subclasses may call it.
     */
    protected void loadCommunity(int tabId) {
        fetchCommunity(tabId, null);
    }

    private void deleteQuestion(int questionId, int position) {
        // A start event with a message goes out before the request; QuestionActionCallback posts
        // SuccessRequestEvent in both outcomes to pair with it.
        EventBus.getDefault().post(new Events.StartRequestEvent(StringResources.deletingQuestion));

        UpdatableBuilder builder = new UpdatableBuilder.Builder()
                .addBasicProperty("3512", "question_id", questionId)
                .build(true);

        // On success the row is removed from tab 0 and a confirmation snackbar follows.
        addRequest(BaseApplication.getInstance().getNetworkService().updateData(builder, new DeleteQuestionCallback(position)));
    }

    private void closeQuestion(int questionId, int position) {
        EventBus.getDefault().post(new Events.StartRequestEvent(StringResources.closingQuestion));

        UpdatableBuilder builder = new UpdatableBuilder.Builder()
                .addBasicProperty("3515", "question_id", questionId)
                .build(true);

        // On success the row is removed from tab 0, with no extra message.
        addRequest(BaseApplication.getInstance().getNetworkService().updateData(builder, new QuestionActionCallback(0, position)));
    }

    /**
     * Starts a load for one page unless that page is already loading. With no adapter yet, the
     * full-page progress state is shown and the refresh spinner stays off. With an adapter that is
     * paging, neither is turned on. The query is used only for the inbox, and the posts page
     * ignores it.
     */
    protected void fetchCommunity(int tabId, String query) {
        CommunityRecyclerAdapter adapter;
        switch (tabId) {
            case 0: {
                if (inboxLoading) {
                    return;
                }

                adapter = (CommunityRecyclerAdapter) inboxList.getAdapter();
                boolean show = adapter != null && !adapter.isLoadingMore();

                if (adapter == null) {
                    inboxProgress.setState(ProgressShowToggle.State.PROGRESS);
                }

                inboxRefresh.setRefreshing(show);
                inboxLoading = true;

                // TextUtils.isEmpty treats null and "" alike, so both take the request without a
                // query.
                addRequest(TextUtils.isEmpty(query) ? BaseApplication.getInstance().getNetworkService().getCommunity("3510", inboxCallback) :
                        BaseApplication.getInstance().getNetworkService().getCommunity("3510", query, inboxCallback));
                break;
            }
            case 1: {
                if (postsLoading) {
                    return;
                }

                adapter = (CommunityRecyclerAdapter) postsList.getAdapter();

                boolean show = adapter != null && !adapter.isLoadingMore();

                if (adapter == null) {
                    postsProgress.setState(ProgressShowToggle.State.PROGRESS);
                }

                postsRefresh.setRefreshing(show);
                postsLoading = true;

                addRequest(BaseApplication.getInstance().getNetworkService().getCommunity("3502", postsCallback));
                break;
            }
            default: {
            }
        }
    }

    private void setupList(RecyclerView recyclerView, ProgressContentController progressController,
                           SwipeRefreshLayout swipeRefreshLayout, int tabPosition) {
        // Each list gets its own layout manager, animator, scroll listener and refresh setup;
        // tabPosition ties the listeners back to the right page.
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Refresh is allowed only while the first item is fully visible, so pulling down
                // in mid-list scrolls instead of refreshing.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }

                CommunityRecyclerAdapter adapter = (CommunityRecyclerAdapter) recyclerView.getAdapter();

                // request the next page when a page boundary becomes visible
                if (lastVisibleItem != 0 && lastVisibleItem % 49 == 0) {
                    adapter.loadNextPage();
                }
            }
        });

        swipeRefreshLayout.setColorSchemeColors(
                ThemeAttrUtils.getThemeColor(getLifecycleActivity(), ColorResources.refreshFirst),
                ThemeAttrUtils.getThemeColor(getLifecycleActivity(), ColorResources.refreshSecond),
                ThemeAttrUtils.getThemeColor(getLifecycleActivity(), ColorResources.refreshThird),
                ThemeAttrUtils.getThemeColor(getLifecycleActivity(), ColorResources.refreshFourth));
        // Pull-to-refresh and the controller's retry both reload the page given by tabPosition.
        swipeRefreshLayout.setOnRefreshListener(() -> onPullRefresh(tabPosition));

        progressController.setOnRequestContentListener(() -> reloadCommunity(tabPosition));
    }

    protected View createInboxView(ViewGroup container) {
        final View view = LayoutInflater.from(getLifecycleActivity()).inflate(
                DialogResources.communityInbox, container, false);

        inboxList = (RecyclerView) view.findViewById(IdResources.inboxList);
        inboxProgress = new ProgressContentController(getLifecycleActivity(), view, IdResources.inboxList);
        inboxRefresh = (SwipeRefreshLayout) view.findViewById(IdResources.swipeRefresh);

        setupList(inboxList, inboxProgress, inboxRefresh, 0);
        // Loading starts as soon as the page view is built.
        loadCommunity(0);

        return view;
    }

    protected View createPostsView(ViewGroup container) {
        final View view = LayoutInflater.from(getLifecycleActivity()).inflate(
                DialogResources.communityPosts, container, false);

        postsList = (RecyclerView) view.findViewById(IdResources.postsList);
        postsRefresh = (SwipeRefreshLayout) view.findViewById(IdResources.swipeRefresh);
        postsProgress = new ProgressContentController(getLifecycleActivity(), view, IdResources.postsList);

        setupList(postsList, postsProgress, postsRefresh, 1);
        // The posts page starts its load as soon as its view is built, independent of the inbox
        // load.
        loadCommunity(1);

        return view;
    }

    /**
     * Shared result handler for question updates: tabPage picks the list that loses the row, and
     * position is the row captured when the request was made.
     */
    private class QuestionActionCallback extends CallbackAdapter<PropertiesStatus> {

        private int position;
        private int tabPage;

        private QuestionActionCallback(final int tabPage, final int position) {
            this.tabPage = tabPage;
            this.position = position;
        }

        @Override
        public void onResponseSucceeded(PropertiesStatus data) {
            // Posted before checking the result, so the start event is matched whether or not the
            // server accepted the change.
            EventBus.getDefault().post(new Events.SuccessRequestEvent());
            if (data.isSuccess()) {
                removeQuestionFromList(tabPage, position);
            } else {
                // not successful, show error message
                String errorMessage = data.getPropertiesStatus().get(0).getMessage();
                SnackbarHelper.make(getView(), errorMessage, -1).show();
            }
        }

        @Override
        public void onResponseFailed(RestError error) {
            // A failed request also ends the started request, then shows a general network error.
            EventBus.getDefault().post(new Events.SuccessRequestEvent());
            SnackbarHelper.make(getView(),
                    NetworkUtils.getGeneralizedErrorMessage(getLifecycleActivity()),
                    -1).show();
        }
    }

    /**
     * Same as QuestionActionCallback on tab 0, with a deleted-question snackbar on success.
     */
    private class DeleteQuestionCallback extends QuestionActionCallback {

        private DeleteQuestionCallback(int position) {
            super(0, position);
        }

        @Override
        public void onResponseSucceeded(PropertiesStatus data) {
            super.onResponseSucceeded(data);
            if (data.isSuccess()) {
                SnackbarHelper.make(getView(), StringResources.questionDeleted, -1).show();
            }
        }
    }

    /**
     * Applies a page's loaded items. A first load or a full refresh builds a new adapter, while a
     * page fetched during paging is appended to the current adapter. For the inbox it also inserts
     * a header row and recounts the badge. An empty result shows the message state when there is
     * no adapter; otherwise it ends paging and keeps the content.
     */
    private void showCommunityList(int tabId, List<Community> communityList) {
        fab.show();
        CommunityRecyclerAdapter newAdapter = null;
        CommunityRecyclerAdapter adapter;
        RecyclerView list;
        ProgressContentController progressController;

        switch (tabId) {
            case 0: {
                inboxLoading = false;
                inboxRefresh.setRefreshing(false);
                list = inboxList;
                progressController = inboxProgress;
                adapter = (CommunityRecyclerAdapter) list.getAdapter();

                // For example, 5 items put the header at index 2, making 6 rows; with 0 or 1 items
                // no header is added.
                if (communityList.size() >= 2) {
                    // always appear as 3rd item in the list
                    communityList.add(2, new CommunityHeaderItem());
                }

                if (adapter == null || !adapter.isLoadingMore()) {
                    newAdapter = createInboxAdapter(this, requireActivity(), communityList);
                }

                if (adapter == null || !adapter.isLoadingMore()) {
                    // only reset badge count if there is no adapter yet, or if we're refreshing the entire thing
                    badgeCount = 0;
                }

                // Counts unopened entries in this batch; when a page is appended this adds to the
                // existing count instead of replacing it.
                for (Community item : communityList) {
                    if (!item.isOpened()) {
                        badgeCount++;
                    }
                }
                updateBadge();
                break;
            }
            // Any tabId other than 0 is handled as the posts page here.
            default: {
                postsLoading = false;
                postsRefresh.setRefreshing(false);
                list = postsList;
                progressController = postsProgress;
                adapter = (CommunityRecyclerAdapter) list.getAdapter();

                if (adapter == null || !adapter.isLoadingMore()) {
                    newAdapter = new PostsRecyclerAdapter(this, getLifecycleActivity(), communityList);
                }
                break;
            }
        }

        if (communityList.isEmpty()) {
            // With no adapter yet there is nothing to show, so the empty message is shown; an
            // existing adapter just stops its paging indicator.
            if (adapter == null) {
                progressController.setState(ProgressShowToggle.State.MESSAGE);
            } else {
                adapter.finishLoading();
                progressController.setState(ProgressShowToggle.State.CONTENT);
            }
        } else {
            if (newAdapter != null) {
                // A first load or a full refresh installs a new adapter. Pages loaded while
                // paging are appended to the existing one.
                list.setAdapter(newAdapter);
            } else {
                adapter.addItems(communityList);
            }

            progressController.setState(ProgressShowToggle.State.CONTENT);
        }
    }

    /**
     * Used on cancel: clears the loading flag and spinner but leaves the progress state and list
     * unchanged.
     */
    private void hideRefreshIndicator(int tabId) {
        switch (tabId) {
            case 0: {
                inboxLoading = false;
                inboxRefresh.setRefreshing(false);
                break;
            }
            case 1: {
                postsLoading = false;
                postsRefresh.setRefreshing(false);
                break;
            }
            default: {
            }
        }
    }

    /**
     * Clears the page's loading state and reports a general network error.
     */
    private void showLoadError(int tabId) {
        CommunityRecyclerAdapter adapter;
        ProgressContentController progressController;
        switch (tabId) {
            case 0: {
                inboxLoading = false;
                inboxRefresh.setRefreshing(false);
                progressController = inboxProgress;
                adapter = (CommunityRecyclerAdapter) inboxList.getAdapter();
                break;
            }
            default: {
                postsLoading = false;
                postsRefresh.setRefreshing(false);
                progressController = postsProgress;
                adapter = (CommunityRecyclerAdapter) postsList.getAdapter();
                break;
            }
        }

        String errorMessage = NetworkUtils.getGeneralizedErrorMessage(getLifecycleActivity());

        // With no rows to keep on screen, the full-page error replaces the list and the button is
        // hidden; otherwise existing rows stay, paging stops, and a snackbar shows, e.g. a failed
        // page 2 after 49 rows.
        if (adapter == null || adapter.getItemCount() == 0) {
            progressController.setErrorMessage(errorMessage);
            progressController.setState(ProgressShowToggle.State.ERROR);
            fab.hide();
        } else {
            adapter.finishLoading();
            SnackbarHelper.make(getView(), errorMessage, -1).show();
        }
    }

    private int findQuestionPosition(Events.QuestionHasBeenDeleted event) {
        final CommunityRecyclerAdapter adapter = (CommunityRecyclerAdapter) (
                event.isInboxQuestion() ? inboxList.getAdapter() : postsList.getAdapter());

        // The position is looked up by question id in the list chosen by the event's inbox flag.
        return adapter.getPositionForQuestion(event.getQuestionId());
    }
        
    /**
     * Removes a row from the list for tabId and shows the empty message when the last row goes.
     */
    private void removeQuestionFromList(int tabId, int position) {
        CommunityRecyclerAdapter adapter = null;
        ProgressContentController controller = null;

        switch (tabId) {
            case 0: {
                adapter = (CommunityRecyclerAdapter) inboxList.getAdapter();
                controller = inboxProgress;

                // Checked before removeItem, since after removal the position would point at a
                // different row.
                if (!adapter.isOpened(position)) {
                    // an unopened question no longer counts toward the badge
                    decrementBadge();
                }
                break;
            }
            case 1: {
                adapter = (CommunityRecyclerAdapter) postsList.getAdapter();
                controller = postsProgress;
                break;
            }
            default: {
            }
        }

        // A missing adapter, an unknown tab or NO_POSITION means nothing is removed.
        if (adapter != null && controller != null && position != RecyclerView.NO_POSITION) {

            adapter.removeItem(position);

            if (adapter.getItemCount() == 0) {
                controller.setState(ProgressShowToggle.State.MESSAGE);
            }
        }
    }

    private void updateQuestionStatus(final int status, final int questionId, int position) {
        // Closes the popup and posts a start event without a message before the request.
        popup.dismiss();
        EventBus.getDefault().post(new Events.StartRequestEvent());

        // The map is built with an instance initializer and carries the question id and new status
        // together; success removes the row from the posts list (tab 1).
        UpdatableBuilder builder = new UpdatableBuilder.Builder()
                .addBasicMappedProperty("3507", new HashMap<String, Integer>() {
                    {
                        put("question_id", questionId);
                        put("status", status);
                    }
                }).build(true);

        addRequest(BaseApplication.getInstance().getNetworkService().updateData(builder, new QuestionActionCallback(1, position)));
    }

    private void updateBadge() {
        // The badge view sits inside the first tab's view; a count of 3 shows "3", while 0 or less
        // hides it.
        final TextView tabView = (com.britezo.ovia.ui.view.TextView) (tabLayout.getTabAt(0).findViewById(IdResources.tabBadge));
        if (badgeCount <= 0) {
            tabView.setVisibility(View.GONE);
        } else {
            tabView.setText(String.valueOf(badgeCount));
            tabView.setVisibility(View.VISIBLE);
        }
    }

    protected abstract void openQuestion(int questionId);

    protected abstract void showQuestionActions(int questionId);

    protected abstract void showQuestion(List<Community> youItemList, Community community, boolean isInboxItem);

    protected abstract void launchNewQuestion();

    protected abstract void openSearch();

    /**
     * Subclasses build the inbox adapter, which showCommunityList installs on each full load with
     * this fragment as its listener.
     */
    protected abstract InboxRecyclerAdapter createInboxAdapter(InboxRecyclerAdapter.InboxListener listener, FragmentActivity activity,
                                                               List<Community> communityList);

    /**
     * Only the first element of the response list is read, and its data becomes the inbox items. A
     * cancel only clears the loading state, and failures go to showLoadError.
     */
    private OviaCallback<List<ResponseCommunity>> inboxCallback = new CallbackAdapter<List<ResponseCommunity>>() {
        @Override
        public void onResponseSucceeded(List<ResponseCommunity> responseCommunity) {
            showCommunityList(0, responseCommunity.get(0).getData());
        }

        @Override
        public void onRequestCanceled() {
            hideRefreshIndicator(0);
        }

        @Override
        public void onResponseFailed(RestError error) {
            showLoadError(0);
        }
    };

    /**
     * Handles posts replies the same way as inboxCallback, on tab 1.
     */
    private OviaCallback<List<ResponseCommunity>> postsCallback = new CallbackAdapter<List<ResponseCommunity>>() {
        @Override
        public void onResponseSucceeded(List<ResponseCommunity> responseCommunity) {
            showCommunityList(1, responseCommunity.get(0).getData());
        }

        @Override
        public void onRequestCanceled() {
            hideRefreshIndicator(1);
        }

        @Override
        public void onResponseFailed(RestError error) {
            showLoadError(1);
        }
    };

}
