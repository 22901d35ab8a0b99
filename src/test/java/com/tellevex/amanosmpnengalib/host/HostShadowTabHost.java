package com.tellevex.amanosmpnengalib.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host adaptation for Robolectric (not app code): the framework's own TabHost (Robolectric's shadow
 * only lists the tabs and starts no tab content), as on a device.
 */
@Implements(TabHost.class)
public class HostShadowTabHost extends ShadowViewGroup {

	/** The framework's own TabSpec (Robolectric's shadow keeps the content for itself). */
	@Implements(TabHost.TabSpec.class)
	public static class HostShadowTabSpec {
	}
}
