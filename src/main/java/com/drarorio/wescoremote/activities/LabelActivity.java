package com.drarorio.wescoremote.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * A sub-screen of the menu whose content is its label from the manifest, the menu item that
 * opens it. Its own content is not part of this code.
 */
public class LabelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView label = new TextView(this);
        label.setText(getTitle());
        setContentView(label);
    }
}
