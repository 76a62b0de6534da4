/*
 * Abstract activity hosting a navigation drawer and one content container whose fragments are
 * swapped by tag. handleIntent runs on create and on every new intent: it shows the default
 * fragment when an access token exists, routes an auth code to the login activity when none
 * exists, posts a gear update when a pid parameter is present, and dispatches the link host.
 * Navigation started while the drawer is open is stored in pendingDrawerAction and run only after
 * the drawer reports closed. Drawer callbacks fade menu icons during a slide and hide menu items
 * once the drawer settles open. Back presses go first to the current BaseFragment, then to the
 * back stack, then back to the home fragment.
 */
package com.britezo.polonium.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.britezo.polonium.R;
import com.britezo.polonium.network.OviaRestService;
import com.britezo.polonium.network.TypedJsonString;
import com.britezo.polonium.network.update.GearUpdate;
import com.britezo.polonium.ui.drawer.DrawerListAdapter;
import com.britezo.polonium.ui.drawer.DrawerListItem;
import com.britezo.polonium.ui.fragment.BaseFragment;
import com.britezo.polonium.utils.DateUtils;
import com.britezo.polonium.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class MainActivity extends BaseActivity implements ListView.OnItemClickListener {

    protected DrawerLayout drawerLayout;
    protected ListView drawerList;

    private ActionBarDrawerToggle drawerToggle;

    /**
     * Holds at most one deferred navigation; a newer assignment replaces one not yet run, and
     * onDrawerClosed posts it once and clears it.
     */
    protected Runnable pendingDrawerAction;

    /**
     * Cached icons of the options menu items, rebuilt in onPrepareOptionsMenu and faded in
     * onDrawerSlide.
     */
    List<Drawable> menuIcons = new ArrayList<>();

    /**
     * False while the drawer slides and true after it opens or closes; item visibility is only
     * changed when settled, so items remain visible while their icons fade mid-slide.
     */
    boolean drawerSettled = false;

    Handler handler;
    InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so the progress feature requested there applies; the layout
        // must supply drawer_layout, drawer_list and content.
        setContentView(R.layout.activity_main);
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        handler = new Handler();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.drawer_list);
        setupDrawer();
        // Runs last because showFragment needs drawerLayout and drawerList, which setupDrawer has
        // configured.
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in handleIntent would keep returning the intent the
        // activity was created with.
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        // Runs before any link processing, so a logged-in user gets the default fragment first;
        // showFragment only closes the drawer if it is already current.
        if (!TextUtils.isEmpty(getConfiguration().getAccessToken())) {
            showFragment(getDefaultFragment(), getHomeTag());
        }
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            String code = data.getQueryParameter("c");
            // For example ?c=abc with no access token opens the login activity and finishes this
            // one; with a token present the code is ignored and the link is processed below.
            if (!TextUtils.isEmpty(code)
                    && TextUtils.isEmpty(getConfiguration().getAccessToken())) {
                Intent loginIntent = new Intent(this, getLoginActivityClass());
                // These extra keys are the ones LoginActivity.handleDeepLink checks before calling
                // startLogin.
                loginIntent.putExtra("deep_link_intent", getIntent());
                loginIntent.putExtra("deep_link_auth_code", code);
                startActivity(loginIntent);
                finish();
            } else {
                // Gear update support
                String pid = data.getQueryParameter("pid");
                // A pid triggers the gear update independently of the host, which is still
                // dispatched afterwards.
                if (!TextUtils.isEmpty(pid)) {
                    String subId = data.getQueryParameter("pid2");
                    postGearUpdate(pid, subId);
                }
                String host = data.getHost();
                // Two hosts are handled here; every other host goes to the subclass's
                // handleDeepLink.
                switch (host) {
                    case "timeline-rate-app":
                        Utils.rateApp(this, getPackageName());
                        break;
                    case "webview":
                        String url = data.getQueryParameter("url");
                        // A webview link without a url parameter does nothing.
                        if (url != null) {
                            Intent viewWebpage = new Intent(this, WebViewActivity.class);
                            viewWebpage.putExtra("url", url);
                            startActivity(viewWebpage);
                        }
                        break;
                    default:
                        handleDeepLink(data, host);
                }
            }
        }
    }

    /**
     * Derived class will use this method to process specific links
     * @param uri Deep link uri
     * @param host Deep link host
     */
    protected abstract void handleDeepLink(Uri uri, String host);

    /**
     * Derived class will use this method to start proper activity for user logging in
     * @return LoginActivity class instance
     */
    protected abstract Class<? extends LoginActivity> getLoginActivityClass();

    private void postGearUpdate(String pid, String subId) {
        Map<String, String> fields = new HashMap<>();
        // The access token's bytes are Base64-encoded with NO_WRAP so the value carries no line
        // breaks.
        fields.put("userid",  Base64.encodeToString(getConfiguration().getAccessToken().
                getBytes(), Base64.NO_WRAP));
        fields.put("pid", pid);
        if (!TextUtils.isEmpty(subId)) {
            fields.put("subid", subId);
        }
        fields.put("value", "1");
        Calendar c = Calendar.getInstance();
        fields.put("date", DateUtils.formatDate(c));
        fields.put("mode", getRestService().getMode());
        fields.put("usertype", getRestService().getUserType());
        fields.put("source", "1");
        GearUpdate gearUpdate = new GearUpdate(fields);
        final TypedJsonString gearUpdateString = new TypedJsonString(gearUpdate.toJson());
        // Fire-and-forget: both callbacks are empty, so success and failure of the post are both
        // ignored.
        OviaRestService.getGearRestService().gear(gearUpdateString,
                new Callback<Void>() {
                    @Override
                    public void success(Void aVoid, Response response) {
                        // nothing
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // nothing
                    }
                }
        );
    }

    protected void setupDrawer() {
        drawerList.setAdapter(createDrawerAdapter());
        // Single choice lets checkDrawerItem highlight exactly one row.
        drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        drawerList.setOnItemClickListener(this);

        drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout, R.drawable.ic_drawer, 0, 0) {
            // Any state change hides the soft keyboard and invalidates the menu so
            // onPrepareOptionsMenu re-evaluates visibility.
            public void onDrawerStateChanged(int state) {
                super.onDrawerStateChanged(state);
                // Hide the soft keyboard while the drawer moves
                if (inputMethodManager != null && getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
                }
                invalidateOptionsMenu();
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                if (pendingDrawerAction != null) {
                    // Posted rather than run inline so it executes after the close callback
                    // returns; clearing it makes each deferred action run once.
                    handler.post(pendingDrawerAction);
                    pendingDrawerAction = null;
                }
                drawerSettled = true;
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerSettled = true;
                getAnalytics().tagEvent("Basement menu opened");
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                drawerSettled = false;
                // slideOffset runs from 0 (closed) to 1 (open): 0 gives alpha 255, 0.5 gives 127.5
                // cast to 127, and 1 gives 0.
                float alpha = 255f - 255 * slideOffset;
                for (Drawable icon : menuIcons) {
                    icon.setAlpha((int) alpha);
                }
                invalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                GravityCompat.START);
        // The toggle receives the callbacks defined above, keeping drawer state and the home
        // indicator together.
        drawerLayout.setDrawerListener(drawerToggle);
    }

    protected abstract DrawerListAdapter createDrawerAdapter();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onDrawerItemSelected(parent, view, position, id);
    }

    protected abstract void onDrawerItemSelected(AdapterView<?> parent, View view, int position, long id);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home clicks to open or close the drawer; other items fall through.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the drawer indicator in line with the drawer's state once creation and
        // restoration have finished.
        drawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Rebuilds only when counts differ; with three items of which one has no icon, two icons
        // are cached, so the counts never match and the cache is rebuilt on every call.
        if (menu.size() != menuIcons.size()) {
            menuIcons.clear();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem c = menu.getItem(i);
                if (c.getIcon() != null) {
                    menuIcons.add(c.getIcon());
                }
            }
        }
        if(drawerSettled) {
            // isDrawerVisible is also true for a partly open drawer; while it is visible, every
            // menu item is hidden.
            boolean drawerOpen = drawerLayout.isDrawerVisible(drawerList);
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(!drawerOpen);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    protected void openIntent(final Intent intent) {
        setTitle("");
        // Empties the back stack before leaving, whether the start is immediate or deferred.
        popAllBackStack();
        // An open drawer defers startActivity until onDrawerClosed posts pendingDrawerAction.
        if (drawerLayout.isDrawerVisible(drawerList)) {
            pendingDrawerAction = new Runnable() {
                @Override
                public void run() {
                    startActivity(intent);
                }
            };
            drawerLayout.closeDrawer(drawerList);
        } else {
            startActivity(intent);
        }
    }

    private void popAllBackStack() {
        // A null name with INCLUSIVE pops every entry, and executePendingTransactions applies the
        // pops at once so the next transaction starts from an empty back stack.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getFragmentManager().executePendingTransactions();
    }


    protected Fragment getCurrentFragment() {
        return getFragmentManager().findFragmentById(R.id.content);
    }

    protected String getCurrentFragmentTag() {
        Fragment fragment = getCurrentFragment();
        // Gives "" when the container is empty; a fragment added without a tag yields null.
        return fragment == null ? "" : fragment.getTag();
    }

    protected abstract Fragment getDefaultFragment();

    protected abstract boolean shouldRemoveFragment(String tag);

    protected abstract String getHomeTag();

    public void showFragment(Fragment fragment, final String tag) {
        showFragment(fragment, tag, false);
    }

    public void showFragment(Fragment fragment, final String tag, final boolean addToBackStack) {
        showFragment(fragment, tag, addToBackStack, 0, 0);
    }

    public void showFragment(final Fragment fragment, final String tag,
                             final boolean addToBackStack, final int animEnter, final int animExit) {
        // If the current fragment is shown, ignore clicks in the drawer
        final String currentTag = getCurrentFragmentTag();
        // Requesting the fragment already shown only closes the drawer, with no transaction.
        if (tag.equals(currentTag)) {
            drawerLayout.closeDrawer(drawerList);
        } else {
            setTitle("");
            // As in openIntent, the swap waits until the drawer has finished closing.
            if (drawerLayout.isDrawerVisible(drawerList)) {
                pendingDrawerAction = new Runnable() {
                    @Override
                    public void run() {
                        replaceFragment(tag, fragment, addToBackStack, animEnter, animExit);
                    }
                };
                drawerLayout.closeDrawer(drawerList);
            } else {
                replaceFragment(tag, fragment, addToBackStack, animEnter, animExit);
            }
        }
    }

    private void replaceFragment(String tag, Fragment fragment, boolean addToBackStack, int animEnter, int animExit) {
        if (!addToBackStack) {
            popAllBackStack();
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Only when both are 0 are the default fades used; if just one is nonzero, both values are
        // passed as given.
        if (animEnter == 0 && animExit == 0) {
            ft.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out,
                    R.anim.fragment_fade_in, R.anim.fragment_fade_out);
        } else {
            ft.setCustomAnimations(animEnter, animExit, animEnter, animExit);
        }
        Fragment previous = getCurrentFragment();
        if (previous != null) {
            // Removed fragments are destroyed, while detached ones stay in the manager under their
            // tag for reuse on a later showFragment.
            if (shouldRemoveFragment(previous.getTag())) {
                ft.remove(previous);
            } else {
                ft.detach(previous);
            }
        }
        // A fragment still held under this tag is reattached and the passed instance is discarded,
        // unless shouldRemoveFragment requires a fresh one.
        Fragment current = getFragmentManager().findFragmentByTag(tag);
        if (shouldRemoveFragment(tag)) {
            current = null;
        }
        if (current == null) {
            ft.add(R.id.content, fragment, tag);
        } else {
            ft.attach(current);
        }
        if (addToBackStack) {
            // Back stack entries let onBackPressed pop this transaction to restore the previous
            // fragment.
            ft.addToBackStack(null);
        }
        ft.commit();
        if (!addToBackStack) {
            // Only root navigation moves the drawer highlight; back-stack pushes leave it
            // unchanged.
            checkDrawerItem(tag);
        }
    }

    protected void checkDrawerItem(String tag) {
        // Stays -1 when no drawer item's extra equals the tag.
        int drawerItemIndex = -1;
        for (int i = 0; i < drawerList.getCount(); i++) {
            DrawerListItem drawerItem = (DrawerListItem) drawerList.getItemAtPosition(i);
            if (drawerItem != null) {
                if (drawerItem.getExtra().equals(tag)) {
                    drawerItemIndex = i;
                    break;
                }
            }
        }
        drawerList.setItemChecked(drawerItemIndex, true);
    }

    @Override
    public void onBackPressed() {
        String fragmentTag = getCurrentFragmentTag();
        if (fragmentTag != null) {
            Fragment currentFragment = getFragmentManager().findFragmentByTag(fragmentTag);
            if (currentFragment instanceof BaseFragment) {
                // A BaseFragment that reports the back press as handled ends processing here, and
                // the drawer stays as it is.
                if (((BaseFragment) currentFragment).isBackHandled()) {
                    return;
                }
            }
        }
        String home = getHomeTag();
        if (fragmentTag != null && !fragmentTag.equals(home)) {
            FragmentManager fm = getFragmentManager();
            // Back-stack entries are popped first, one per press.
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            } else {
                // Return home
                Fragment dashboard = fm.findFragmentByTag(home);
                if (dashboard != null) {
                    Fragment newFragment = fm.findFragmentByTag(fragmentTag);
                    fm.beginTransaction().
                            detach(newFragment).
                            attach(dashboard).
                            commit();
                    setTitle("");
                    checkDrawerItem(home);
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
        // Runs after every path that reaches here, including the default back behaviour.
        drawerLayout.closeDrawer(drawerList);
    }
}
