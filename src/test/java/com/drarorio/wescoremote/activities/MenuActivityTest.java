/*
 * Drives MenuActivity under Robolectric, launched through the package's launcher intent, and
 * checks what each menu item starts. Items for in-app screens must start an activity for result
 * with request code 1, whose content is one TextView holding the menu label. Link items must fire
 * ACTION_VIEW intents carrying an http URL from string resources. Result handling is checked too:
 * RESULT_CANCELED keeps the menu open and RESULT_OK finishes it.
 */
package com.drarorio.wescoremote.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorio.wescoremote.R;
import com.drarorio.wescoremote.utils.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private Application app;
    private Intent launcher;
    private MenuActivity menu;

    @Before
    public void launch() {
        app = RuntimeEnvironment.getApplication();
        // Taken from the manifest rather than built by hand, so the test also proves MenuActivity
        // is the launcher entry.
        launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume, so views are laid out and isShown() can be true.
        menu = Robolectric.buildActivity(MenuActivity.class, launcher).setup().get();
    }

    @Test
    public void startShowsCloseButtonAndNineItems() {
        // Confirms that the manifest's application class is App, so App.onCreate has run before
        // each test.
        assertTrue(app instanceof App);
        assertEquals(MenuActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(menu.findViewById(R.id.buttonClose).isShown());
        for (int id : new int[] {R.id.menuListItemSymbols, R.id.menuListItemConfig,
                R.id.menuListItemConnect, R.id.menuListItemImprint, R.id.menuListItemService,
                R.id.menuListItemFilter, R.id.menuListItemRepair, R.id.menuListItemRegister,
                R.id.menuListItemManual}) {
            assertTrue(menu.findViewById(id).isShown());
        }
    }

    @Test
    public void closeFinishesWithoutResult() {
        menu.findViewById(R.id.buttonClose).performClick();
        assertTrue(menu.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(menu).getResultCode());
    }

    @Test
    public void inAppItemsOpenTheirScreens() {
        check(R.id.menuListItemSymbols, SymbolsActivity.class, R.string.menu_symbols);
        check(R.id.menuListItemConfig, SettingsActivity.class, R.string.menu_settings);
        check(R.id.menuListItemConnect, ConnectionActivity.class, R.string.menu_connection);
        check(R.id.menuListItemFilter, FilterServiceActivity.class, R.string.menu_filter);
    }

    private void check(int item, Class<? extends Activity> screen, int label) {
        menu.findViewById(item).performClick();
        // Taking the next started intent consumes it, so each check call reads the intent its own
        // click produced.
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        Activity opened = Robolectric.buildActivity(screen, started.intent).setup().get();
        // The content frame holds what setContentView placed, which for LabelActivity is one
        // TextView set to the title; here that title must equal the menu label string.
        ViewGroup content = opened.findViewById(android.R.id.content);
        assertEquals(app.getString(label), ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void imprintViewsItsUrlForBerbel() {
        assertEquals("BERBEL", app.getString(R.string.brand));
        assertViews(R.id.menuListItemImprint, R.string.url_imprint);
    }

    @Test
    public void linkItemsViewTheirUrls() {
        // Service and repair items are both expected to open the same repair URL.
        assertViews(R.id.menuListItemService, R.string.url_repair);
        assertViews(R.id.menuListItemRepair, R.string.url_repair);
        assertViews(R.id.menuListItemRegister, R.string.url_register);
        assertViews(R.id.menuListItemManual, R.string.url_manual);
    }

    private void assertViews(int item, int url) {
        menu.findViewById(item).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(app.getString(url)), started.getData());
        // Rejects a resource with a non-web scheme; startsWith also accepts https.
        assertTrue(started.getData().getScheme().startsWith("http"));
    }

    @Test
    public void okFromSubScreenFinishesMenuAndCancelLeavesItOpen() {
        menu.findViewById(R.id.menuListItemSymbols).performClick();
        Intent started = shadowOf(menu).getNextStartedActivityForResult().intent;
        // Cancel comes first because the menu must survive it; otherwise the later OK result would
        // prove nothing.
        shadowOf(menu).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertFalse(menu.isFinishing());
        shadowOf(menu).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(menu.isFinishing());
    }
}
