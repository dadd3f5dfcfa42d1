/*
 * Base class for the UI tests: before each test it builds MainActivity through its start lifecycle
 * and drains the main looper. Every action helper idles again afterwards, so work posted by
 * listeners is done before the test asserts. JUnit runs this @Before before any subclass @Before,
 * so subclasses can already use a and the app's database there. The dialog helpers act on the
 * latest dialog shown.
 */
package com.example.nhat64.bigbuy2009017;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Drives MainActivity the way a user does: type, tap, press back, answer dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class UiDriver {
    protected ActivityController<MainActivity> app;
    protected MainActivity a;

    @Before
    public void startApp() {
        // setup() takes the activity through create, start and resume, so its views and menu
        // exist.
        app = Robolectric.buildActivity(MainActivity.class).setup();
        a = app.get();
        idle();
    }

    protected void idle() {
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T v(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is used.
        return (T) a.findViewById(id);
    }

    protected void type(int id, String text) {
        ((EditText) v(id)).setText(text);
    }

    protected void tap(int id) {
        tap(v(id));
    }

    protected void tap(View view) {
        view.performClick();
        idle();
    }

    protected String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /** Taps the row at position in a list or grid. */
    protected void tapRow(AdapterView<?> list, int position) {
        // populateItems lays out the adapter's rows. The click gets a freshly built row view and
        // the adapter's real item id.
        shadowOf(list).populateItems();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Long-presses the row at position in a list or grid. */
    protected void longPress(AdapterView<?> list, int position) {
        shadowOf(list).populateItems();
        // Calls the long-click listener directly with id 0, so a list without one fails here.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, 0);
        idle();
    }

    /** From the dashboard: "Cài đặt", then the settings row. */
    protected void openSetting(int row) {
        tap(R.id.btn_daboard_caidat);
        tapRow((AdapterView<?>) v(R.id.lv_menu_caidat), row);
    }

    protected String toast() {
        // Returns the text of the latest toast, or null when none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    protected void menu(int itemId) {
        // Sends the item to the activity's options handling as a tap on it would.
        shadowOf(a).clickMenuItem(itemId);
        idle();
    }

    protected void back() {
        a.onBackPressed();
        idle();
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses BUTTON_POSITIVE / BUTTON_NEGATIVE / BUTTON_NEUTRAL of the latest alert dialog. */
    protected void answer(int which) {
        Dialog d = dialog();
        // The app shows both framework and support AlertDialogs; any other dialog type fails the
        // cast.
        if (d instanceof android.app.AlertDialog)
            ((android.app.AlertDialog) d).getButton(which).performClick();
        else
            ((android.support.v7.app.AlertDialog) d).getButton(which).performClick();
        idle();
    }

    protected void login(String name, String pass) {
        type(R.id.editText_tenDN, name);
        type(R.id.editText_matkhau, pass);
        tap(R.id.btn_login);
    }

    protected void loginAdmin() {
        login("admin", "admin");
    }

    protected boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * The app puts its confirming answer on the negative button, so YES presses BUTTON_NEGATIVE
     * and NO presses BUTTON_POSITIVE.
     */
    protected static final int YES = DialogInterface.BUTTON_NEGATIVE;
    protected static final int NO = DialogInterface.BUTTON_POSITIVE;
}
