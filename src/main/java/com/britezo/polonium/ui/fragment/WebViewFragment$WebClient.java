/*
 * Drives the web fragment's progress indicator from page-load start and finish. It also decides
 * where links go: web URLs load in place, and other schemes go to an external app.
 */
package com.britezo.polonium.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.britezo.polonium.R;
import com.britezo.polonium.ui.activity.WebViewActivity;
import com.britezo.polonium.ui.untils.ProgressShowToggle;
import com.britezo.polonium.ui.untils.UiUtils;
import com.britezo.polonium.utils.Utils;

class WebViewFragment$WebClient extends WebViewClient {
		final WebViewFragment fragment;

		WebViewFragment$WebClient(WebViewFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Callbacks can arrive after the fragment is detached, so the toggle is touched only
			// while an activity exists.
			if (fragment.getActivity() != null) {
				fragment.progressToggle.setState(ProgressShowToggle.State.PROGRESS);
			}
		}

		@Override public void onPageFinished(WebView view, String url) {
			if (fragment.getActivity() != null) {
				fragment.progressToggle.setState(ProgressShowToggle.State.CONTENT);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			boolean handled;
			// Returning true after loading here stops the web view from loading the same URL a
			// second time itself.
			if (Utils.isWebUrl(url)) {
				view.loadUrl(url);
				handled = true;
			} else {
				// Hand other schemes to an external app
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					fragment.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// Shows a toast instead when no app can handle the URI.
					UiUtils.showToast(fragment.getActivity(), R.string.cant_perform_action, 0);
				}
				Activity activity = fragment.getActivity();
				// A dedicated web activity is closed after handing the link off; another host
				// activity stays open.
				if (activity != null && activity instanceof WebViewActivity) {
					activity.finish();
				}
				handled = true;
			}
			return handled;
		}
	}
