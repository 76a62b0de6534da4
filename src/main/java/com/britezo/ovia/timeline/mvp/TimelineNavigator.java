/*
 * Navigation helpers for a screen hosted in a FragmentActivity. Implementers supply openUri,
 * showError and getHostActivity, and the default methods build on the host activity.
 */
package com.britezo.ovia.timeline.mvp;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.britezo.ovia.data.utils.DisplayMessage;
import com.britezo.ovia.utils.UriUtils;

import app.browser.CustomTabsHelper;
import app.browser.WebViewFragment;

public interface TimelineNavigator {

    void openUri(Uri uri);

    default void openLink(String url, String title, boolean disableShowPdf) {
        // External web URLs open in a custom tab; anything else opens the in-app web view intent
        // with the given title and PDF flag.
        if (UriUtils.isExternalWebUrl(url)) {
            CustomTabsHelper.openUrl(getHostActivity(), url);
        } else {
            Intent intent = WebViewFragment.createIntent(
                    getHostActivity(), url, title, disableShowPdf
            );
            getHostActivity().startActivity(intent);
        }
    }

    default void copyText(String text) {
        UriUtils.openUrl(getHostActivity(), text);
    }

    void showError(DisplayMessage message);

    FragmentActivity getHostActivity();
}
