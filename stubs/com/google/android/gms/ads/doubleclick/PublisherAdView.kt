// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): no ad service is reachable, so no ad ever loads.
package com.google.android.gms.ads.doubleclick

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A view for one publisher ad; with no ad service it stays empty. */
class PublisherAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
