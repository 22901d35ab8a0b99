package jp.co.albetro.library.event;

import android.view.View;

/**
 * BaseActivityが実装する画面イベントです
 */
public interface BaseActivityEventListener {
	/** 画面のViewを返します */
	View getContentView() throws Exception;
}
