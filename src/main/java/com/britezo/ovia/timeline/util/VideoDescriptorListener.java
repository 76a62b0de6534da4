/*
 * Callback that receives the VideoDescriptor of a selected video.
 */
package com.britezo.ovia.timeline.util;

import com.britezo.ovia.data.model.video.VideoDescriptor;

public interface VideoDescriptorListener {
    void onVideoSelected(VideoDescriptor videoDescriptor);
}
