/*
 * Marker interface that adds nothing to TimelineCardListener.
 */
package com.dordevan.pregnancy.ui.fragment.timeline.mvp;

import com.britezo.ovia.timeline.mvp.TimelineCardListener;

public interface TimelineMvpView  extends TimelineCardListener {

}
