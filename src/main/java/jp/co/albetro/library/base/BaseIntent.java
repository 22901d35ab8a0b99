/*
 * Intent that opens a given class and copies each key/value of a PutExtraList into its extras,
 * choosing the extra type from the value's runtime class.
 */
package jp.co.albetro.library.base;

import android.content.Context;
import android.content.Intent;

import jp.co.albetro.library.array.PutExtraItem;
import jp.co.albetro.library.array.PutExtraList;

/**
 * <PRE>
 * 次の画面へ値を渡すIntentクラスです
 * </PRE>
 */
public class BaseIntent extends Intent {

	/**
	 * 新しく開く次の画面へPutExtraListの値を渡します
	 * 
	 * @param packageContext
	 * @param cls
	 * @param objArray
	 */
	public BaseIntent(Context packageContext, Class<?> cls, PutExtraList objArray) {
		super(packageContext, cls);
		if (objArray != null) {
			for(PutExtraItem obj: objArray){
				// Boolean, Integer, Long and String[] keep their types, and everything else
				// becomes String.valueOf. A Double 1.5 arrives as "1.5" and a null value as
				// "null", so the receiver must read with the matching getter, such as getIntExtra
				// versus getLongExtra.
				if (obj.value instanceof Boolean) {
					//Boolean値はBoolean型をそのまま渡すので
					this.putExtra(obj.key, (Boolean)obj.value);
				} else
				if (obj.value instanceof Integer) {
					//Integer値はInt型をそのまま渡すので
					//インテントは BundleなのでIntとLongは挙動が違う
					this.putExtra(obj.key, Integer.parseInt(String.valueOf(obj.value)));
				} else
				if (obj.value instanceof Long) {
					//Long値は...Long値で渡すので
					this.putExtra(obj.key, Long.parseLong(String.valueOf(obj.value)));
				} else
				if (obj.value instanceof String[]) {
					//String「配列」そのまま渡す
					this.putExtra(obj.key, (String[])(obj.value));
				} else {
					//値のタイプが不明な場合は String値文字列としてそのまま渡す
					this.putExtra(obj.key, String.valueOf(obj.value));
				}
			}
		}
	}

}
