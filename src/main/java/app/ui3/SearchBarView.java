/*
 * Inflates view_search_bar into this frame in the constructor and exposes its container, search
 * icon, text field and clear icon as public fields. The bar sets no colours, text or listeners
 * itself, so its owner configures them after construction.
 */
package app.ui3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

/**
 * The search bar of a content page (R.layout.view_search_bar): the search icon, the text field and
 * the icon that clears it. The page sets colours, hint and listeners from its PageSearchDTO.
 */
public class SearchBarView extends FrameLayout {

    public LinearLayout searchContainer;
    public TextViewPlus searchButton;
    public EditTextPlus searchInput;
    public TextViewPlus clearButton;

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_search_bar, this);
        // Each lookup yields null if the layout has no view with that id, and the cast fails if
        // the view is of another class.
        searchContainer = (LinearLayout) findViewById(R.id.search_container);
        searchButton = (TextViewPlus) findViewById(R.id.search_button);
        searchInput = (EditTextPlus) findViewById(R.id.search_input);
        clearButton = (TextViewPlus) findViewById(R.id.search_clear);
    }
}
