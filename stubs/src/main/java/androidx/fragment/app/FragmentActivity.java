package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx.fragment:fragment (an AAR that needs about a dozen more AARs and their own
 * R classes), with the members the code calls. A {@code <fragment android:name="..."
 * android:id="..."/>} tag of a layout inflated by this activity makes that Fragment, attaches it,
 * puts its view in the tag's place and keeps it for getSupportFragmentManager().findFragmentById.
 */
public class FragmentActivity extends Activity {
    private final FragmentManager mFragmentManager = new FragmentManager();

    public FragmentManager getSupportFragmentManager() {
        return mFragmentManager;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        // android:name and android:id (the array is in attribute id order)
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.name, android.R.attr.id});
        String className = a.getString(0);
        int id = a.getResourceId(1, View.NO_ID);
        a.recycle();
        if (className == null) {
            className = attrs.getAttributeValue(null, "class");
        }
        try {
            Fragment fragment = (Fragment) Class.forName(className).getDeclaredConstructor().newInstance();
            fragment.onAttach(this);
            View view = fragment.onCreateView(LayoutInflater.from(context), (ViewGroup) parent, null);
            if (view == null) {
                throw new IllegalStateException("Fragment " + className + " did not create a view.");
            }
            view.setId(id);
            mFragmentManager.mFragments.put(id, fragment);
            return view;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to instantiate fragment " + className, e);
        }
    }
}
