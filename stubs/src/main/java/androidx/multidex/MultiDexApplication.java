package androidx.multidex;

import android.app.Application;

/**
 * Stand-in for androidx.multidex:multidex (an AAR, whose classes Maven leaves off the class path).
 * On a JVM host all classes load from one class path, so there is no secondary dex to install and
 * this is a plain Application.
 */
public class MultiDexApplication extends Application {
}
