/*
 * Checks how BaseIntent copies a PutExtraList into intent extras: booleans, ints, longs and string
 * arrays keep their types, while a double and null arrive as text, and the intent targets the
 * given class. Without a list the intent carries no extras bundle at all.
 */
package jp.co.albetro.library.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.albetro.library.array.PutExtraList;

/** 画面から画面への値渡し（PutExtraList → BaseIntent） */
@RunWith(RobolectricTestRunner.class)
public class BaseIntentTest {

	@Test
	public void extrasKeepTheirTypeOrBecomeText() {
		PutExtraList list = new PutExtraList();
		list.addItem("isNew", true);
		list.addItem("page", 3);
		// 9000000000 is beyond int range, so it shows the value is kept as a long and not
		// truncated.
		list.addItem("id", 9000000000L);
		list.addItem("ids", new String[]{"1", "2"});
		list.addItem("rate", 1.5);
		list.addItem("none", null);

		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new BaseIntent(context, Activity.class, list);

		assertTrue(intent.getBooleanExtra("isNew", false));
		assertEquals(3, intent.getIntExtra("page", -1));
		assertEquals(9000000000L, intent.getLongExtra("id", -1));
		assertArrayEquals(new String[]{"1", "2"}, intent.getStringArrayExtra("ids"));
		assertEquals("1.5", intent.getStringExtra("rate"));
		// A null value becomes the text "null", not a missing extra.
		assertEquals("null", intent.getStringExtra("none"));
		assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void noListGivesNoExtras() {
		Intent intent = new BaseIntent(RuntimeEnvironment.getApplication(), Activity.class, null);
		assertFalse(intent.hasExtra("isNew"));
		// A null bundle means no extras were put at all.
		assertEquals(null, intent.getExtras());
	}
}
