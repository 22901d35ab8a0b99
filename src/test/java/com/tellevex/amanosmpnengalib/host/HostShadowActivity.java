package com.tellevex.amanosmpnengalib.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host adaptation for Robolectric (not app code): a child of an ActivityGroup sees its group as
 * parent inside onCreate, as on a device (the framework's mParent field).
 */
@Implements(Activity.class)
public class HostShadowActivity extends ShadowActivity {
    @RealObject
    private Activity realActivity;

    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : ReflectionHelpers.getField(realActivity, "mParent");
    }
}
