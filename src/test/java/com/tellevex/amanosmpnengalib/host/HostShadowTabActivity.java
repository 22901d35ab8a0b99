package com.tellevex.amanosmpnengalib.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host adaptation for Robolectric (not app code): TabActivity takes the group adaptations above. */
@Implements(TabActivity.class)
public class HostShadowTabActivity extends HostShadowActivityGroup {
}
