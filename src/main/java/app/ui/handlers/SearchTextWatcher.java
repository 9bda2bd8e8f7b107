package app.ui.handlers;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.gui.ContentActivity;
import br.com.bradafen.model.PageSearchDTO;

public final class SearchTextWatcher implements TextWatcher {
    public final ContentActivity activity;
    public final PageSearchDTO searchDto;

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only "auto" searches (any case) query while typing, and only from the third character
        // on. The URL takes the search view's text, encoded, not the editable passed in.
        if (searchDto.getSearchType() != null
                && searchDto.getSearchType().equalsIgnoreCase("auto")
                && editable.length() > 2) {
            activity.loadList(activity.queryString + "?" + searchDto.getParamToSearch() + "=" + Uri.encode(String.valueOf(activity.searchView.searchInput.getText())));
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public SearchTextWatcher(ContentActivity activity, PageSearchDTO searchDto) {
        this.activity = activity;
        this.searchDto = searchDto;
    }
}
