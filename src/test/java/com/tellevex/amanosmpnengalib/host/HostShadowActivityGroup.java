package com.tellevex.amanosmpnengalib.host;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Host adaptation for Robolectric (not app code): the group's current activity is the one its
 * LocalActivityManager shows, as on a device.
 */
@Implements(ActivityGroup.class)
public class HostShadowActivityGroup extends HostShadowActivity {
    @RealObject
    private ActivityGroup realGroup;

    @Implementation
    protected Activity getCurrentActivity() {
        return realGroup.getLocalActivityManager().getCurrentActivity();
    }
}
