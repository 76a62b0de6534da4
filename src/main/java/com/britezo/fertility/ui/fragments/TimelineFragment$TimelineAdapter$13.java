/*
 * Opens a URL captured at bind time through the hosting MainActivity. The cast requires the
 * fragment to be attached to a MainActivity at click time.
 */
package com.britezo.fertility.ui.fragments;

class TimelineFragment$TimelineAdapter$13 implements android.view.View.OnClickListener {
    final com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter adapter;
    final String url;

    TimelineFragment$TimelineAdapter$13(com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override public void onClick(android.view.View view) {
        android.net.Uri uri = android.net.Uri.parse(this.url);
        ((com.britezo.fertility.ui.activities.MainActivity) this.adapter.fragment.getActivity()).openUri(
                uri);
    }
}
