// Stand-in for the Places SDK (com.google.android.libraries.places, not served): the place search
// screen. The typed text is looked up with the device's Geocoder (in the requested country when
// one was given); the first address found is returned, else RESULT_ERROR with a status.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Locale;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    public EditText queryField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        queryField = new EditText(this);
        queryField.setHint("Endereço");
        Button searchButton = new Button(this);
        searchButton.setText("Buscar");
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(queryField.getText().toString());
            }
        });
        layout.addView(queryField);
        layout.addView(searchButton);
        setContentView(layout);
    }

    public void search(String query) {
        Intent result = new Intent();
        try {
            String country = getIntent().getStringExtra(Autocomplete.EXTRA_COUNTRY);
            // The country is appended to the query as its display name in the device language, for
            // example BR gives Brazil on an English device. The Places SDK uses the country as a
            // filter instead, so here a result outside that country can still come back.
            String text = country != null ? query + ", " + new Locale("", country).getDisplayCountry() : query;
            List<Address> found = new Geocoder(this).getFromLocationName(text, 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                result.putExtra(Autocomplete.EXTRA_NAME, address.getFeatureName());
                result.putExtra(Autocomplete.EXTRA_ADDRESS, address.getAddressLine(0));
                result.putExtra(Autocomplete.EXTRA_LAT, address.getLatitude());
                result.putExtra(Autocomplete.EXTRA_LNG, address.getLongitude());
                setResult(RESULT_OK, result);
                finish();
                return;
            }
            result.putExtra(Autocomplete.EXTRA_STATUS_CODE, 5);
            result.putExtra(Autocomplete.EXTRA_STATUS_MESSAGE, "No place found");
        } catch (Exception e) {
            result.putExtra(Autocomplete.EXTRA_STATUS_CODE, 7);
            result.putExtra(Autocomplete.EXTRA_STATUS_MESSAGE, String.valueOf(e.getMessage()));
        }
        setResult(RESULT_ERROR, result);
        finish();
    }
}
