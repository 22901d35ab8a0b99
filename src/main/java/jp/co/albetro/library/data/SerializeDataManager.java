/*
 * Saves one object to, and reads one object from, a private file in the app's internal storage
 * using Java serialization. The object and everything it references must be Serializable; the
 * reader returns Object for the caller to cast.
 */
package jp.co.albetro.library.data;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeDataManager {
	// シリライズしたデータ(Object)をファイルに保存する
	public static void setDataToFile(Context context, Object obj, String fileName) throws IOException {
		FileOutputStream fOut = null;
		ObjectOutputStream oOut = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name.
			fOut = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			oOut = new ObjectOutputStream(fOut);
			oOut.writeObject(obj);
		} catch (Exception e) {
			// Errors while opening or writing are passed on, so the caller knows the file was not
			// saved.
			throw e;
		} finally {
			// Closing the ObjectOutputStream also closes fOut; fOut is closed directly only when
			// the wrapper was never created.
			if (oOut != null) {
				oOut.close();
			} else if (fOut != null) {
				fOut.close();
			}
		}
	}

	// ファイルにシリライズされたデータ(Object)を返す
	// 呼び出し側でObjectからキャストすること
	public static Object getDataFromFile(Context context, String fileName) throws IOException {
		Object setObject = null;
		FileInputStream fIn = null;
		ObjectInputStream oIn = null;
		try {
			fIn = context.openFileInput(fileName);
			oIn = new ObjectInputStream(fIn);
			setObject = oIn.readObject();
		} catch (Exception e) {
			e.getStackTrace();
		} finally {
			if (oIn != null) {
				oIn.close();
			} else if (fIn != null) {
				fIn.close();
			}
		}
		return setObject;
	}

}
