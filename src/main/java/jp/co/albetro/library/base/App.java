/*
 * Keeps a static reference to the running Application so that static helpers can reach its context
 * without being passed one. Through that context they return file paths, the default shared
 * preferences, and conversions between dp and px using the screen density.
 */
package jp.co.albetro.library.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDexApplication;

import java.io.File;

/**
 * <PRE>
 * アプリ用共通メソッドを保持するクラスです
 * 
 * 【推奨】
 * ManifestのApplicationタグへ以下のように android:name を追記すると宣言されます。
 * 
 * &lt;application
 *     android:name="jp.co.albetro.library.base.App"
 * </PRE>
 */
public class App extends MultiDexApplication {

    private static App instance;

    /**
     * コンストラクター
     */
    public App() {
        // The Application is constructed by the system before any activity, so the static
        // reference is set from then on; getInstance returns null only if this class is not the
        // application class declared in the manifest.
        instance = this;
    }

    /**
     * アプリインスタンスを返します
     * @return
     */
    public static App getInstance() {
        return instance;
    }

    /**
     * アプリコンテキストを返します
     * @return
     */
    public static Context getAppContext() {
        return App.getInstance().getApplicationContext();
    }

    /**
     * ファイルストリームパスを返します
     * @param name
     * @return
     */
    public static File getAppFileStreamPath(String name) {
        return App.getAppContext().getFileStreamPath(name);
    }

    /**
     * 共通含むSharedpReferenceを返します
     * @return
     */
    public static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getAppContext().getApplicationContext());
    }

    /**
     * DP変換
     * @return
     */
    public static int dp2px(int dp) {
       // Multiplies by the display density and truncates. For example, density 2.0 and dp 10 give
       // 20, and density 1.5 and dp 3 give 4.5, which becomes 4.
       return (int)(dp*App.getAppContext().getResources().getDisplayMetrics().density);
    }

    /**
     * PX変換
     * @return
     */
    public static int px2dp(int px) {
       // Divides by the display density and truncates toward zero, so density 2.0 and px 5 give 2.
       return (int)(px/App.getAppContext().getResources().getDisplayMetrics().density);
    }
    
}
