/*
 * Represents a comment text frame built from a save JSON object. It maps the comment_-prefixed
 * keys onto the parent's text frame settings and adds no fields of its own; any missing key throws
 * JSONException.
 */
package com.tellevex.amanosmpnengalib.lib.data.save;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentWakuData extends TextWakuData implements Serializable, Cloneable {
	
	private static final long serialVersionUID = -7847264603614510901L;

	public CommentWakuData(String save_id, JSONObject obj) throws JSONException {
		super(
				save_id,
				obj.getInt("comment_direction_kb"),
				obj.getInt("comment_out_x"),
				obj.getInt("comment_out_y"),
				obj.getInt("comment_width"),
				obj.getInt("comment_height"),
				obj.getInt("comment_put_x_kb"),
				obj.getInt("comment_font_kb"),
				obj.getInt("comment_font_size"),
				obj.getString("comment_font_color"),
				obj.getString("comment_text"),
				obj.getInt("comment_storoke_type")
				);
	}
}
