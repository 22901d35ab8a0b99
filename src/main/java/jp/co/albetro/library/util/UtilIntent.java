/*
 * Builds and starts Intents that open a web URL, a mail composer, the image picker, share screens
 * for text or images, or a store details page. Most share methods catch any exception from
 * building or starting the intent and fall back to callMarket with a hard-coded package. getPath
 * expects the data Intent returned to onActivityResult after openGallery, and turns the picked Uri
 * into a local path, copying the content to a temporary file through createTemporalFileFrom and
 * createTemporalFile when no path can be read. versionCheck compares the installed version with a
 * given one through compareVersion and shows an update dialog.
 */
package jp.co.albetro.library.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ShareCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import jp.co.albetro.library.base.BaseActivity;
import jp.co.albetro.library.component.dialog.AlertDialogManager;

/**
 * インテントユーティリティ
 *
 */
public class UtilIntent {
	/** Image Result*/
	public static final int REQUEST_GALLERY = 0;

	/**
	 * Intent経由でINTERNETブラウザでURLを開く
	 * @param context コンテキスト
	 * @param url URL
	 */
	public static void accessURL(Context context, String url){

		// Uri.parse does not check the string; if no app handles the scheme, startActivity throws
		// ActivityNotFoundException, and this method passes it on to the caller.
		Uri uri = Uri.parse(url);
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * Intent経由でメーラを開く
	 * @param context コンテキスト
	 * @param title メールのタイトル（Subject）
	 * @param body メールの本文
	 * @param address メールアドレス
	 */
	public static void openMail(Context context, String title, String body, String address){
		// The address goes in unencoded after "mailto:", and ACTION_SENDTO with a mailto Uri lets
		// only mail apps handle the intent.
		Uri uri = Uri.parse("mailto:"+address);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(intent);
	}

	/**
	 * 画像取得
	 * @param activity Activity
	 */
	public static void openGallery(Activity activity)
	{
		// 画像を取得
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
		// onActivityResult receives REQUEST_GALLERY (0) as its request code, and its data Intent
		// is the one getPath takes.
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	/**
	 * 画像URIからローカルファイルPATH取得
	 * @param context Context
	 * @param data onActivityResultのdata
	 * @param temp_path 一時ファイル保存場所
	 * @return PATH
	 */
	public static String getPath(Context context, Intent data, String temp_path)
	{
		// UriがContent=NONEの場合はFilePath、ContentはCursorからGET
		// それ以外が解決できない場合は一時ファイルに書き出す
		String path = null;
		// data and its Uri must be non-null; a cancelled pick that returns null data raises
		// NullPointerException here.
		Uri uri = data.getData();
		String scheme = uri.getScheme();

		if( ContentResolver.SCHEME_FILE.equals( scheme ) ){
			path = uri.getPath();
		}
		else if( ContentResolver.SCHEME_CONTENT.equals( scheme ) ){
			ContentResolver resolver = context.getContentResolver();
			// Only the DATA column is requested. If the provider returns no cursor, no row or a
			// null value, path stays null and the copy fallback below runs.
			Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);

			if( cursor != null ){
				// Only the first row is read. With no row, path stays null.
				if( cursor.moveToFirst() ){
					path = cursor.getString( 0 );
				}
				cursor.close();
			}
		}

		//取得できない場合
		if( path == null && uri.getAuthority() != null ){
			// The fallback runs only while path is still null and the Uri has an authority. It
			// copies the content into a new file under temp_path and returns that file's path. An
			// open or copy failure is caught and leaves path null, so callers must handle a null
			// result.
			InputStream is = null;
			try{
				is = context.getContentResolver().openInputStream( uri );
				//一時ファイル書き込み後、PATHを取得する
				File file = createTemporalFileFrom(is, temp_path);
				path = file.getPath();
			}catch( FileNotFoundException fe ){
				fe.getStackTrace();
			}catch( IOException ie ){
				ie.getStackTrace();
			}finally{
				// The input stream is closed here whether the copy succeeded or threw, and a
				// failure to close is only printed.
				try{
					if( is != null ){
						is.close();
					}
				}catch( IOException ie ){
					ie.printStackTrace();
				}
			}
		}

		return path;
	}

	/**
	 * 一時ファイルの作成
	 * @param temp_path 一時ファイル保存場所
	 * @param inputStream InputSteram
	 * @return 一時ファイル
	 * @throws IOException
	 */
	private static File createTemporalFileFrom( InputStream inputStream, String temp_path ) throws IOException {
		// Returns null for a null stream; otherwise it creates the target file and copies the
		// stream into it.
		File targetFile = null;

		if( inputStream != null ) {
			int read = 0;
			byte[] buffer = new byte[8 * 1024];

			targetFile = createTemporalFile(temp_path);
			OutputStream outputStream = new FileOutputStream( targetFile );
			try {
				// read returns -1 at end of stream. Only the count actually read is written
				// because the last chunk is usually partial: 20,000 bytes go out as 8192, 8192 and
				// 3616.
				while( (read = inputStream.read( buffer )) != -1 ) {
					outputStream.write( buffer, 0, read );
				}
				outputStream.flush();
			} finally {
				try {
					// The output stream is closed even when a write fails; that write IOException
					// still reaches getPath, while an error on close is printed and dropped.
					outputStream.close();
				}
				catch( IOException e ) {
					e.printStackTrace();
				}
			}
		}

		return targetFile;
	}

	/**
	 * 一時ファイルの作成
	 * @param temp_path 一時ファイル保存場所
	 * @return 一時ファイル
	 */
	private static File createTemporalFile( String temp_path ) {
	    // The name is the current time in milliseconds followed by "_temp_image.jpg". Two calls in
	    // the same millisecond get the same name, and the second write replaces the first file.
	    // temp_path must already exist as a directory, because nothing here creates it.
	    return new File(temp_path, new Date().getTime() + "_temp_image.jpg" );
	}

	/**
	 * Twitter投稿
	 * @param str 投稿する文字列
	 */
	public static void shareTwitter( final Context context , String str ){
		try{
	        // The cast needs an Activity; any other Context throws ClassCastException, which the
	        // catch turns into a store page. The chooser lists every app that accepts text/plain,
	        // not only the hard-coded package.
	        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from((Activity) context);
	        builder.setChooserTitle("共有するアプリを選択");
	        builder.setText( str );
	        builder.setType("text/plain");
	        builder.startChooser();
		}catch( Exception e ){
			// Twitterアプリが見つからないのでMarketに促す
			callMarket(context, "com.twitter.android");
		}
	}

	/**
	 * Twitter画像投稿
	 * @param context Context
	 * @param image_path 投稿する画像
	 */
	public static void shareTwitterImage( final Context context, String image_path )
	{
		try {
	        Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setClassName("com.twitter.android", "com.twitter.android.PostActivity");
			intent.setType("image/jpg");
			intent.putExtra("android.intent.extra.STREAM", Uri.parse("file://"+image_path));
			context.startActivity(intent);
		}
		catch(Exception e){
			// Twitterアプリが見つからないのでMarketに促す
			callMarket(context, "com.twitter.android");
		}
	}

	/**
	 * FaceBook投稿
	 * @param str 投稿する文字列
	 */
	@SuppressLint("InlinedApi")
	public static void shareFaceBook( final Context context , String str ){
		try{
	        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	        intent.setType("text/plain");
	        if( context instanceof BaseActivity )
	        {
	        	// Only a BaseActivity context sets the subject, which is the app's label read
	        	// through labelRes.
	        	intent.putExtra( Intent.EXTRA_SUBJECT, context.getString(((BaseActivity)context).getApplicationInfo().labelRes) );
	        }
	        intent.putExtra( Intent.EXTRA_TEXT, str );

	        // The first resolved activity whose class name contains the checked substring is
	        // launched in a new task. When nothing matches, the loop ends and the method opens the
	        // store page instead.
	        final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities( intent, 0 );
	        for( final ResolveInfo app : activities ){
	        	if (app.activityInfo.name.contains("facebook")) {
	        		final ActivityInfo activity = app.activityInfo;
	        		final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
	                intent.addCategory(Intent.CATEGORY_LAUNCHER);

	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	                intent.setComponent(name);
	                context.startActivity(intent);
	                return;
            	} //endif
           } //endfor
	       // Reached only when no resolved activity matched the substring.
	       callMarket(context, "com.facebook.katana");
		}catch( Exception e ){
			// FaceBookアプリが見つからないのでMarketに促す
			callMarket(context, "com.facebook.katana");
		}
	}

	/**
	 * FaceBook画像投稿
	 * @param context Context
	 * @param image_path Image Path
	 */
	@SuppressLint("InlinedApi") 
	public static void shareFaceBookImage( final Context context, String image_path )
	{
		try {
	        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	        // The later setType call replaces this one, so the intent resolves as image/jpg.
	        intent.setType("text/plain");
	        if( context instanceof BaseActivity )
	        {
	        	intent.putExtra( Intent.EXTRA_SUBJECT, context.getString(((BaseActivity)context).getApplicationInfo().labelRes) );
	        }

			intent.setType("image/jpg");
			intent.putExtra("android.intent.extra.STREAM", Uri.parse("file://"+image_path));

	        // Matching works as in shareFaceBook, except that the candidates are the activities
	        // that accept image/jpg with a stream extra.
	        final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities( intent, 0 );
	        for( final ResolveInfo app : activities ){
	        	if (app.activityInfo.name.contains("facebook")) {
	        		final ActivityInfo activity = app.activityInfo;
	        		final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
	                intent.addCategory(Intent.CATEGORY_LAUNCHER);

	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	                intent.setComponent(name);
	                context.startActivity(intent);
	                return;
            	} //endif
           } //endfor
			callMarket(context, "com.facebook.katana");
		}
		catch(Exception e){
			// FaceBookアプリが見つからないのでMarketに促す
			callMarket(context, "com.facebook.katana");
		}
	}

	/**
	 * LINEで投稿
	 * @param str 共有する文字列
	 */
	public static void shareLINE( final Context context, String str ){
		try {
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			// str is appended to the custom-scheme Uri as given. If no app handles the scheme,
			// startActivity throws and the store page opens.
			i.setData(Uri.parse("line://msg/text/" + str));

			context.startActivity(i);
		}catch(Exception e){
			callMarket(context, "jp.naver.line.android");
		}
	}

	/**
	 * LINEで投稿
	 * @param image_path 投稿する画像パス
	 */
	public static void shareLINEImage( final Context context, final String image_path ){
		try {
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			i.setData(Uri.parse("line://msg/image/file://"+image_path));

			context.startActivity(i);
		}catch(Exception e){
			callMarket(context, "jp.naver.line.android");
		}
	}

	/**
	 * Pinterest Share
	 *
	 * @param context コンテキスト
	 * @param url 共有したいサービスURL
	 * @param image_url 共有したい画像URL
	 * @param description コメント
	 */
	public static void sharePinterest( final Context context, String url, String image_url, String description ) {
		try{
			// url and image_url are percent-encoded as UTF-8 through UtilString.urlEncode, which
			// gives an empty string if encoding fails; description is inserted as passed.
			String open_url = String.format( "https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s", UtilString.urlEncode( url ), UtilString.urlEncode( image_url ), description );
	        Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( open_url ) );
	        // This narrows the intent to the first resolving package with the given prefix; if
	        // none matches, any app that handles the https URL, such as a browser, can open it.
	        filterByPackageName( context, intent, "com.pinterest" );
	        context.startActivity( intent );
		}catch( Exception e ){
			callMarket( context, "com.pinterest" );
		}
	}

	/**
	 * Intentから特定のアプリだけを取り出す
	 *
	 * @param context コンテキスト
	 * @param intent インテント
	 * @param packageName パッケージ名
	 */
	private static void filterByPackageName(final Context context, final Intent intent, final String packageName) {
		// Each resolved activity's package name is lowercased and compared against the prefix as
		// given. The first match is pinned with setPackage and the loop stops.
		for (final ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 0)) {
			String activityPackageName = resolveInfo.activityInfo.packageName;
			if (activityPackageName.toLowerCase().startsWith(packageName)) {
				intent.setPackage(resolveInfo.activityInfo.packageName);
				break;
			}
		}
	}

	/**
	 * GooglePlusで投稿
	 * @param str 共有する文字列
	 */
	public static void shareGooglePlus( final Context context, String str ){
		try {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, str);
			// setPackage limits resolution to this one package; if it is not installed,
			// startActivity throws and the catch opens its store page.
			shareIntent.setPackage("com.google.android.apps.plus");

			context.startActivity(shareIntent);
		}catch(Exception e){
			callMarket(context, "com.google.android.apps.plus");
		}
	}

	/**
	 * アプリ詳細画面へ遷移
	 * @param context Context
	 * @param package_name パッケージ名
	 */
	public static void callMarket(Context context, String package_name)
	{
		// The market: scheme opens the store details page for package_name. This call has no
		// catch, so when no store app handles it the exception reaches the caller, including
		// through the catch blocks of the share methods.
		Uri uri = Uri.parse("market://details?id=" + package_name);
        context.startActivity( new Intent( Intent.ACTION_VIEW, uri ) );
	}

	/**
	 * バージョンチェック
	 * @param activity Activity
	 * @param versionName 比較するバージョン名
	 */
	public static void versionCheck( final Activity activity, String versionName )
	{
		// An empty url makes the dialog's OK button open this app's own store page.
		versionCheck( activity, versionName, "" );
	}

	/**
	 * バージョンチェック
	 * @param activity Activity
	 * @param versionName 比較するバージョン名
	 * @param url アップデートURL
	 */
	public static void versionCheck( final Activity activity, String versionName, final String url )
	{
	       try {
	                // A missing package or a null installed versionName throws into the catch
	                // below, so no dialog is shown.
	                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo( activity.getPackageName(), PackageManager.GET_ACTIVITIES);
	                // Versions are compared number by number between the dots (1.9 < 1.10), and the
	                // dialog appears only when the installed version is older than versionName. A null
	                // versionName skips the check.
	                if (versionName != null && (compareVersion(packageInfo.versionName, versionName) < 0)) {
                     String title = "アプリ更新確認";
                     String message = "最新バージョンのアプリが公開されています。\nGoogle Playよりインストールして下さい。";
                     new AlertDialogManager(activity).createDialog(title, 0, message, "OK", new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int whichButton) {
                             // A url that starts with "http" opens in the browser, any other
                             // non-empty url is treated as a package name for the store, and a
                             // null or empty url falls back to this app's own package.
                             if( url != null && url.length() > 0 )
                             {
                            	 if( url.substring(0, 4).equals("http") )
                            	 {
                            		 // インターネットから
                            		 UtilIntent.accessURL(activity, url );
                            	 }
                            	 else
                            	 {
                            		 // GooglePlayのパッケージ名
                            		 UtilIntent.callMarket(activity, url );
                            	 }
                             }
                             else
                             {
                            	 callMarket(activity, activity.getPackageName());
                             }
                         }
                       }).show();
	                }
	            } catch (Exception e) {
	            	e.getStackTrace();
	            }
	    }

	/**
	 * バージョン比較（ドット区切りの数字は数値として比較、足りない部分は0）
	 * @param v1 バージョン名
	 * @param v2 バージョン名
	 * @return v1が古ければ負、同じなら0、新しければ正
	 */
	private static int compareVersion( String v1, String v2 )
	{
		// Both names are split on literal dots and compared segment by segment, and a missing
		// segment counts as "0". For example, "1.2" against "1.2.0" gives 0, and "1.9" against
		// "1.10" compares 9 with 10 and gives a negative result.
		String[] p1 = v1.split("\\.");
		String[] p2 = v2.split("\\.");
		for( int i = 0; i < Math.max(p1.length, p2.length); i++ ){
			String s1 = i < p1.length ? p1[i] : "0";
			String s2 = i < p2.length ? p2[i] : "0";
			// All-digit segments are compared as BigInteger, so long numbers cannot overflow. A
			// mixed pair is compared as strings: "2a" against "10" compares '2' with '1' and gives
			// a positive result.
			int ret = ( s1.matches("[0-9]+") && s2.matches("[0-9]+") ) ? new BigInteger(s1).compareTo(new BigInteger(s2)) : s1.compareTo(s2);
			if( ret != 0 ){
				return ret;
			}
		}
		return 0;
	}
}
