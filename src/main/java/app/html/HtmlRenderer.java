/*
 * A WebView whose loadHtml shows a string as UTF-8 HTML with a null base URL, so the page loads as
 * about:blank.
 */
package app.html;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView that shows an HTML snippet of the app's content (cards, news, reports). */
public class HtmlRenderer extends WebView {

    public HtmlRenderer(Context context) {
        super(context);
    }

    public HtmlRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadHtml(String html) {
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
