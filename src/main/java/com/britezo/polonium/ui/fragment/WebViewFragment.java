/*
 * Displays one URL in a JavaScript-enabled web view, with an up arrow in the action bar and an
 * optional title. newInstance puts the URL and title resource in the arguments. onCreate reads the
 * URL, and onCreateView wires the key listener, the link client and the progress toggle.
 * onViewCreated starts the load and sets the title; without a URL nothing loads and the toggle
 * stays on progress.
 */
package com.britezo.polonium.ui.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.britezo.polonium.R;
import com.britezo.polonium.ui.untils.ProgressShowToggle;

public class WebViewFragment extends BaseFragment {

    private String url;

    WebView webView;

    ProgressShowToggle progressToggle;

    public static WebViewFragment newInstance(String url, int title) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("title", title);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        ActionBar actionBar = getActivity().getActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (getArguments() != null) {
            // Stays null without arguments, which hasUrl treats as no URL.
            url = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_web, container, false);
        setUpWebView(root);
        return root;
    }

    private void setUpWebView(View root) {
        webView = (WebView) root.findViewById(R.id.webView);
        webView.setOnKeyListener(new WebViewFragment$1(this));
        webView.setWebViewClient(new WebViewFragment$WebClient(this));

        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
        }

        // With a URL the toggle starts on content; the web client switches it to progress when
        // loading begins.
        progressToggle = new ProgressShowToggle(getActivity(), root
                .findViewById(R.id.progress), webView,
                hasUrl() ? ProgressShowToggle.State.CONTENT : ProgressShowToggle.State.PROGRESS);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        if (hasUrl()) {
            webView.loadUrl(url);
        }
        // A zero or absent title id leaves the activity title unchanged.
        int titleResourceId = getArguments().getInt("title");
        if (titleResourceId > 0) {
            getActivity().setTitle(titleResourceId);
        }
    }

    private boolean hasUrl() {
        // Null and empty both count as no URL.
        return !TextUtils.isEmpty(url);
    }

    @Override public void onDestroy() {
        // Drops the reference so the destroyed fragment no longer holds the web view.
        webView = null;
        super.onDestroy();
    }
}
