/*
 * Base data object whose clear resets the fields declared by its runtime class through reflection:
 * strings become "", numbers become zero, booleans become false, bitmaps are recycled and nulled,
 * lists are emptied, and nested BaseObjects are cleared recursively. clone returns a
 * field-by-field copy.
 */
package jp.co.albetro.library.base;

import android.graphics.Bitmap;

import java.lang.reflect.Field;
import java.util.ArrayList;

import jp.co.albetro.library.array.BaseArrayList;

/**
 * <PRE>
 * 基本Objectの機能を有するクラスです
 * </PRE>
 */
public class BaseObject implements Cloneable {

	/**
	 * 配列クリア（フィールドを初期化）
	 */
	@SuppressWarnings("unchecked")
	public void clear() {
		// getDeclaredFields covers only the runtime class, not inherited fields. Fields this class
		// cannot access or set (private or final ones in a subclass) throw and are skipped by the
		// inner catch.
		try {
			//クラスのフィールドを取得
			Field[] fields = this.getClass().getDeclaredFields();
			//配列ループ
			for (int i = 0; i < fields.length; i++) {
				try {
					//フィールドを取得
					Field field = fields[i];
					//serialVersionUIDはclear対象から外す
					if (!field.getName().equals("serialVersionUID")) {
						//フィールドの型（基本型・ラッパー型）と値で判定する（型のインスタンスは生成できないことがある）
						Class<?> type = field.getType();
						// The branches after the primitive types test the current value, so a null
						// Bitmap, list or BaseObject field is left as it is.
						Object typeObj = field.get(this);
						// Both primitive and wrapper types are reset, so an Integer field holding
						// null becomes 0.
						if (type == String.class) {
							field.set(this, "");
						} else
						if (type == boolean.class || type == Boolean.class) {
							field.set(this, false);
						} else
						if (type == int.class || type == Integer.class) {
							field.set(this, 0);
						} else
						if (type == long.class || type == Long.class) {
							field.set(this, 0L);
						} else
						if (type == float.class || type == Float.class) {
							field.set(this, 0f);
						} else
						if (type == double.class || type == Double.class) {
							field.set(this, 0d);
						} else
						if (typeObj instanceof Bitmap) {
							Bitmap bitmap = (Bitmap)field.get(this);
							// The bitmap is recycled before the field is nulled, which releases
							// its pixel memory at once.
							if (bitmap != null && !bitmap.isRecycled()) ((Bitmap)field.get(this)).recycle();
							field.set(this, null);
						} else
						if (typeObj instanceof BaseArrayList) {
							((BaseArrayList<Object>)field.get(this)).clear();
						} else
						if (typeObj instanceof ArrayList) {
							((ArrayList<Object>)field.get(this)).clear();
						} else
						if (typeObj instanceof BaseObject) {	//拡張したオブジェクトはまとめてclear
							((BaseObject)field.get(this)).clear();
						}
					}
				} catch(Exception e) {
				}
			}
		} catch(Exception e) {
			e.getStackTrace();
		}
	}
	
	/**
	 * クローンインスタンスを返します
	 */
	@Override
	public BaseObject clone() {
		//クローン返す
		try {
			// Object.clone copies field values, so lists, bitmaps and nested objects are shared
			// between the copy and the original.
			return (BaseObject)super.clone();
		} catch (CloneNotSupportedException e) {}
		return null;
	}

}
