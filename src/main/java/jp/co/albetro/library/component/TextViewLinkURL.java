/*
 * TextView that turns its XML text into a link, using the linkURL attribute. It renders the HTML
 * from UtilString and makes the link tappable.
 */
package jp.co.albetro.library.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import jp.co.albetro.library.R;
import jp.co.albetro.library.util.UtilString;

public class TextViewLinkURL extends TextView
{
	public TextViewLinkURL(Context context, AttributeSet attrs)
    {
        super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextViewLinkURL);
        String link_url = array.getString(R.styleable.TextViewLinkURL_linkURL);
		// Without LinkMovementMethod, taps on the link spans would not open the link.
		setMovementMethod(LinkMovementMethod.getInstance());
		setText(Html.fromHtml(UtilString.getLinkUrlString(getText().toString(), link_url)));
	}
}
