/*
 * Checks that PostParameter writes Japanese keys and values as UTF-8 in a name="..." part, and
 * that PostParameterJson splits a byte array into Base64 strings that rejoin to the original
 * bytes.
 */
package jp.co.albetro.library.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 送信パラメータ: 日本語の文字列とバイト列がそのまま届く */
@RunWith(RobolectricTestRunner.class)
public class PostParameterTest {

	@Test
	public void japaneseKeyAndValueAreWrittenAsUtf8() throws Exception {
		PostParameter params = new PostParameter();
		params.addParam("氏名", "山田 太郎");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		params.writeParam(new DataOutputStream(out));
		String sent = new String(out.toByteArray(), StandardCharsets.UTF_8);
		assertTrue(sent, sent.contains("name=\"氏名\"\r\n\r\n山田 太郎\r\n"));
	}

	@Test
	public void bytesOverSeveralChunksComeBackWhole() throws Exception {
		byte[] data = new byte[5000]; // 4096 バイトの区切りをまたぎ、UTF-8 にならないバイトも含む
		for (int i = 0; i < data.length; i++) {
			// i*7 cast to byte runs through all 256 values, so invalid UTF-8 sequences are
			// included.
			data[i] = (byte) (i * 7);
		}
		PostParameterJson json = new PostParameterJson();
		json.addParam("file", data);
		// The value under file is a JSON array of Base64 strings; each is decoded in order and
		// appended.
		JSONArray chunks = new JSONObject(json.toString()).getJSONArray("file");
		ByteArrayOutputStream back = new ByteArrayOutputStream();
		for (int i = 0; i < chunks.length(); i++) {
			back.write(Base64.decode(chunks.getString(i), Base64.DEFAULT));
		}
		assertArrayEquals(data, back.toByteArray());
	}
}
