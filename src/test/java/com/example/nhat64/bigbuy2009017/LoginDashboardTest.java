/*
 * Checks MainActivity's login screen and dashboard. The tests cover refused logins, the admin
 * seeing every module, the remember box refilling credentials in a newly built activity, and a
 * permission-limited user seeing only some buttons. They also cover each module opening its layout
 * with back returning to the dashboard, and the exit confirmation ending with System.exit(1).
 * Layouts are read through MainActivity's static fields.
 */
package com.example.nhat64.bigbuy2009017;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import com.example.nhat64.bigbuy2009017.frag.frag_login_code;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class LoginDashboardTest extends UiDriver {
    /**
     * Listed in the same order as the screens array in eachModuleOpensItsScreenAndBackReturns; the
     * last two buttons both lead to Layout_setup.
     */
    static final int[] MODULES = {R.id.btn_daboard_banhang, R.id.btn_daboard_bill_today, R.id.btn_daboard_bill_selectday,
            R.id.btn_daboard_thuchi, R.id.btn_daboard_tonkho, R.id.btn_daboard_caidat, R.id.btn_daboard_mayin};

    @Test
    public void emptyOrWrongPairIsRefused() {
        // An empty name gets the invalid-input message, while a complete but wrong pair gets the
        // failed-login message.
        login("", "admin");
        assertEquals("Tên / mật khẩu không hợp lệ", text(R.id.tv_ketqua));
        login("admin", "sai");
        assertEquals("Đăng nhập thất bại", text(R.id.tv_ketqua));
        assertTrue(shown(MainActivity.layou_login_main));
        assertFalse(shown(MainActivity.Layout_Dashboard));
    }

    @Test
    public void adminOpensDashboardWithEveryModule() {
        loginAdmin();
        assertFalse(shown(MainActivity.layou_login_main));
        assertTrue(shown(MainActivity.Layout_Dashboard));
        for (int id : MODULES) assertTrue(shown(v(id)));
    }

    @Test
    public void rememberedLoginIsFilledInAtNextStart() {
        ((CheckBox) v(R.id.checkBox_remember)).setChecked(true);
        loginAdmin();
        // A newly built activity stands in for the next start. The saved name, password and ticked
        // box must come back.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("admin", text(R.id.editText_tenDN));
        assertEquals("admin", text(R.id.editText_matkhau));
        assertTrue(((CheckBox) v(R.id.checkBox_remember)).isChecked());
    }

    @Test
    public void dashboardOffersOnlyWhatThePermissionAllows() {
        // Inserts a user with type '26' and login tn/1. This dashboard must show only bill-today
        // and the printer button.
        frag_login_code.database.execSQL("insert into users(name,type,areas,user,pass) values('Thu ngân','26','area','tn','1')");
        login("tn", "1");
        assertTrue(shown(v(R.id.btn_daboard_bill_today)));
        assertTrue(shown(v(R.id.btn_daboard_mayin)));
        for (int id : new int[]{R.id.btn_daboard_banhang, R.id.btn_daboard_bill_selectday, R.id.btn_daboard_thuchi,
                R.id.btn_daboard_tonkho, R.id.btn_daboard_caidat})
            assertFalse(shown(v(id)));
        // without the settings right, back from printer setup goes straight to the dashboard
        tap(R.id.btn_daboard_mayin);
        assertTrue(shown(MainActivity.Layout_setup));
        back();
        assertTrue(shown(MainActivity.Layout_Dashboard));
        assertFalse(shown(MainActivity.Layout_setup));
    }

    @Test
    public void eachModuleOpensItsScreenAndBackReturns() {
        loginAdmin();
        View[] screens = {MainActivity.Layout_tables_khuvuc, MainActivity.Layout_bill_today, MainActivity.Layout_billSelectDay_full,
                MainActivity.Layout_thuchi, MainActivity.Layout_tonkho_pay_his, MainActivity.Layout_setup, MainActivity.Layout_setup};
        for (int i = 0; i < MODULES.length; i++) {
            tap(MODULES[i]);
            assertTrue(shown(screens[i]));
            assertFalse(shown(MainActivity.Layout_Dashboard));
            while (!shown(MainActivity.Layout_Dashboard)) back();
            assertFalse(shown(screens[i]));
        }
        tap(MODULES[0]);
        // After the loop, opening sales again must show the customer search item and the
        // customer-list title.
        assertTrue(MainActivity.itemMenu_search_khach.isVisible());
        assertEquals("Danh sách khách hàng", MainActivity.actionBar.getTitle());
    }

    @Test
    public void exitIsAskedFromLoginAndDashboard() {
        tap(R.id.btn_cancel_login);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thoát chương trình ?", shadowOf(exit).getTitle().toString());
        answer(NO); // "Không"
        assertFalse(exit.isShowing());
        loginAdmin();
        back();
        exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        // System.exit cannot be observed directly. A SecurityManager whose checkExit throws turns
        // the exit into an exception that carries the status. The empty checkPermission lets every
        // other check pass. The finally block restores the previous manager even when an assertion
        // fails.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            answer(YES); // "Đồng ý"
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Besides exiting, the activity was told to finish.
        assertTrue(a.isFinishing());
    }

    /**
     * A local overload that returns ShadowAlertDialog, which offers getTitle.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
        return org.robolectric.Shadows.shadowOf(d);
    }
}
