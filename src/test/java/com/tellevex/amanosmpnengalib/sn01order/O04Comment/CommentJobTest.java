/*
 * Drives the comment editor end to end: it opens a design at its comment step, types one line,
 * picks red, the 行書 font and the 黒フチ stroke, and confirms. It then checks that the in-memory save
 * data and the persisted file both carry the text and style, and that the rendered comment image
 * has ink.
 */
package com.tellevex.amanosmpnengalib.sn01order.O04Comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.data.save.CommentWakuData;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.sn01order.TextEditFlowTestBase;

import org.junit.Test;

import jp.co.galdero.ygsmpnenga.R;

/** O8: a one-line comment on a design that has a comment frame. */
public class CommentJobTest extends TextEditFlowTestBase {

	@Test
	public void o8_commentIsWrittenStyledAndRendered() throws Exception {
		openDesignAtComment();
		// No comment image exists yet, so the existence check in the final wait shows that this
		// flow drew it.
		assertFalse(ImageDataManager.existsCommentDataImage());
		tapText("コメント編集");
		waitFor("O402EditCommentActivity");
		click(R.id.txtComment);
		waitFor("O402_01EditTextActivity");
		type(0, "今年もよろしく");
		click(R.id.btnTitleDone);
		waitFor("O402EditCommentActivity");
		((android.view.View) current().findViewById(R.id.imgSelectedColor).getParent()).performClick();
		dialog().findViewById(R.id.color_red).performClick();
		tapItem(R.id.txtFontType);
		choose("行書");
		tapItem(R.id.txtStorokeType);
		choose("黒フチ");
		click(R.id.btnTitleDone);
		// Waits for four signs of a finished save: back on the O401 preview, the image file
		// written, exactly one text block in the layout data, and the size button enabled.
		waitUntil(() -> current() instanceof O401PreviewCommentActivity && ImageDataManager.existsCommentDataImage()
				&& saved().comment_bunmen_data.size() == 1 && current().findViewById(R.id.btnSizeUp).isEnabled());

		CommentWakuData data = saved().comment_waku_data;
		assertEquals("今年もよろしく", data.text);
		// Choosing color_red is stored as this hex string.
		assertEquals("#C0504D", data.font_color);
		assertEquals(4, data.font_kb);
		assertEquals(2, data.storoke_type);
		// Checks the persisted copy picked by the predicate, not only the in-memory one.
		SaveData file = savedFile(f -> f.comment_bunmen_data.size() == 1);
		assertEquals("今年もよろしく", file.comment_bunmen_data.get(0).text);
		assertEquals("行書", file.comment_bunmen_data.get(0).font_name);
		assertTrue(inkPixels(ImageDataManager.getCommentDataImageFullPath()) > 0);
	}
}
