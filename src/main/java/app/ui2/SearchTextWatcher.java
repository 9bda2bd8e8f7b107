/*
 * Runs a content fragment's search as the text changes. After each edit it checks the settings in
 * the given PageSearchDTO and, when they allow it, reloads the fragment's content with the typed
 * text as a query string. Only afterTextChanged acts.
 */
package app.ui2;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.model.PageSearchDTO;

/**
 * Search while typing on a content page: only "auto" searches query, from the third character on,
 * as "?param=text" like the search button.
 */
public final class SearchTextWatcher implements TextWatcher
{
    public final ContentFragment owner;
    public final PageSearchDTO search;

    public SearchTextWatcher(ContentFragment owner, PageSearchDTO search)
    {
        this.owner = owner;
        this.search = search;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // The type is compared ignoring case, so "AUTO" also counts, and a null type never
        // searches. length > 2 means from the third character: "ab" does nothing, "abc" loads.
        if (search.getSearchType() != null && search.getSearchType().equalsIgnoreCase("auto") && editable.length() > 2) {
            // Uri.encode escapes the text. With param q, for example, "a b&c" becomes
            // "?q=a%20b%26c".
            owner.loadContent("?" + search.getParamToSearch() + "=" + Uri.encode(editable.toString()));
        }
    }
}
