/*
 * Click listener for a content fragment's search bar that empties the fragment's search input and
 * reloads its content with no query string.
 */
package app.ui2;

import android.view.View;

/**
 * The search bar's clear button on a content page: empties the field and reloads the page without
 * the search parameter.
 */
public final class SearchClickListener2 implements View.OnClickListener
{
    public final ContentFragment owner;

    public SearchClickListener2(ContentFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        owner.searchView.searchInput.setText("");
        // If SearchTextWatcher is attached, setText("") fires it, but a length of 0 makes it skip
        // its own load.
        owner.loadContent(null);
    }
}
