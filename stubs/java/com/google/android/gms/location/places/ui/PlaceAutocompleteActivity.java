// Stand-in for Google Places' autocomplete screen: a text field for the place and a button that
// hands the typed name back to the caller.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Gives no suggestions, unlike the Places screen: only a text field whose trimmed, non-blank text
 * Select returns as the place name.
 */
public class PlaceAutocompleteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText edtPlace = new EditText(this);
        edtPlace.setHint("Search a place");
        Button btnSelect = new Button(this);
        btnSelect.setText("Select");
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edtPlace.getText().toString().trim();
                if (name.length() > 0) {
                    setResult(RESULT_OK, new Intent().putExtra(PlaceAutocomplete.EXTRA_NAME, name));
                    finish();
                }
            }
        });
        layout.addView(edtPlace);
        layout.addView(btnSelect);
        setContentView(layout);
    }
}
