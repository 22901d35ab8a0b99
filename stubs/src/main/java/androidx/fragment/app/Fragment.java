package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx.fragment:fragment (an AAR that needs about a dozen more AARs and their own
 * R classes), with the members the code calls. FragmentActivity (the stand-in beside it) creates a
 * fragment named by a {@code <fragment>} tag of a layout and calls onAttach and onCreateView.
 */
public class Fragment {
    private Bundle mArguments;

    public void onAttach(Context context) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onDestroyView() {
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }
}
