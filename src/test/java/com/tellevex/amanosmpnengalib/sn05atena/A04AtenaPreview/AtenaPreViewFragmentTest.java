/*
 * Runs AtenaPreViewFragment outside the app's screen flow. StubServer is started, and a customer
 * and one address are created through AmanoHttpsData. The postcard image is then fetched, and the
 * fragment is attached to a bare Host activity by hand. The test idles the main looper until the
 * address image is drawn and the progress view is gone, then checks both images.
 */
package com.tellevex.amanosmpnengalib.sn05atena.A04AtenaPreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaData;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoDTPHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;

import jp.co.albetro.library.base.BaseActivity;
import jp.co.albetro.library.net.https.SSLCertsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import stubserver.StubServer;

/** 宛名プレビュー1枚分: はがき画像と、渡されたIDの宛名画像（代替サーバーの描画）を表示する */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // Robolectric の Conscrypt は代替サーバーの JDK TLS を壊す
public class AtenaPreViewFragmentTest {
	/**
	 * A minimal BaseActivity whose content is one empty FrameLayout, which receives the fragment's
	 * view.
	 */
	public static class Host extends BaseActivity {
		@Override
		public View getContentView() {
			return new FrameLayout(this);
		}
	}

	@Test
	public void showsThePostcardWithTheAddressOfItsId() throws Exception {
		StubServer.start();
		// Sets the HttpsURLConnection defaults through SSLCertsManager before any HTTPS call.
		SSLCertsManager.setHttpsURLConnectionDefaults();
		// AppManager and MasterDataManager are set up here by hand because no app start runs in
		// this test.
		AppManager.init(RuntimeEnvironment.getApplication());
		MasterDataManager.init(RuntimeEnvironment.getApplication());
		AmanoHttpsData api = new AmanoHttpsData(RuntimeEnvironment.getApplication());
		String mail = "pv" + System.nanoTime() + "@example.com";
		assertTrue(api.insKokyaku(mail, "pw1234", 1, "犬", "山田 太郎", "ヤマダ タロウ", 1, "090-1234-5678", "1600022", 13, "新宿区新宿", "1-1", 1));
		assertTrue(api.Login(mail, "pw1234"));
		AtenaData a = new AtenaData();
		a.kokyaku_id = AppManager.getOrderData().kokyaku_id;
		a.yubin_no = "1000001";
		a.jyusyo_1 = "東京都千代田区千代田1-1";
		a.sei_name = "佐藤";
		a.mei_name = "一郎";
		// The customer's only address, whose ID is then read as the first row of the list.
		assertTrue(api.updateAtenaData(a, new AmanoDTPHttpsData(RuntimeEnvironment.getApplication()).makeAtenaKumihanData(a)));
		String id = String.valueOf(api.getAtenaDataList(a.kokyaku_id).get(0).atena_id);
		assertTrue(api.getHagakiImage()); // A401 と同じく先にはがき画像を保存

		Host host = Robolectric.buildActivity(Host.class).setup().get();
		// FragmentManager の役: 付けてからビューを作らせ、画面に置く
		AtenaPreViewFragment fragment = new AtenaPreViewFragment();
		// The fragment gets the address ID through setParam; onAttach has to run before
		// onCreateView.
		fragment.setParam(id, 0);
		fragment.onAttach(host);
		// The content view's first child is the Host's FrameLayout.
		FrameLayout box = (FrameLayout) ((FrameLayout) host.findViewById(android.R.id.content)).getChildAt(0);
		box.addView(fragment.onCreateView(LayoutInflater.from(host), box, null));

		ImageView atena = host.findViewById(R.id.imgAtena);
		View progress = host.findViewById(R.id.progress);
		// Polls up to 600 times with 50 ms sleeps, about 30 seconds, and idles the main looper
		// each time so posted UI updates run.
		for (int i = 0; i < 600 && (bitmap(atena) == null || progress.getVisibility() != View.GONE); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertNotNull(bitmap(host.findViewById(R.id.imgHagkImage)));
		assertNotNull(bitmap(atena));
		assertEquals(View.GONE, progress.getVisibility());
	}

	private static Bitmap bitmap(ImageView v) {
		// Returns null when no drawable is set; otherwise the drawable is cast to BitmapDrawable.
		return v.getDrawable() == null ? null : ((BitmapDrawable) v.getDrawable()).getBitmap();
	}
}
