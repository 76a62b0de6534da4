/*
 * Shows one or more conversation threads as swipeable pages, with prev and next arrows in a
 * header. The thread ids, unopened ids and coaching flag come from intent extras, and onCreate
 * reads them before it builds the views and the pager. The adapter keeps a map of live fragments
 * by position, so the activity can forward back presses and page selection to the visible one. A
 * DeleteConversation event, received only between onStart and onStop, removes that id and rebuilds
 * the adapter, or finishes the activity when no ids remain.
 */
package com.britezo.ovia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.britezo.ovia.R;
import com.britezo.ovia.data.network.events.Events;
import com.britezo.ovia.ui.fragment.community.ConversationFragment;
import com.britezo.ovia.ui.view.TextView;
import com.britezo.ovia.utils.AppUtils;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class ConversationDetailsActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, HasAndroidInjector {

    private View headerView;
    private TextView prevButton;
    private TextView nextButton;

    private ViewPager pager;
    private ConversationPagerAdapter adapter;

    /**
     * Index of the shown page in threadIds; the arrow handlers and onPageSelected keep it in step
     * with the pager.
     */
    private int currentPosition;


    /**
     * The same list object is passed to the adapter, so removing an id here also shrinks the
     * adapter's count.
     */
    private List<Integer> threadIds;
    private Set<Integer> unopenedIds;
    private boolean isCoaching;

    @Inject
    DispatchingAndroidInjector<Object> injector;

    private int indexOfConversationId(int conversationId) {
        return threadIds.indexOf(conversationId);
    }

    private static Intent buildIntent(Context context, int currentConversationId,
                                      ArrayList<Integer> conversationsToShow,
                                      ArrayList<Integer> unopenedIds, boolean isCoaching) {
        Intent intent = new Intent(context, ConversationDetailsActivity.class);

        intent.putExtra("current_conversation_id", currentConversationId);
        intent.putIntegerArrayListExtra("conversation_threads_ids", conversationsToShow);
        intent.putIntegerArrayListExtra("unopened_conversations", unopenedIds);
        intent.putExtra("is_coaching", isCoaching);

        return intent;
    }

    /**
     * Opens a single conversation: the list to page through holds only that id, and the id is also
     * marked unopened.
     */
    public static Intent newIntent(Context context, int conversationId, boolean isCoaching) {
        ArrayList<Integer> filter = new ArrayList<>(1);
        ArrayList<Integer> unopened = new ArrayList<>(1);
        filter.add(conversationId);
        unopened.add(conversationId);
        return buildIntent(context, conversationId, filter, unopened, isCoaching);
    }

    private void initViews() {
        if (!isCoaching) {
            setTitle(R.string.conversations);
        }
        headerView = findViewById(R.id.header);

        nextButton = findViewById(R.id.next);
        // The pre-increment moves the field first, and onPageSelected then writes the same value
        // back. The arrow is made invisible on the last page, so it cannot push the index past the
        // end.
        nextButton.setOnClickListener(v -> pager.setCurrentItem(++currentPosition));

        prevButton = findViewById(R.id.prev);
        prevButton.setOnClickListener(v -> pager.setCurrentItem(--currentPosition));
    }

    private void setupPager() {
        int currentConversationId = getIntent().getIntExtra("current_conversation_id", -1);
        currentPosition = indexOfConversationId(currentConversationId);
        // A 16dp gap between pages, converted for the display density; for example, 32 px at
        // density 2.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());

        pager = findViewById(R.id.pager);
        pager.addOnPageChangeListener(this);
        pager.setPageMargin(margin);
        // Keeps up to two pages on each side of the current one alive, so their fragments stay in
        // the adapter's map.
        pager.setOffscreenPageLimit(2);

        adapter = new ConversationPagerAdapter(getSupportFragmentManager(),
                threadIds, unopenedIds, isCoaching);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentPosition);
        // Setting item 0 on a freshly attached adapter does not change the pager's item, so no
        // selection callback fires. The callback is therefore run by hand, to set the arrows and
        // select the first fragment.
        if (currentPosition == 0 || adapter.getCount() == 1) {
            onPageSelected(0);
        }
    }

    private void readExtras() {
        // Both list extras must be present, because a missing unopened list would make the HashSet
        // constructor throw; newIntent always supplies both.
        threadIds = getIntent().getIntegerArrayListExtra("conversation_threads_ids");
        unopenedIds = new HashSet<>(getIntent().getIntegerArrayListExtra("unopened_conversations"));
        isCoaching = getIntent().getBooleanExtra("is_coaching", false);
    }

    private void removeConversation(int conversationId) {
        EventBus.getDefault().post(new Events.ConversationHasBeenDeleted(conversationId));
        // Boxing makes this call remove(Object), so the id is removed by value rather than as an
        // element index.
        threadIds.remove(Integer.valueOf(conversationId));
        if (threadIds.size() == 0) {
            finish();
        } else {
            // A new adapter is attached so that every page is recreated from the shortened list,
            // and the pager is then pointed back at the same position.
            adapter = new ConversationPagerAdapter(getSupportFragmentManager(),
                    threadIds, unopenedIds, isCoaching);
            pager.setAdapter(adapter);
            pager.setCurrentItem(currentPosition);
            updateNavigationVisibility();
            if (currentPosition == 0 || adapter.getCount() == 1) {
                onPageSelected(0);
            }
        }
    }

    /**
     * Only hides controls: an arrow at either end becomes invisible, and the header is hidden for
     * a single page. Arrows hidden here are not shown again; updateArrowVisibility sets both
     * arrows either way.
     */
    private void updateNavigationVisibility() {
        int count = adapter.getCount();

        if (count == 1) {
            headerView.setVisibility(View.GONE);
        } else {
            if (currentPosition == 0) {
                prevButton.setVisibility(View.INVISIBLE);
            }
            if (currentPosition == count - 1) {
                nextButton.setVisibility(View.INVISIBLE);
            }
            headerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets both arrows on every call; for example, with 3 pages at position 2, prev is visible and
     * next is invisible.
     */
    private void updateArrowVisibility() {
        prevButton.setVisibility(currentPosition == 0 ? View.INVISIBLE : View.VISIBLE);
        nextButton.setVisibility(currentPosition == adapter.getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return injector;
    }

    @Override
    public void onBackPressed() {
        ConversationFragment current;
        // The visible fragment gets the first chance to consume back. Only when it does not does
        // the activity report RESULT_OK and close.
        if (adapter != null) {
            current = adapter.getFragment(currentPosition);
            if (current != null && current.handleBackPressed()) {
                return;
            }
        }
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate. readExtras runs before initViews and setupPager,
        // which read threadIds, unopenedIds and isCoaching.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        readExtras();

        setContentView(R.layout.activity_community_details);
        initViews();
        setupPager();
        updateNavigationVisibility();
    }

    @SuppressWarnings("unused")
    public void onEvent(Events.DeleteConversation event) {
        removeConversation(event.getConversationId());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //actually do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //actually do nothing
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        updateArrowVisibility();

        // The keyboard is hidden on every page change.
        AppUtils.hideKeyboard(this);
        // This is null when the page's fragment is not in the map yet, for example when called
        // before the pager has created its pages. instantiateItem then gets or creates the
        // fragment through the adapter and records it.
        ConversationFragment current = adapter.getFragment(position);
        if (current == null) {
            current = (ConversationFragment) adapter.instantiateItem(pager, position);
            current.setPageSelected(true);
        } else {
            current.onPageSelected();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds one ConversationFragment per id and keeps the live ones in a SparseArray by position.
     * instantiateItem adds entries and destroyItem removes them, so getFragment returns null for
     * pages that are not currently created.
     */
    private static class ConversationPagerAdapter extends FragmentStatePagerAdapter {
        private SparseArray<ConversationFragment> fragments;
        private List<Integer> conversationIds;
        private boolean isCoaching;
        private final Set<Integer> unopenedIds;

        private ConversationPagerAdapter(FragmentManager fm, List<Integer> conversationIds,
                                         Set<Integer> unopenedIds, boolean isCoaching) {
            super(fm);
            this.unopenedIds = unopenedIds;
            fragments = new SparseArray<>();
            this.conversationIds = conversationIds;
            this.isCoaching = isCoaching;
        }

        private ConversationFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return conversationIds.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ConversationFragment f = (ConversationFragment) super.instantiateItem(container,
                    position);
            fragments.put(position, f);
            return f;
        }

        @Override
        public Fragment getItem(int position) {
            int convId = conversationIds.get(position);
            // Each fragment is told whether its conversation is still in the unopened set and
            // whether coaching mode is on.
            return ConversationFragment.newInstance(convId, unopenedIds.contains(convId), isCoaching);
        }
    }
}
