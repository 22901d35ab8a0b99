package androidx.fragment.app;

import android.util.SparseArray;

/**
 * Stand-in for androidx.fragment:fragment (see Fragment): holds the fragments that the layouts of
 * one FragmentActivity declared, by view id.
 */
public class FragmentManager {
    final SparseArray<Fragment> mFragments = new SparseArray<>();

    public Fragment findFragmentById(int id) {
        return mFragments.get(id);
    }
}
