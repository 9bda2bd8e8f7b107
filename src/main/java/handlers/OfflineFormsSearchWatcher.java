/*
 * Runs after every edit of the search text. loadForms first restores the full list in
 * activity.forms; the filter then narrows that list and setupAdapter shows it. Because the full
 * list is read again each time, deleting characters widens the results again.
 */
package handlers;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.gui.ListaOffLineFormsActivity_;
import br.com.bradafen.gui.OfflineFormsSyncActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the offline answers list as the user types: the stored answers are read again and only
 * those whose title, identifier or status contains the text (ignoring case) stay listed.
 */
public final class OfflineFormsSearchWatcher implements TextWatcher {
    public final OfflineFormsSyncActivity activity;

    public OfflineFormsSearchWatcher(ListaOffLineFormsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Reloading comes first, so each query filters the whole set rather than the previous
        // result.
        activity.loadForms();
        String query = s.toString().trim().toLowerCase();
        // Blank or whitespace-only text keeps the full list just loaded.
        if (query.isEmpty() || activity.forms == null) {
            return;
        }
        List<FormDinamicoEmbarcadoAnswersRealm> matches = new ArrayList<>();
        for (FormDinamicoEmbarcadoAnswersRealm answer : activity.forms) {
            String title = "";
            try {
                title = answer.getDTO().getResult().getTitle();
            } catch (Exception e) {
                // an answer without its form is matched by identifier and status only
            }
            // The fields are joined, so a query can span two of them; for example, "x y" matches a
            // title ending in "x" followed by an identifier starting with "y". A null identifier
            // or status joins as the word "null".
            String text = (title + " " + answer.realmGet$identifier() + " " + answer.realmGet$status()).toLowerCase();
            if (text.contains(query)) {
                matches.add(answer);
            }
        }
        // Replacing activity.forms means later row indexes, such as the delete prompt's, refer to
        // the filtered list.
        activity.forms = matches;
        activity.setupAdapter();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
