/*
 * Fills the spinner and preselects the stored URL in init. onUrlSelected then keeps
 * customSelected, selectedUrl and urlChanged in step with the spinner. The custom entry is found
 * by position, so it must stay last in urlItems.
 */
package br.com.bradafen.gui;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of MudarURL2Activity_: picks the service base URL from the list in R.array.urls_servico
 * (entries "label|url") or a typed one (the last entry, "custom").
 */
public class ChangeUrlActivity extends BradaFenBaseActivity {

    public Spinner urlSpinner;
    public EditText customUrlField;
    /** The item chosen in the spinner, or the typed URL once saved. */
    public String selectedUrl;
    public boolean customSelected;
    public boolean urlChanged;
    public List<String> urlItems;

    public void init() {
        urlItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.urls_servico)));
        // Appending the custom label makes it the last item, which every index below relies on.
        urlItems.add(getString(R.string.lb_url_personalizada));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, urlItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        urlSpinner.setAdapter(adapter);
        customUrlField.setVisibility(View.GONE);
        // Starts on the entry that holds the stored URL; a URL found in no entry is a custom one.
        String current = prefs.getBaseUrl();
        int position = urlItems.size() - 1;
        // The loop skips the custom entry and has no break, so when two entries hold the stored
        // URL the later one is chosen. For example, with stored "b" and items "A|a", "B|b",
        // "custom", position becomes 1.
        for (int i = 0; i < urlItems.size() - 1; i++) {
            String[] parts = urlItems.get(i).split("\\|");
            if (parts.length == 2 && parts[1].equals(current)) {
                position = i;
            }
        }
        if (position == urlItems.size() - 1) {
            customUrlField.setText(current);
        }
        urlSpinner.setSelection(position);
    }

    public void onUrlSelected(String item) {
        if (item == null) {
            return;
        }
        customSelected = item.equals(urlItems.get(urlItems.size() - 1));
        customUrlField.setVisibility(customSelected ? View.VISIBLE : View.GONE);
        if (!customSelected) {
            // An item without exactly one '|' raises no change flag but is still stored.
            String[] parts = item.split("\\|");
            if (parts.length == 2 && !parts[1].equals(prefs.getBaseUrl())) {
                urlChanged = true;
            }
            // Holds the whole "label|url" item, not just the URL part.
            selectedUrl = item;
        } else if (selectedUrl == null) {
            selectedUrl = prefs.getBaseUrl();
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
    }
}
