/*
 * Shows the page named by the "url" extra in a WebViewFragment, with an optional title in a custom
 * action bar view and an optional share item. onShare is an empty hook for subclasses.
 */
package com.britezo.polonium.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.britezo.polonium.R;
import com.britezo.polonium.services.utils.Font;
import com.britezo.polonium.ui.fragment.WebViewFragment;
import com.britezo.polonium.ui.view.TextView;

public class WebViewActivity extends Activity {
    private String url;
    private boolean isShare;
    private TextView titleView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        // Without an action bar, titleView stays null and setTitle only updates the window title.
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            View view = View.inflate(this, R.layout.actionbar_title, null);
            titleView = (TextView) view.findViewById(R.id.title);
            titleView.setTextColor(getResources().getColor(R.color.white));
            titleView.setTypeface(Font.MEDIUM.getTypeface(this));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                    getDimensionPixelOffset(R.dimen.text_medium_to_large));
            actionBar.setCustomView(view, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
        }
        isShare = getIntent().getBooleanExtra("is_share", false);
        url = getIntent().getStringExtra("url");
        // After a recreation the fragment manager brings back the fragment it already holds, so it
        // is added only on a fresh create to avoid a second copy.
        if (savedInstanceState == null) {
            WebViewFragment webViewFragment = WebViewFragment.newInstance(url, 0);
            getFragmentManager().beginTransaction().add(android.R.id.content, webViewFragment).commit();
        }

        // The title is applied after titleView exists so the override below can reach the custom
        // view.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item appears only when "is_share" is true and a non-empty url was given.
        if (isShare && !TextUtils.isEmpty(url)) {
            getMenuInflater().inflate(R.menu.share_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home closes this screen rather than navigating up to a parent.
                finish();
                break;
            case R.id.share:
                onShare();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled; 
    }

    protected void onShare () {
    }
}
