/*
 * Filters the gallery search results as the user types. Each edit rebuilds filteredResults from
 * allResults, refreshes the adapter and shows descriptionText only when nothing matches. Empty
 * input restores the full list, and any other input keeps the names that start with the typed
 * text. onTextChanged separately shows or hides titleText.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.gui.PopupGalleryPesquisaActivity;
import br.com.bradafen.gui.PopupGalleryPesquisaActivity_;
import br.com.bradafen.model.ws.GalleryResponseDTO;

public final class GalleryFilterWatcher implements TextWatcher {
    public final PopupGalleryPesquisaActivity activity;

    public GalleryFilterWatcher(PopupGalleryPesquisaActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // An empty query copies every item back, so clearing the field undoes any filter.
        if (s.length() == 0) {
            activity.filteredResults.clear();
            for (GalleryResponseDTO result : activity.allResults) {
                activity.filteredResults.add(result);
            }
            RecyclerView.Adapter adapter = activity.adapter;
            // The adapter may not be set yet; in that case only the lists and the message are
            // updated.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (activity.filteredResults.size() == 0) {
                activity.descriptionText.setVisibility(View.VISIBLE);
            } else {
                activity.descriptionText.setVisibility(View.GONE);
            }
        } else {
            PopupGalleryPesquisaActivity activity = this.activity;
            activity.filteredResults.clear();
            for (GalleryResponseDTO result : activity.allResults) {
                // Case-insensitive prefix match: typing "ca" keeps "Carro" and "casa" but not
                // "Oca". getName must not return null here.
                if (result.getName().toLowerCase().startsWith(s.toString().toLowerCase())) {
                    activity.filteredResults.add(result);
                }
            }
            RecyclerView.Adapter adapter = activity.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (activity.filteredResults.size() == 0) {
                activity.descriptionText.setVisibility(View.VISIBLE);
            } else {
                activity.descriptionText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // 0 is VISIBLE and 4 is INVISIBLE, so the title keeps its space in the layout while
        // hidden.
        activity.titleText.setVisibility(s.length() > 0 ? 0 : 4);
    }
}
