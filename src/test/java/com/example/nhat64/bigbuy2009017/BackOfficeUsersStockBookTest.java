/*
 * Drives MainActivity's back-office screens through the UiDriver helpers and checks both the
 * widgets and the SQLite tables behind them: user accounts, stock imports and their history, the
 * income/expense book, and the delete-data setting. Each test logs in as admin first. It then
 * mixes UI actions with direct SQL on frag_login_code.database, both to seed rows and, through
 * sql(), to read results back as one joined string. ThuchiConfigActivity is built separately from
 * the intent the fragment started, so config must run right after the tap that launches it, and
 * handBack only after that activity has finished.
 */
package com.example.nhat64.bigbuy2009017;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.frag.frag_login_code;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Users, stock, income/expense book and delete data, through MainActivity. */
public class BackOfficeUsersStockBookTest extends UiDriver {

    /**
     * Joins the first column of every result row with ';', so a query becomes one comparable
     * string: rows 'a' and 'b' give "a;b", and no rows give an empty string. Numbers come back
     * through Cursor.getString, so count(*) of 2 reads as "2".
     */
    String sql(String query) {
        Cursor c = frag_login_code.database.rawQuery(query, null);
        String s = "";
        while (c.moveToNext()) s += (s.isEmpty() ? "" : ";") + c.getString(0);
        c.close();
        return s;
    }

    /**
     * Fills the four form fields in this order: display name, login name, password and the
     * repeated password. Passing two different passwords is how the tests reach the mismatch
     * refusal.
     */
    void userForm(String name, String user, String pass1, String pass2) {
        type(R.id.edt_ten_nguoidungS, name);
        type(R.id.edt_ten_dangnhapS, user);
        type(R.id.edt_matkhauS, pass1);
        type(R.id.edt_matkhau2S, pass2);
    }

    /**
     * Builds a fresh view for the row with no recycled view, then reads the child with the given
     * id. That child must be a TextView, or the cast fails.
     */
    String rowText(AdapterView<?> list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Every text in a view tree, shown or hidden. */
    String allText(View view) {
        // A TextView ends the walk with its text plus ';'. EditText and Button are TextViews too,
        // so their text counts.
        if (view instanceof TextView) return ((TextView) view).getText() + ";";
        String s = "";
        // The instanceof test in the loop condition makes a plain View add nothing. Visibility is
        // never checked, which is what lets hidden fields be searched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            s += allText(((ViewGroup) view).getChildAt(i));
        return s;
    }

    /**
     * Takes one user through add, edit and delete. The only starting row has code 1, and the
     * queries leave it out with code<>1 so they read just the test's user.
     */
    @Test
    public void usersAddEditDelete() {
        loginAdmin();
        openSetting(4);
        ListView list = v(R.id.lv_DS_user);
        assertEquals(1, list.getAdapter().getCount());
        menu(R.id.menu_cong_user);
        userForm("Thu ngân", "lan", "123", "123");
        // The role button shows the permission boxes. Ticking q1 and q4 produces the type value
        // checked in the query below.
        tap(R.id.btn_vaitro);
        tap(R.id.chb_q1);
        tap(R.id.chb_q4);
        tap(R.id.btn_Ok_save_user);
        assertEquals("lan|14|123", sql("select user||'|'||type||'|'||pass from users where code<>1"));
        assertEquals(2, list.getAdapter().getCount());

        // Row 1 is expected to be the new user, which the name label confirms.
        tapRow(list, 1);
        assertEquals("lan", text(R.id.tv_ten_user_duocchon));
        tap(R.id.btn_sua_user);
        // The edit form restores the permission boxes from the stored type, so the q4 box ticked
        // earlier is still on.
        assertTrue(((CheckBox) v(R.id.chb_q4)).isChecked());
        // The list holds no password, even hidden; the edit form still starts from the stored one.
        assertFalse(allText(list.getAdapter().getView(1, null, list)).contains("123"));
        assertEquals("123", text(R.id.edt_matkhauS));
        userForm("Lan", "lan2", "9", "9");
        // q2 is ticked on top of the restored boxes. One save then rewrites name, login, password
        // and type together.
        tap(R.id.chb_q2);
        tap(R.id.btn_Ok_save_user);
        assertEquals("Lan|lan2|124|9", sql("select name||'|'||user||'|'||type||'|'||pass from users where code<>1"));

        tapRow(list, 1);
        tap(R.id.btn_xoa_user);
        // Deletion needs a YES answer; only then do both the table and the list shrink back to the
        // code-1 row.
        answer(YES);
        assertEquals("1", sql("select code from users"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void userChecksAndAdminRights() {
        loginAdmin();
        // Seeds a second account with code 1000 and login 'bao', so the rename check later has
        // another login to collide with.
        frag_login_code.database.execSQL("insert into users (code,name,type,user,pass) values (1000,'Bảo','1','bao','1')");
        openSetting(4);
        ListView list = v(R.id.lv_DS_user);
        // The admin can't be deleted and its rights can't be changed.
        tapRow(list, 0);
        tap(R.id.btn_xoa_user);
        assertEquals("Không xóa được", toast());
        tap(R.id.btn_sua_user);
        tap(R.id.btn_vaitro);
        assertEquals("Admin toàn quyền", toast());
        // Even with q5 tapped and 'boss' typed as the login, the saved admin row keeps login
        // 'admin' and its type. Only the name and password change.
        tap(R.id.chb_q5);
        userForm("Chủ", "boss", "pw", "pw");
        tap(R.id.btn_Ok_save_user);
        assertEquals("Chủ|admin|123456|pw", sql("select name||'|'||user||'|'||type||'|'||pass from users where code=1"));

        // A new user right after the admin was picked still gets the permission boxes.
        tapRow(list, 0);
        back();
        menu(R.id.menu_cong_user);
        tap(R.id.btn_vaitro);
        assertTrue(shown(v(R.id.layout_phanquyen)));

        // Three invalid saves in turn: an empty name, mismatched passwords, and the admin's login
        // name. Each one gets its own toast.
        userForm("", "x", "1", "1");
        tap(R.id.btn_Ok_save_user);
        assertEquals("Chưa nhập tên người dùng", toast());
        userForm("X", "x", "1", "2");
        tap(R.id.btn_Ok_save_user);
        assertEquals("Mật khẩu không đúng", toast());
        userForm("X", "admin", "1", "1");
        tap(R.id.btn_Ok_save_user);
        assertEquals("Không thêm Tên đăng nhập đã có, chọn tên khác", toast());
        // None of the refused saves added a row, so only the admin and the seeded user remain.
        assertEquals("2", sql("select count(*) from users"));

        // Editing a user to another's login name is refused; a code past 999 can be picked.
        back();
        tapRow(list, 1);
        assertEquals("bao", text(R.id.tv_ten_user_duocchon));
        tap(R.id.btn_sua_user);
        type(R.id.edt_ten_dangnhapS, "admin");
        tap(R.id.btn_Ok_save_user);
        assertEquals("Tên đăng nhập đã tồn tại của nguoi khác", toast());
        // The refused rename leaves the stored login as 'bao'.
        assertEquals("bao", sql("select user from users where code=1000"));
    }

    @Test
    public void stockImportAndHistory() {
        loginAdmin();
        // Seeds one item without SL_tonkho, and the stock list shows its remaining stock as 0.
        frag_login_code.database.execSQL("insert into menuitems (code,name,unit,price1) values ('CF','Cà phê','ly',20000)");
        tap(R.id.btn_daboard_tonkho);
        ListView list = v(R.id.lv_pays_hismain);
        assertEquals("0", rowText(list, 0, R.id.tv_payhis_remain));
        // Two imports, 5 then 3. Each one goes through a long press, the quantity, OK, a YES
        // confirmation, and back to the stock list.
        for (String qty : new String[]{"5", "3"}) {
            longPress(list, 0);
            assertEquals("Cà phê", text(R.id.tv_tenhang_nhaphang));
            type(R.id.edt_soluong_nhaphang, qty);
            tap(R.id.btn_khohang_them_ok);
            answer(YES);
            back();
        }
        assertEquals("8", rowText(list, 0, R.id.tv_payhis_remain));
        assertEquals("8", sql("select SL_tonkho from menuitems"));
        // Each storetrans row holds the stock before, the amount in and the stock after: 0+5 gives
        // 5, then 5+3 gives 8.
        assertEquals("0,5,5;5,3,8", sql("select slast||','||sin||','||shave from storetrans order by id"));

        // Tapping the item opens its history with one row per import. Row 1 is the second import:
        // 3 in, leaving 8.
        tapRow(list, 0);
        ListView history = v(R.id.lv_pays_hisdetail);
        assertTrue(shown(history));
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("3", rowText(history, 1, R.id.tv_payhis_in));
        assertEquals("8", rowText(history, 1, R.id.tv_payhis_remain));
    }

    @Test
    public void stockImportRefusals() {
        loginAdmin();
        frag_login_code.database.execSQL("insert into menuitems (code,name,unit,price1) values ('CF','Cà phê','ly',20000)");
        tap(R.id.btn_daboard_tonkho);
        longPress((ListView) v(R.id.lv_pays_hismain), 0);
        // The open dialog is captured so the test can show that the empty-quantity refusal keeps
        // the same dialog rather than closing or replacing it.
        android.app.Dialog before = dialog();
        tap(R.id.btn_khohang_them_ok);
        assertEquals("Chưa nhập số lượng", toast());
        assertSame(before, dialog());
        type(R.id.edt_soluong_nhaphang, "4");
        tap(R.id.btn_khohang_them_ok);
        // Answering NO to the confirmation writes nothing: there is no storetrans row and the
        // stock stays 0.
        answer(NO);
        assertEquals("0", sql("select count(*) from storetrans"));
        assertEquals("0", sql("select SL_tonkho from menuitems"));
    }

    /** Builds ThuchiConfigActivity from the Intent the fragment started. */
    ThuchiConfigActivity config(Intent[] started) {
        // Takes the next intent MainActivity started for result and keeps it in the caller's
        // one-element array for handBack. The activity is then built from that same intent, so it
        // sees the extras the fragment put in.
        started[0] = shadowOf(a).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ThuchiConfigActivity.class, started[0]).setup().get();
    }

    /** Hands the activity's result back to the fragment that started it. */
    void handBack(ThuchiConfigActivity c, Intent started) {
        // The OK button must have finished the activity; otherwise there is no result to hand
        // back.
        assertTrue(c.isFinishing());
        // The result goes back under the original request intent, and idle() lets the list refresh
        // before the test asserts.
        shadowOf(a).receiveResult(started, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        idle();
    }

    @Test
    public void incomeExpenseBook() {
        loginAdmin();
        tap(R.id.btn_daboard_thuchi);
        ListView list = v(R.id.lv_thuchi);
        Intent[] started = new Intent[1];
        tap(R.id.btn_them_thuchi);
        ThuchiConfigActivity c = config(started);
        // The key_action extra names the mode: "them" after the add button here, "sua" after a row
        // tap, and "xoa" after a long press.
        assertEquals("them", started[0].getStringExtra("key_action"));
        ((Spinner) c.findViewById(R.id.sp_loai_gd_them)).setSelection(1);
        ((TextView) c.findViewById(R.id.edt_sotien_gd_them)).setText("50000");
        ((TextView) c.findViewById(R.id.edt_new_gd_content)).setText("Bán phế liệu");
        // Spinner position 1 saves a row shown as "Thu". Position 0, chosen later, shows "Chi" and
        // stores type 0.
        c.findViewById(R.id.bnt_ok_luu_new_gd).performClick();
        handBack(c, started[0]);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Thu", rowText(list, 0, R.id.tv_thuchi_typeChar_item));

        // Tapping the row opens edit mode with the row's money and comment passed as extras and
        // the type spinner preset to the saved position.
        tapRow(list, 0);
        c = config(started);
        assertEquals("sua", started[0].getStringExtra("key_action"));
        assertEquals("50000", started[0].getStringExtra("key_itemMoney"));
        assertEquals("Bán phế liệu", started[0].getStringExtra("key_comment"));
        Spinner type = c.findViewById(R.id.sp_loai_gd_sua);
        assertEquals(1, type.getSelectedItemPosition());
        type.setSelection(0);
        ((TextView) c.findViewById(R.id.edt_sotien_gd_sua)).setText("20000");
        c.findViewById(R.id.bnt_ok_luu_sua_gd).performClick();
        handBack(c, started[0]);
        assertEquals("Chi", rowText(list, 0, R.id.tv_thuchi_typeChar_item));
        // The type and amount are updated in place, and the comment carries over unchanged.
        assertEquals("0|20000|Bán phế liệu", sql("select type||'|'||money||'|'||comment from moneys"));

        // In delete mode the type label arrives as an extra and is shown in the delete screen.
        longPress(list, 0);
        c = config(started);
        assertEquals("xoa", started[0].getStringExtra("key_action"));
        assertEquals("Chi", started[0].getStringExtra("key_typeChar"));
        assertEquals("Chi", ((TextView) c.findViewById(R.id.tv_loai_gd_xoa)).getText().toString());
        c.findViewById(R.id.bnt_ok_xoa_gd).performClick();
        handBack(c, started[0]);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void bookRefusesAmountThatIsNoNumber() {
        loginAdmin();
        // Seeds one row of 100 so that edit mode has something to open.
        frag_login_code.database.execSQL("insert into moneys (type,money,comment,time) values (0,100,'Điện',datetime('now'))");
        tap(R.id.btn_daboard_thuchi);
        Intent[] started = new Intent[1];
        tap(R.id.btn_them_thuchi);
        ThuchiConfigActivity c = config(started);
        ((TextView) c.findViewById(R.id.edt_sotien_gd_them)).setText("");
        // An empty amount on add is refused with a toast. The activity stays open, so no result
        // reaches the list.
        c.findViewById(R.id.bnt_ok_luu_new_gd).performClick();
        assertEquals("Số tiền không phù hợp", toast());
        assertFalse(c.isFinishing());

        tapRow((ListView) v(R.id.lv_thuchi), 0);
        c = config(started);
        ((TextView) c.findViewById(R.id.edt_sotien_gd_sua)).setText("1x");
        // On edit, "1x" is refused the same way.
        c.findViewById(R.id.bnt_ok_luu_sua_gd).performClick();
        assertEquals("Số tiền không phù hợp", toast());
        assertFalse(c.isFinishing());
        // Neither refusal touched the table: there is still one row, with 100.
        assertEquals("1|100", sql("select count(*)||'|'||money from moneys"));
    }

    @Test
    public void deleteSalesAndStockData() {
        loginAdmin();
        // Seeds an item with stock 7, a matching stock movement and one payment, so each part of
        // the delete can be seen.
        frag_login_code.database.execSQL("insert into menuitems (code,name,unit,price1,SL_tonkho) values ('CF','Cà phê','ly',20000,7)");
        frag_login_code.database.execSQL("insert into storetrans (code,time,sin,shave) values ('CF',datetime('now'),7,7)");
        frag_login_code.database.execSQL("insert into pays (time,table_code,money) values (datetime('now'),1,20000)");
        openSetting(5);
        // Row 1 of the data list, confirmed with YES, empties pays and storetrans and resets the
        // item's stock from 7 to 0. The menu item itself remains, since the query reads SL_tonkho
        // from it.
        tapRow((ListView) v(R.id.lv_backup_data), 1);
        answer(YES);
        assertEquals("0|0|0", sql("select (select count(*) from pays)||'|'||(select count(*) from storetrans)||'|'||SL_tonkho from menuitems"));
        assertEquals("Đã xóa", text(R.id.hienthiketqua_RestoreMon));
    }
}
