/*
 * Shows a full-screen menu whose entries either open other screens of the app and wait for their
 * result, or hand a web address to whatever app handles ACTION_VIEW. onCreate looks up each list
 * item and attaches the same click listener to all of them. That listener tells the items apart by
 * comparing the clicked view against the stored fields, so those fields must be assigned before
 * any click arrives. A screen opened for a result that comes back with RESULT_OK also closes this
 * menu, so the user returns to the screen beneath it.
 */
package com.drarorio.wescoremote.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.drarorio.wescoremote.R;
import com.drarorio.wescoremote.utils.App;

public class MenuActivity extends AppCompatActivity {

    private Button btnClose;
    /**
     * Kept as fields so onMenuClicked can recognise the clicked view by reference.
     */
    private TextView txtSymbols;
    private TextView txtSettings;
    private TextView txtImprint;
    private TextView txtConnection;
    private TextView txtService;
    private TextView txtFilterService;
    private TextView txtRepair;
    private TextView txtRegister;
    private TextView txtManual;

    /**
     * Sends the close button through the same path as the system back key.
     */
    private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            App.log();
            MenuActivity.this.onBackPressed();
        }
    };

    /**
     * One listener serves every menu item, and the branches compare references, so a view that is
     * not stored in one of the fields matches no branch and nothing happens.
     */
    private View.OnClickListener onMenuClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            App.log();

            if (v == txtSymbols) {
                Intent intent = new Intent(MenuActivity.this, SymbolsActivity.class);
                // All screens share request code 1, and onActivityResult never looks at it, so
                // only the result code decides whether the menu closes.
                startActivityForResult(intent, 1);
            } else if (v == txtSettings) {
                Intent intent = new Intent(MenuActivity.this, SettingsActivity.class);
                startActivityForResult(intent, 1);
            } else if (v == txtConnection) {
                Intent intent = new Intent(MenuActivity.this, ConnectionActivity.class);
                startActivityForResult(intent, 1);
            } else if (v == txtImprint) {
                // The brand comes from a string resource, so the resources packaged with the build
                // decide the branch: "BERBEL" opens the imprint web page, and any other value
                // opens the in-app imprint screen.
                if(getApplicationContext().getString(R.string.brand).equals("BERBEL")){
                    Uri uri = Uri.parse(getString(R.string.url_imprint)); // missing 'http://' will cause crashed
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Opened with startActivity, not for a result, so following a link never
                    // triggers onActivityResult and the menu stays open.
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(MenuActivity.this, ImprintActivity.class);
                    startActivityForResult(intent, 1);
                }
            } else if (v == txtService) {
                // The service entry and the repair entry both open url_repair.
                Uri uri = Uri.parse(getString(R.string.url_repair)); // missing 'http://' will cause crashed
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (v == txtFilterService) {
                Intent intent = new Intent(MenuActivity.this, FilterServiceActivity.class);
                startActivityForResult(intent, 1);
            } else if (v == txtRepair) {
                Uri uri = Uri.parse(getString(R.string.url_repair)); // missing 'http://' will cause crashed
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (v == txtRegister) {
                Uri uri = Uri.parse(getString(R.string.url_register)); // missing 'http://' will cause crashed
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (v == txtManual) {
                Uri uri = Uri.parse(getString(R.string.url_manual)); // missing 'http://' will cause crashed
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar while the menu is on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_menu);

        btnClose = findViewById(R.id.buttonClose);
        btnClose.setOnClickListener(onBackButtonClickListener);

        // ListItem Symbols
        txtSymbols = findViewById(R.id.menuListItemSymbols);
        txtSymbols.setOnClickListener(onMenuClicked);

        // ListItem Settings
        txtSettings = findViewById(R.id.menuListItemConfig);
        txtSettings.setOnClickListener(onMenuClicked);

        // ListItem Connection
        txtConnection = findViewById(R.id.menuListItemConnect);
        txtConnection.setOnClickListener(onMenuClicked);

        // ListItem Imprint
        txtImprint = findViewById(R.id.menuListItemImprint);
        txtImprint.setOnClickListener(onMenuClicked);

        // ListItem Service Request
        txtService = findViewById(R.id.menuListItemService);
        txtService.setOnClickListener(onMenuClicked);

        // ListItem Filter change
        txtFilterService = findViewById(R.id.menuListItemFilter);
        txtFilterService.setOnClickListener(onMenuClicked);

        // ListItem Repair request
        txtRepair = findViewById(R.id.menuListItemRepair);
        txtRepair.setOnClickListener(onMenuClicked);

        // ListItem Registration
        txtRegister = findViewById(R.id.menuListItemRegister);
        txtRegister.setOnClickListener(onMenuClicked);

        // ListItem Manual
        txtManual = findViewById(R.id.menuListItemManual);
        txtManual.setOnClickListener(onMenuClicked);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child screen that finishes with RESULT_OK closes itself and the menu in one step; any
        // other result code leaves the menu open.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
