/*
 * LinearLayout base for custom views that inflate a layout resource and keep it in mView, apart
 * from their own children. The constructors that take a resId inflate at construction, and
 * getContent hands back that inflated view. The inflated view is not added to this layout unless a
 * caller does so. setBackgroundDrawableCustom picks the background setter according to the SDK
 * level.
 */
package jp.co.albetro.library.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

//---------------------------------------------------------------------
//概要    ：独自のViewクラスを継承するためのベースクラス
//---------------------------------------------------------------------
public class BaseView extends LinearLayout {

	protected Context mContext = null;
	protected View mView = null;

	//---------------------------------------------------------------------
	// コンストラクタ
	//---------------------------------------------------------------------
	public BaseView(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
	}

	//---------------------------------------------------------------------
	// コンストラクタ
	//---------------------------------------------------------------------
	public BaseView(Context context, AttributeSet attr, int resId, ViewGroup root) {
		super(context, attr);
		mContext = context;
		setLayout(resId,root);
	}

	//---------------------------------------------------------------------
	// コンストラクタ
	//---------------------------------------------------------------------
	public BaseView(Context context, AttributeSet attr, int resId) {
		// Delegates with root null, so the inflated view has no parent to take layout params from.
		this(context, attr, resId, null);
	}

	//---------------------------------------------------------------------
    //処理    ：setLayout
    //処理説明 ：resIdを参照してLayoutを設定する
    //引数     ：int resId　　リソースID
	//			：ViewGroup root   親となるグループ
    //戻り値   ：なし
    //---------------------------------------------------------------------
    public void setLayout(int resId, ViewGroup root) {
    	LayoutInflater mInflater = LayoutInflater.from(mContext);
    	// With attachToRoot false, root only supplies layout params and the inflated view is
    	// returned unattached; with root null, the layout_ attributes on the layout's top element
    	// are dropped.
    	mView = mInflater.inflate(resId,root, false);
    }

    //---------------------------------------------------------------------
    // 処理  ：addView
    // 引数 ：View mview      追加するView
    // 戻り値    ：なし
    //---------------------------------------------------------------------
    @Override
    public void addView(View mView) {
    	// Adds the view as a child of this LinearLayout; the parameter shadows the mView field,
    	// which stays unchanged.
    	super.addView(mView);
    }

    //---------------------------------------------------------------------
    // 処理    ：getContent
    // 処理説明 ：Viewを返す
    // 引数   ：なし
    // 戻り値 ：View
    //---------------------------------------------------------------------
    public View getContent() {
        // Null until setLayout has run, and again after clear().
        return mView;
    }

    //---------------------------------------------------------------------
	//　クリア処理
	//---------------------------------------------------------------------
	public void clear() {
		// clear drops only these two references; any views already added as children stay in
		// place.
		mContext = null;
		mView = null;
	}
	
    //---------------------------------------------------------------------
    // 処理    ：背景描画を設定(setBackgroundはSDK16以上からでないと利用不能)
	// 機能説明 ：SDKバージョンに応じて背景を設定
	// 引数    ：Drawable drawable   背景
	// 戻り値  ：なし
	//---------------------------------------------------------------------
	public void setBackgroundDrawableCustom(Drawable drawable) {
		// SDK16以降で処理を分岐
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			// setBackgroundDrawableメソッドを使用
			@SuppressWarnings("deprecation")
			Drawable d = drawable;
			setBackgroundDrawable(d);
		} else {
			// setBackgroundメソッドを使用
			setBackground(drawable);
		}
	}
}
