package jp.co.albetro.library.event;

import android.view.View;
import android.widget.LinearLayout;

/**
 * BaseActivityGroupが実装する画面イベントです
 */
public interface BaseActivityGroupEventListener {
	/** 画面のViewを返します */
	View getContentView() throws Exception;
	/** 表示コンテナーを返します */
	LinearLayout getContainer() throws Exception;
}
