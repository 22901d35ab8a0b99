/*
 * Checks that saving a plain Object, which is not Serializable, makes setDataToFile throw
 * NotSerializableException to its caller.
 */
package jp.co.albetro.library.data;

import static org.junit.Assert.assertThrows;

import java.io.NotSerializableException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ファイル保存 */
@RunWith(RobolectricTestRunner.class)
public class SerializeDataManagerTest {

	@Test
	public void aFailedWriteReachesTheCaller() {
		assertThrows(NotSerializableException.class,
				() -> SerializeDataManager.setDataToFile(RuntimeEnvironment.getApplication(), new Object(), "Failed.dat"));
	}
}
