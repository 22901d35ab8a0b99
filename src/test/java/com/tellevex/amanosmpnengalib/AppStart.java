package com.tellevex.amanosmpnengalib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * The start (README, start.sh): the replacement server and the app from its launcher, as the host
 * starts it; prints the texts of the shown screen and, with native graphics, saves a picture of it
 * to target/start-screen.png. Not a test: surefire runs it only when named.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		startApp();
		View screen = group.getWindow().getDecorView();
		System.out.println("Shown screen: " + current().getClass().getName());
		printTexts(screen);
		if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(picture));
			File file = new File("target/start-screen.png");
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture: " + file.getAbsolutePath());
		} else {
			System.out.println("No picture: native graphics is not available on this machine.");
		}
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView) {
			String url = Shadows.shadowOf((WebView) view).getLastLoadedUrl();
			System.out.println("  [web page] " + url);
			try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
				// the host's WebView draws no page here: its text stands in for it
				System.out.println("  " + page.next().replaceAll("(?s)<head>.*</head>|<[^>]+>", " ").replaceAll("\\s+", " ").trim());
			} catch (Exception e) {
				System.out.println("  (page not readable: " + e + ")");
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
