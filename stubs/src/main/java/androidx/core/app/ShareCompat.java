package androidx.core.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for androidx.core:core (an AAR, whose classes Maven leaves off the class path), with
 * the members the code calls: an ACTION_SEND intent shown in the system chooser.
 */
public class ShareCompat {
    public static class IntentBuilder {
        private final Activity mActivity;
        private final Intent mIntent = new Intent(Intent.ACTION_SEND);
        private CharSequence mChooserTitle;

        private IntentBuilder(Activity activity) {
            mActivity = activity;
        }

        public static IntentBuilder from(Activity activity) {
            return new IntentBuilder(activity);
        }

        public IntentBuilder setChooserTitle(CharSequence title) {
            mChooserTitle = title;
            return this;
        }

        public IntentBuilder setText(CharSequence text) {
            mIntent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public IntentBuilder setType(String mimeType) {
            mIntent.setType(mimeType);
            return this;
        }

        public void startChooser() {
            mActivity.startActivity(Intent.createChooser(mIntent, mChooserTitle));
        }
    }
}
