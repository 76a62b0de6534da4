// Stand-in for Amplify's Pinpoint analytics plugin (com.amplifyframework:aws-analytics-pinpoint), which no registry serves at 2.x.
package com.amplifyframework.analytics.pinpoint.models;

import com.amplifyframework.analytics.UserProfile;

/** A user profile (name, email, plan, location, custom properties) for the Pinpoint plugin. */
public final class AWSPinpointUserProfile extends UserProfile {
    private AWSPinpointUserProfile(Builder builder) {
        super(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends UserProfile.Builder<Builder, AWSPinpointUserProfile> {
        @Override
        public AWSPinpointUserProfile build() {
            return new AWSPinpointUserProfile(this);
        }
    }
}
