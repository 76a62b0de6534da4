/*
 * Hosts three question views (a total view, a full list and a category list) and switches between
 * them from the action bar's drop-down list. When the activity is opened with extras, or the
 * configuration reports that a sync is needed, onStart first fetches data as JSON behind a
 * progress view. While that request is pending, showFragment does nothing, so no view appears
 * until the callback runs. Once the callback has stored the JSON, it clears the flag and shows the
 * total view. The total view is removed when the user leaves it, while the two list views are
 * detached and later reattached by their tags.
 */
package com.britezo.polonium.ui.activity;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.britezo.polonium.R;
import com.britezo.polonium.application.DataRepository;
import com.britezo.polonium.network.CallbackAdapter;
import com.britezo.polonium.network.NetworkUtils;
import com.britezo.polonium.network.RestCallback;
import com.britezo.polonium.network.update.MyqAnswerUpdate;
import com.britezo.polonium.ui.fragment.MyqCategoryListFragment;
import com.britezo.polonium.ui.fragment.MyqListAllFragment;
import com.britezo.polonium.ui.fragment.MyqListAllFragment.OnMyqListItemClickListener;
import com.britezo.polonium.ui.fragment.MyqTotalFragment;
import com.britezo.polonium.ui.untils.ProgressShowToggle;
import com.britezo.polonium.ui.untils.UiUtils;
import com.britezo.polonium.ui.view.TextView;
import com.britezo.polonium.utils.DateUtils;

import java.util.Calendar;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class MyqActivity extends BaseActivity implements ActionBar.OnNavigationListener, OnMyqListItemClickListener,
        com.britezo.polonium.ui.fragment.MyqTotalFragment$OnMyqAnswerUpdateListener {

    /**
     * These tags serve both as fragment-manager tags and as the value kept in currentFragmentTag
     * to tell which view is showing.
     */
    private static final String TAG_MYQ_TOTAL_FRAGMENT = "myq_total_fragment";
    private static final String TAG_MYQ_LIST_FRAGMENT = "myq_list_all_fragment";
    private static final String TAG_MYQ_CATEGORY_FRAGMENT = "myq_list_category_fragment";

    /**
     * Built in onCreate and rebuilt in onItemClicked; navigation position 0 shows it.
     */
    MyqTotalFragment totalFragment;
    /**
     * Null until showFragment first succeeds; a request for the tag already showing returns early.
     */
    private String currentFragmentTag;
    private ActionBar actionBar;
    private NavigationAdapter navigationAdapter;
    ProgressShowToggle progressToggle;

    DataRepository dataRepository;
    /**
     * While true, showFragment returns at once. It is set in onCreate and cleared only by the two
     * branches of answerCallback.
     */
    boolean showTotalOnStart = false;

    /**
     * Both branches clear showTotalOnStart before calling showFragment, because the flag would
     * otherwise make that call return without showing anything. Only success stores the JSON,
     * together with the current configuration.
     */
    private RestCallback<String> answerCallback = new RestCallback<>(new CallbackAdapter<String>() {
        @Override
        public void success(String json, Response response) {
            showTotalOnStart = false;
            dataRepository.saveQuestions(json, getConfiguration());
            showFragment(TAG_MYQ_TOTAL_FRAGMENT, totalFragment);
            progressToggle.setState(ProgressShowToggle.State.CONTENT);
        }

        @Override
        public void failure(RetrofitError error) {
            showTotalOnStart = false;
            showFragment(TAG_MYQ_TOTAL_FRAGMENT, totalFragment);
            progressToggle.setState(ProgressShowToggle.State.CONTENT);
            String message = NetworkUtils.extractErrorMessage(MyqActivity.this, error);
            UiUtils.showToast(MyqActivity.this, message, Toast.LENGTH_SHORT);
            // The analytics event depends on connectivity: online failures log the extracted
            // message, and offline failures log a poor-connection event.
            if (NetworkUtils.isOnline(MyqActivity.this)) {
                getAnalytics().tagEventWithAttribute("Popup alert", "message", message);
            } else {
                getAnalytics().tagEvent("Poor connection");
            }
        }
    });

    /**
     * Subclasses supply the repository; onCreate reads it once into dataRepository.
     */
    public abstract DataRepository getDataRepository();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myq);

        // The callback is reset here on every create and cancelled in onDestroy.
        answerCallback.reset();
        // The toggle switches between the progress view and the content container into which the
        // fragments are added.
        progressToggle = new ProgressShowToggle(this, findViewById(R.id.progress), findViewById(R.id.content));

        setupActionBar();

        dataRepository = getDataRepository();

        progressFragment = null;

        // Extras become the total view's arguments and also force a data request in onStart.
        if (getIntent().getExtras() != null) {
            totalFragment = MyqTotalFragment.newInstance(getIntent().getExtras());
            showTotalOnStart = true;
        } else {
            totalFragment = MyqTotalFragment.newInstance();
        }

        // The OR keeps a true value set by the extras; the sync flag can only turn the request on.
        showTotalOnStart |= getConfiguration().isMyqNeedsSync();
    }

    private void setupActionBar() {
        setTitle(null);
        actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        navigationAdapter = new NavigationAdapter(this, this);
        navigationAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        actionBar.setListNavigationCallbacks(navigationAdapter, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The request repeats on every onStart until one of the callback branches clears the flag.
        if (showTotalOnStart) {
            progressToggle.setState(ProgressShowToggle.State.PROGRESS);
            String date = DateUtils.formatDate(Calendar.getInstance());
            // Today's date is formatted by DateUtils and sent with the request.
            getRestService().getDataJson("1021", date, answerCallback);
        }
    }

    @Override
    public void onAnswerUpdated(String answer) {
        // No callback is passed, so the result of the update is not handled here.
        getRestService().updateData(new MyqAnswerUpdate(answer));
    }

    @Override
    public void onItemClicked(Bundle extras) {
        // The list views are never on top when this runs from the total view, so the old total
        // view has already been removed. Selecting position 0 therefore reaches showFragment,
        // finds no fragment under the total tag and adds this new instance.
        totalFragment = MyqTotalFragment.newInstance(extras);
        actionBar.setSelectedNavigationItem(0);
    }

    @Override
    public boolean onNavigationItemSelected(int position, long id) {
        // A new list fragment is built on each selection but added only if none is stored under
        // its tag; otherwise the detached one is reattached and the new instance is dropped.
        switch (position) {
            case 0:
                showFragment(TAG_MYQ_TOTAL_FRAGMENT, totalFragment);
                return true;
            case 1:
                getAnalytics().tagEvent("MyQ All mode toggled");
                showFragment(TAG_MYQ_LIST_FRAGMENT, MyqListAllFragment.newInstance());
                return true;
            case 2:
                getAnalytics().tagEvent("MyQ All mode toggled");
                showFragment(TAG_MYQ_CATEGORY_FRAGMENT, MyqCategoryListFragment.newInstance());
                return true;
        }
        return false;
    }

    private void showFragment(String tag, Fragment fragment) {
        if (tag.equals(currentFragmentTag) || showTotalOnStart) {
            return;
        }
        FragmentManager manager = getFragmentManager();
        // On the first call no tag has been set yet, so there is nothing to close.
        Fragment currentFragment = manager.findFragmentByTag(currentFragmentTag);
        if (currentFragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            // The total fragment is recreated on each selection, the list fragments are kept
            if (currentFragmentTag.equals(TAG_MYQ_TOTAL_FRAGMENT)) {
                transaction.remove(currentFragment);
            } else {
                transaction.detach(currentFragment);
            }
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).commit();
        }
        // A fragment detached earlier is found here and reattached rather than added again.
        Fragment newFragment = manager.findFragmentByTag(tag);
        if (newFragment == null) {
            manager.beginTransaction().add(R.id.content, fragment, tag).setTransition(
                    FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
        } else {
            manager.beginTransaction().attach(newFragment).setTransition(
                    FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
        }
        currentFragmentTag = tag;
    }

    @Override
    protected void onDestroy() {
        answerCallback.cancel();
        super.onDestroy();
    }

    public NavigationAdapter getNavigationAdapter() {
        return navigationAdapter;
    }

    /**
     * Fills the navigation list from a string array. When a non-zero total count has been set, it
     * replaces the first entry's text with the count formatted into myq_total_format, for example
     * 5. A zero count leaves the array text as it is.
     */
    public static class NavigationAdapter extends ArrayAdapter<String> {

        private int totalCount;
        private final MyqActivity activity;

        public NavigationAdapter(MyqActivity activity, Context context) {
            super(context, R.layout.myq_ab_simple_dropdown_item,
                    context.getResources().getStringArray(R.array.list_myq));
            this.activity = activity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The dropdown item layout must have the project's TextView as its root for this cast
            // to hold.
            TextView text = (TextView) super.getView(position, convertView, parent);
            if (position == 0) {
                if (totalCount != 0) {
                    text.setText(String.format(activity.getString(R.string.myq_total_format), totalCount));
                }
            }
            return text;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
            // Redraws the list so the first entry picks up the new count.
            notifyDataSetChanged();
        }
    }
}
