package app.ui2;

import android.net.Uri;
import android.view.View;

import br.com.bradafen.model.PageSearchDTO;

public final class SearchClickListener implements View.OnClickListener
{
    public final ContentFragment owner;
    public final PageSearchDTO search;

    public SearchClickListener(ContentFragment owner, PageSearchDTO search)
    {
        this.owner = owner;
        this.search = search;
    }

    @Override
    public final void onClick(View v)
    {
        // Builds the query from the parameter name and the typed text, e.g. parameter "name" and
        // text "ana" give "?name=ana". The text is URL-encoded before it is appended.
        CharSequence query = owner.searchView.searchInput.getText();
        String output = "?" + this.search.getParamToSearch() + "=" + Uri.encode(String.valueOf(query));
        this.owner.loadContent(output);
    }
}
