/*
 * Marker interface combining the content-request, video-descriptor and timeline-alert listeners
 * into one type, with no members of its own.
 */
package com.britezo.ovia.timeline.mvp;

import com.britezo.ovia.timeline.util.TimelineAlertListener;
import com.britezo.ovia.timeline.util.VideoDescriptorListener;
import com.britezo.ovia.ui.view.EmptyContentHolderView;

public interface TimelineScreen extends EmptyContentHolderView.RequestContentListener,
        VideoDescriptorListener, TimelineAlertListener {
}
