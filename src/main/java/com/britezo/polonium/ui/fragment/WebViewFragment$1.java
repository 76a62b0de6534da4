/*
 * Makes the Back key step back through the web view's history while there is any, leaving Back to
 * the activity otherwise.
 */
package com.britezo.polonium.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

class WebViewFragment$1 implements View.OnKeyListener {
	final WebViewFragment fragment;


	WebViewFragment$1(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && fragment.webView.canGoBack()) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				fragment.webView.goBack();
			}
			// Down and up are both consumed but only the up navigates, so one press goes back one
			// page.
			handled = true;
		}
		return handled;
	}
}
