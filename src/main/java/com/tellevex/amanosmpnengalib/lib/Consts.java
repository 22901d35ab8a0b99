/*
 * Gathers the app's fixed settings: a company code with checks on it, server, page and image URLs,
 * font names, ARGB colours, and a folder for written files. Every URL is built by joining a path
 * onto SERVER, so all of them follow the port together and are fixed once the class has loaded.
 */
package com.tellevex.amanosmpnengalib.lib;

import android.os.Environment;

import java.io.File;

import jp.co.albetro.library.base.App;

/**
 * アプリ共通定数
 * 接続先はこの端末上の代替サーバー (stubs/server) : https://localhost:&lt;port&gt;/
 * ポートはシステムプロパティ "stub.port" (既定 8443)。クラス読込時に一度だけ読む。
 */
public class Consts {

	/** 企業コード (このビルドのパッケージ jp.co.galdero.ygsmpnenga → YG) */
	public static final String COMPANY_CD = "YG";

	/**
	 * COMPANY_CD is fixed to "YG", so in this build only isCompany_YG returns true and the other
	 * two return false.
	 */
	public static boolean isCompany_AM() { return "AM".equals(COMPANY_CD); }
	public static boolean isCompany_YG() { return "YG".equals(COMPANY_CD); }
	public static boolean isCompany_KD() { return "KD".equals(COMPANY_CD); }

	/** サーバーの基底URL */
	public static final String SERVER = "https://localhost:" + System.getProperty("stub.port", "8443") + "/";

	/** APIホスト */
	public static final String HOSTS = SERVER + "api/";
	/** DTP(文字画像・宛名組版)ホスト */
	public static final String HOSTS_DTP = SERVER + "dtp/";

	/** WEBページ */
	public static final String NENGA_URL_BASE = SERVER + "web/";
	/**
	 * Each page is NENGA_URL_BASE plus a file name, so APP_TOP_URL is SERVER followed by
	 * "web/top.html".
	 */
	public static final String APP_TOP_URL = NENGA_URL_BASE + "top.html";
	public static final String NENGA_DESIGN_URL = NENGA_URL_BASE + "design.html";
	public static final String URL_HP = NENGA_URL_BASE + "hp.html";
	public static final String URL_KA_KAIIN = NENGA_URL_BASE + "kaiin.html";
	public static final String URL_KA_MAIL = NENGA_URL_BASE + "mail.html";
	public static final String URL_KA_PASSWOD = NENGA_URL_BASE + "password.html";
	public static final String URL_KA_PASSWORDCONF = NENGA_URL_BASE + "passwordconf.html";
	public static final String URL_KA_TAIKAI = NENGA_URL_BASE + "taikai.html";
	/** クレジット決済 */
	public static final String URL_NICOS = NENGA_URL_BASE + "card/ec0110.php";

	/** 画像 */
	public static final String IMAGE_URL = SERVER + "img/";
	/**
	 * Images follow the same pattern under IMAGE_URL, e.g. IMAGE_URL_POPUP_INFO is SERVER followed
	 * by "img/popup_info.png".
	 */
	public static final String IMAGE_URL_POPUP_INFO = IMAGE_URL + "popup_info.png";
	public static final String IMAGE_URL_POPUP_ATENA = IMAGE_URL + "popup_atena.png";
	public static final String IMAGE_URL_ATENA_CAUTION = IMAGE_URL + "atena_caution.png";
	public static final String IMAGE_URL_COMPLETE_L = IMAGE_URL + "complete_l.png";
	public static final String IMAGE_URL_COMPLETE_S = IMAGE_URL + "complete_s.png";
	public static final String IMAGE_URL_TENTOU_ON = IMAGE_URL + "tentou_on.png";
	public static final String IMAGE_URL_TENTOU_OFF = IMAGE_URL + "tentou_off.png";
	public static final String IMAGE_URL_TAKUHAI_ON = IMAGE_URL + "takuhai_on.png";
	public static final String IMAGE_URL_TAKUHAI_OFF = IMAGE_URL + "takuhai_off.png";
	public static final String IMAGE_URL_CART_DETAIL = IMAGE_URL + "cart_detail.png";
	public static final String IMAGE_URL_ORDER_CAUTION = IMAGE_URL + "order_caution.png";

	/** フォント名 (KAISYO/GYOUSYO は宛名フォントとしてサーバーと送受信する) */
	public static final String FONT_NAME_MINCHO = "明朝";
	public static final String FONT_NAME_GOTHIC = "ゴシック";
	public static final String FONT_NAME_KAISYO = "楷書";
	public static final String FONT_NAME_GYOUSYO = "行書";

	/** 色 */
	public static final int MAIN_COLOR = 0xFFC01020;
	/**
	 * Colours are ARGB ints with alpha 0xFF, fully opaque; the title background repeats
	 * MAIN_COLOR's value and the title text is opaque white.
	 */
	public static final int TITLE_BG_COLOR = 0xFFC01020;
	public static final int TITLE_TEXT_COLOR = 0xFFFFFFFF;

	/** 書き出し・一時ファイルの保存先 (末尾に区切り文字) */
	public static String getFilePath() {
		// The app's external Pictures folder is preferred; getExternalFilesDir returns null when
		// shared storage is unavailable, and the internal files folder is used instead.
		File dir = App.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = App.getAppContext().getFilesDir();
		}
		// The result of mkdirs is ignored, so a folder that could not be created still yields a
		// path.
		dir.mkdirs();
		// The trailing separator lets callers append a file name directly.
		return dir.getAbsolutePath() + File.separator;
	}
}
