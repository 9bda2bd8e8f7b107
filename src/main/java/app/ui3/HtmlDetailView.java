/*
 * Inflates view_html_detail into this frame once, in the constructor, and keeps the HtmlRenderer
 * found under html_view in a public field, which getHTMLView also returns, for callers to fill
 * with content.
 */
package app.ui3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.html.HtmlRenderer;
import br.com.mtmtecnologia.mobilex.R;

/**
 * The HTML block of cards and page headers (R.layout.view_html_detail): a LinearLayout whose first
 * child is the HtmlRenderer that shows the item's details.
 */
public class HtmlDetailView extends FrameLayout {

    public HtmlRenderer htmlView;

    public HtmlDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_html_detail, this);
        // findViewById gives null if the layout lacks html_view, and the cast fails if that view
        // is of another class.
        htmlView = (HtmlRenderer) findViewById(R.id.html_view);
    }

    public HtmlRenderer getHTMLView() {
        return htmlView;
    }
}
