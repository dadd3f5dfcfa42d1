/*
 * These tests drive the selling screens of an app seeded in @Before with area 2, customer 'Lan'
 * (code 2, offprice 10, a phone number) and the two menu items CF at 25000 and TS at 10000,
 * followed by an admin login. Grid cells are found by their text after a layout pass. orderitems
 * and pays rows are inserted straight into the database so a test can begin partway through a
 * sale. The one helper flattens any query into a string such as "CF|3;TS|1;" for short asserts.
 * Amounts are compared through money, which formats in the default locale.
 */
package com.example.nhat64.bigbuy2009017;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.frag.frag_login_code;
import com.example.nhat64.bigbuy2009017.item.ItemchitietHD_preview;

import org.junit.Before;
import org.junit.Test;

import java.text.NumberFormat;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Selling: pick a customer, order, change lines, check out and pay, today's bills, bills by chosen days. */
public class SellingTest extends UiDriver {
    SQLiteDatabase db;

    @Before
    public void data() {
        // The app's static database is open once the activity is created, so the seed rows go in
        // before loginAdmin, ahead of the selling screens being opened.
        db = frag_login_code.database;
        db.execSQL("insert into areas (code,name) values (2,'Khu A')");
        // Lan's offprice of 10 gives the discount seen at checkout: a raw 60000 becomes 6000 off
        // and 54000 to pay.
        db.execSQL("insert into tables (code,name,offprice,area_code,SDT) values (2,'Lan',10,2,'0912345678')");
        db.execSQL("insert into menuitems (code,name,unit,price1) values ('CF','Cà phê','ly',25000),('TS','Trà sữa','ly',10000)");
        loginAdmin();
    }

    /** Lets the views lay out, so grids and lists have their rows. */
    void frame() {
        // idleFor advances the paused main looper by 100 ms and runs the layout work posted in
        // that time. A GridView or ListView has no child views until it has been laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String money(int m) {
        // Grouping follows the JVM default locale, the same way the expected label texts are
        // built.
        return NumberFormat.getIntegerInstance().format(m);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    String title() {
        // After a customer is picked, the action bar title holds the customer's name.
        return a.getSupportActionBar().getTitle().toString();
    }

    /** Taps the cell of a grid under parent whose text view id reads name. */
    View cell(int parent, int id, String name, boolean click) {
        // Only laid-out children are searched. Inside the parent, only the GridView children are
        // scanned, skipping the area headers between them. The first cell whose id view reads name
        // is returned, clicked first when click is true, with its row position and id 0.
        frame();
        ViewGroup l = v(parent);
        for (int i = 0; i < l.getChildCount(); i++)
            if (l.getChildAt(i) instanceof GridView) {
                GridView g = (GridView) l.getChildAt(i);
                for (int j = 0; j < g.getChildCount(); j++)
                    if (name.equals(text(g.getChildAt(j), id))) {
                        if (click) {
                            g.performItemClick(g.getChildAt(j), j, 0);
                            idle();
                        }
                        return g.getChildAt(j);
                    }
            }
        // fail throws, so the null return is never reached.
        fail(name);
        return null;
    }

    void pick(String name) {
        // Picking always starts from the dashboard's selling button.
        tap(R.id.btn_daboard_banhang);
        cell(R.id.Layout_table_khuvuc, R.id.txtTableName, name, true);
    }

    void tapMon(String code) {
        cell(R.id.Layout_Monan_menu, R.id.txtMaMon, code, true);
    }

    String pending(String code) {
        // Reads the pending count shown on a menu cell without tapping it.
        return text(cell(R.id.Layout_Monan_menu, R.id.txtMaMon, code, false), R.id.txtSL_oder);
    }

    int menuCells() {
        frame();
        // Assumes the menu grid is the first child of Layout_Monan_menu.
        return ((GridView) ((ViewGroup) v(R.id.Layout_Monan_menu)).getChildAt(0)).getChildCount();
    }

    View line(int i) {
        frame();
        // getChildAt counts laid-out child views, so i is a visible row rather than an adapter
        // position.
        return ((ListView) v(R.id.lv_ct_oder)).getChildAt(i);
    }

    int lines() {
        // Uses the adapter count, which does not depend on layout.
        return ((ListView) v(R.id.lv_ct_oder)).getAdapter().getCount();
    }

    void orderLine(String code, int count, int price) {
        // new is given the same value as count. orderFromMenu reads the app's own finished order
        // back from that column ("CF|3").
        db.execSQL("insert into orderitems (table_code,menuitem_code,extrainfo,price,offprice,count,service,new,accept,time) values (0,?,'',?,0,?,0,?,0,datetime())",
                new Object[]{code, price, count, count});
    }

    void pay(String time, String codes, String counts, String prices, int raw, int off, int tableCode) {
        // time is spliced into the SQL as an expression, so callers pass a datetime(...) call or a
        // quoted literal; money is stored as raw - off.
        db.execSQL("insert into pays (time,item_codes,item_counts,item_prices,rawmoney,offprice,money,table_code,user_code) values ("
                + time + ",?,?,?,?,?,?,?,1)", new Object[]{codes, counts, prices, raw, off, raw - off, tableCode});
    }

    String one(String sql) {
        // Each row's columns are joined with '|' and each row ends with ';'. Two rows (CF,3) and
        // (TS,1) give "CF|3;TS|1;", and no rows give "".
        Cursor c = db.rawQuery(sql, null);
        StringBuilder s = new StringBuilder();
        while (c.moveToNext())
            for (int i = 0; i < c.getColumnCount(); i++)
                s.append(c.getString(i)).append(i == c.getColumnCount() - 1 ? ";" : "|");
        c.close();
        return s.toString();
    }

    @Test
    public void pickCustomer() {
        tap(R.id.btn_daboard_banhang);
        ViewGroup l = v(R.id.Layout_table_khuvuc);
        // Four children means each area has a header TextView followed by its grid: headers at 0
        // and 2, grids at 1 and 3.
        assertEquals(4, l.getChildCount());
        assertEquals("Khu vực chung", ((TextView) l.getChildAt(0)).getText().toString());
        assertEquals("Khu A", ((TextView) l.getChildAt(2)).getText().toString());
        // A phone prefix search collapses the list to a single grid holding the one matching
        // customer, with no headers.
        MainActivity.searchView_khach.setQuery("0912", false);
        idle();
        assertEquals(1, l.getChildCount());
        assertEquals(1, ((GridView) l.getChildAt(0)).getAdapter().getCount());
        MainActivity.searchView_khach.setQuery("", false);
        idle();
        // Clearing the query rebuilds both headers and both grids.
        assertEquals(4, l.getChildCount());
        cell(R.id.Layout_table_khuvuc, R.id.txtTableName, "Lan", true);
        // Picking a customer swaps the customer list for that customer's order detail.
        assertTrue(shown(MainActivity.Layout_CT_Oder));
        assertFalse(shown(MainActivity.Layout_tables_khuvuc));
        assertEquals("Lan", title());
    }

    @Test
    public void customerWithNoPhoneIsListedAndFound() {
        // a customer restored from a backup entry with no phone has SDT null
        db.execSQL("insert into tables (code,name,area_code,SDT) values (3,'Minh',2,null)");
        tap(R.id.btn_daboard_banhang);
        // A null phone is shown as empty text rather than failing, and searching by name still
        // finds the customer.
        assertEquals("", text(cell(R.id.Layout_table_khuvuc, R.id.txtTableName, "Minh", false), R.id.txtSDT));
        MainActivity.searchView_khach.setQuery("Minh", false);
        idle();
        cell(R.id.Layout_table_khuvuc, R.id.txtTableName, "Minh", true);
        assertEquals("Minh", title());
    }

    @Test
    public void orderFromMenu() {
        pick("Lan");
        menu(R.id.menu_cong_new_order);
        assertTrue(shown(MainActivity.Layout_menu_order));
        tapMon("CF");
        tapMon("CF");
        // Each tap adds one to the item's pending count on its cell.
        assertEquals("2", pending("CF"));
        MainActivity.searchView_mon.setQuery("sữa", false);
        idle();
        // The query "sữa" leaves only the TS cell.
        assertEquals(1, menuCells());
        tapMon("TS");
        // the tap closes the search: the whole menu shows again with its pending counts
        assertEquals(2, menuCells());
        tapMon("CF");
        assertEquals("3", pending("CF"));
        back();
        // Going back with pending counts asks for confirmation. NO is BUTTON_POSITIVE and keeps
        // the order menu open.
        assertEquals("Hủy món đang order", shadowOf((android.app.AlertDialog) dialog()).getMessage().toString());
        answer(NO);
        assertTrue(shown(MainActivity.Layout_menu_order));
        // Finishing writes one orderitems row per item with its pending count: CF tapped three
        // times and TS once give "CF|3;TS|1;".
        menu(R.id.menu_hoantat);
        assertTrue(shown(MainActivity.Layout_CT_Oder));
        assertEquals("CF|3;TS|1;", one("select menuitem_code,new from orderitems order by code"));
        assertEquals("Cà phê", text(line(0), R.id.txtTenmon));
        assertEquals("3", text(line(0), R.id.txtSoluong_chua_phucvu));

        // A second round that is cancelled with YES leaves the two existing lines and resets every
        // sl_oder to 0, so the cancelled pending counts are not kept.
        menu(R.id.menu_cong_new_order);
        tapMon("TS");
        back();
        answer(YES);
        assertTrue(shown(MainActivity.Layout_CT_Oder));
        assertEquals(2, lines());
        assertEquals("", one("select code from menuitems where sl_oder>0"));
    }

    @Test
    public void changeOrderLines() {
        orderLine("CF", 2, 25000);
        orderLine("TS", 1, 10000);
        pick("Lan");
        // Subtotal is 2 × 25000 + 1 × 10000 = 60000.
        assertEquals("Tạm tính: " + money(60000), text(R.id.btn_tamtinh));
        // The plus button on row 0 raises CF to 3, giving 3 × 25000 + 10000 = 85000.
        tap(line(0).findViewById(R.id.btn_oder_cong));
        assertEquals("3", text(line(0), R.id.txtSoluong_chua_phucvu));
        assertEquals("Tạm tính: " + money(85000), text(R.id.btn_tamtinh));
        // Minus on TS, whose count is 1, removes the line entirely.
        tap(line(1).findViewById(R.id.btn_oder_tru));
        assertEquals(1, lines());

        line(0).findViewById(R.id.item_cthd_detail).performLongClick();
        idle();
        // The dialog's own views are reached through the root view of one of them.
        View d = dialog().findViewById(R.id.tv_soluong_ghChu).getRootView();
        assertEquals("3", text(d, R.id.tv_soluong_ghChu));
        // Selecting the quantity field makes the next digit replace 3 with 5. The price toggle
        // then sends 3 and 000 to the unit price, so OK leaves 5 × 3000 = 15000.
        tap(d.findViewById(R.id.tv_soluong_ghChu));
        tap(d.findViewById(R.id.btn_5));
        tap(d.findViewById(R.id.btn_sw_giaban_show));
        tap(d.findViewById(R.id.btn_3));
        tap(d.findViewById(R.id.btn_000));
        tap(d.findViewById(R.id.im_ghichu_ok));
        assertFalse(dialog().isShowing());
        assertEquals("5", text(line(0), R.id.txtSoluong_chua_phucvu));
        assertEquals(money(3000), text(line(0), R.id.tv_DongiaTP));
        assertEquals("Tạm tính: " + money(15000), text(R.id.btn_tamtinh));
    }

    @Test
    public void checkOutAndPay() {
        // Stock for CF starts with sin 10 and shave 10, and SL_tonkho is also 10; TS has no
        // storetrans row.
        db.execSQL("insert into storetrans (code,time,slast,sin,shave) values ('CF',datetime('now','localtime'),0,10,10)");
        db.execSQL("update menuitems set SL_tonkho=10 where code='CF'");
        orderLine("CF", 2, 25000);
        orderLine("TS", 1, 10000);
        pick("Lan");
        // Checkout opens the preview: raw 60000, 10 off gives 6000, final 54000, and the print
        // menu item appears.
        tap(R.id.btn_thanh_toan);
        assertTrue(shown(MainActivity.Layout_HD_preview));
        assertFalse(shown(MainActivity.Layout_CT_Oder));
        assertEquals(2, ((ListView) v(R.id.lv_ct_hd_preview)).getAdapter().getCount());
        assertEquals("Lan", text(R.id.tv_bill_table_pre));
        assertEquals(money(60000), text(R.id.tv_bill_rawmoney_pre));
        assertEquals(money(6000), text(R.id.tv_bill_offmoney_pre));
        assertEquals(money(54000), text(R.id.tv_bill_finalmoney_pre));
        assertFalse(text(R.id.tv_bill_timeout_pre).isEmpty());
        assertTrue(MainActivity.itemMenu_print_bill.isVisible());
        // Back from the preview returns to the order detail without writing a bill.
        back();
        assertTrue(shown(MainActivity.Layout_CT_Oder));
        assertFalse(shown(MainActivity.Layout_HD_preview));

        tap(R.id.btn_thanh_toan);
        // Printing confirmed with YES writes the bill. Codes, counts and prices are stored as
        // lists with a comma before and after each value, table_code is 2 and user_code is 1.
        menu(R.id.menu_print_bill);
        answer(YES);
        assertEquals(",CF,TS,|,2,1,|,25000,10000,|60000|6000|54000|2|1;",
                one("select item_codes,item_counts,item_prices,rawmoney,offprice,money,table_code,user_code from pays"));
        // Selling 2 CF moves its stock from slast 10 to shave 8. TS has no earlier stock, so its
        // row gets slast 0, ssell 1, shave -1.
        assertEquals("CF|10|2|8;TS|0|1|-1;", one("select code,slast,ssell,shave from storetrans where ssell>0 order by code"));
        // one ends each row with ';', which is stripped to compare the bare value 10 − 2 = 8.
        assertEquals("8", one("select SL_tonkho from menuitems where code='CF'").replace(";", ""));
        // After payment the orderitems table is empty and the order list shows no lines.
        assertEquals("", one("select code from orderitems"));
        assertFalse(shown(MainActivity.Layout_HD_preview));
        assertTrue(shown(MainActivity.Layout_CT_Oder));
        assertEquals(0, lines());
    }

    @Test
    public void billTimeIsOnTheTwentyFourHourClock() {
        // a zone where it is now about 15:30, so a 12-hour clock would show 03
        long day = 24 * 3600_000L, now = System.currentTimeMillis() % day;
        // offset is (15:30 − now) modulo a day. With now at 20:00 UTC it is 19.5 h, which the next
        // line turns into −4.5 h, and 20:00 − 4:30 gives 15:30 in that zone.
        long offset = Math.floorMod(15 * 3600_000L + 1800_000L - now, day);
        // Offsets past half a day become negative to stay within ±12 h. The formatter is a shared
        // static, so the finally block puts the default zone back for other tests.
        MainActivity.fortmat_to_dmyHMN.setTimeZone(new java.util.SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "T"));
        try {
            orderLine("CF", 1, 25000);
            pick("Lan");
            tap(R.id.btn_thanh_toan);
            // Characters 11 to 13 hold the hour when the date before it is a ten-character
            // dd-MM-yyyy followed by a space.
            assertEquals("15", text(R.id.tv_bill_timeout_pre).substring(11, 13));
        } finally {
            MainActivity.fortmat_to_dmyHMN.setTimeZone(java.util.TimeZone.getDefault());
        }
    }

    @Test
    public void billsToday() {
        // Two bills dated today and one from 2024-01-10: today shows 2 bills and 54000 + 25000 =
        // 79000.
        pay("datetime('now','localtime')", ",CF,TS,", ",2,1,", ",25000,10000,", 60000, 6000, 2);
        pay("datetime('now','localtime')", ",CF,", ",1,", ",25000,", 25000, 0, 1);
        pay("'2024-01-10 09:00:00'", ",TS,", ",4,", ",10000,", 40000, 0, 1);
        tap(R.id.btn_daboard_bill_today);
        assertEquals("2", text(R.id.tv_soluongbill_today));
        assertEquals(money(79000), text(R.id.tv_sumtienbill_today));
        // The per-item view merges lines across today's bills: CF 2 + 1 = 3 at 3 × 25000 = 75000,
        // listed first.
        menu(R.id.menu_switch_to_day);
        ListView merged = v(R.id.lv_Doanhso_today);
        assertTrue(shown(merged));
        assertEquals(2, merged.getAdapter().getCount());
        ItemchitietHD_preview cf = (ItemchitietHD_preview) merged.getAdapter().getItem(0);
        assertEquals("CF", cf.MaMon);
        assertEquals(3, cf.SLuong);
        assertEquals(75000, cf.ThanhTien);
        // The same menu item toggles the merged list off again.
        menu(R.id.menu_switch_to_day);
        assertFalse(shown(merged));

        // Row 0 is expected to be Lan's bill, table 2, final 54000.
        tapRow((ListView) v(R.id.lv_Bill_today), 0);
        assertTrue(shown(MainActivity.Layout_HD_preview));
        assertEquals("Lan", text(R.id.tv_bill_table_pre));
        assertEquals(money(54000), text(R.id.tv_bill_finalmoney_pre));
        assertEquals(2, ((ListView) v(R.id.lv_ct_hd_preview)).getAdapter().getCount());
        assertTrue(MainActivity.itemMenu_print_to_day.isVisible());
        // Printing from today's preview returns to today's bill list.
        menu(R.id.menu_print_to_day);
        assertFalse(shown(MainActivity.Layout_HD_preview));
        assertTrue(shown(MainActivity.Layout_bill_today));
    }

    @Test
    public void billWithADeletedProductOpensWithItsLines() {
        pay("datetime('now','localtime')", ",CF,TS,", ",2,1,", ",25000,10000,", 60000, 6000, 2);
        // deleting a product in settings removes its menuitems row; its bills keep the code
        db.execSQL("delete from menuitems where code='TS'");
        tap(R.id.btn_daboard_bill_today);
        menu(R.id.menu_switch_to_day);
        // In the merged list TS comes second. With its menuitems row gone its name is empty, while
        // its amount of 10000 still comes from the bill.
        ItemchitietHD_preview ts = (ItemchitietHD_preview) ((ListView) v(R.id.lv_Doanhso_today)).getAdapter().getItem(1);
        assertEquals("TS||10000", ts.MaMon + "|" + ts.TenMon + "|" + ts.ThanhTien);
        menu(R.id.menu_switch_to_day);
        tapRow((ListView) v(R.id.lv_Bill_today), 0);
        // The bill preview still lists both of its lines.
        assertEquals(2, ((ListView) v(R.id.lv_ct_hd_preview)).getAdapter().getCount());
        assertEquals(money(54000), text(R.id.tv_bill_finalmoney_pre));
    }

    void chooseDay(int button, int year, int month, int day) {
        tap(button);
        ((DatePickerDialog) dialog()).updateDate(year, month, day);
        // BUTTON_POSITIVE of the date picker applies the chosen date.
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void billsByChosenDays() {
        pay("'2024-01-10 09:00:00'", ",CF,TS,", ",2,1,", ",25000,10000,", 60000, 6000, 2);
        pay("'2024-01-12 10:00:00'", ",TS,", ",4,", ",10000,", 40000, 0, 1);
        pay("'2024-01-20 10:00:00'", ",CF,", ",1,", ",25000,", 25000, 0, 1);
        tap(R.id.btn_daboard_bill_selectday);
        assertTrue(shown(MainActivity.Layout_billSelectDay_full));
        chooseDay(R.id.btn_tungay_selectday, 2024, 0, 10);
        // The range 10 to 15 January takes the bills of the 10th and 12th, 54000 + 40000 = 94000,
        // and leaves out the 20th.
        chooseDay(R.id.btn_denngay_selectday, 2024, 0, 15);
        assertEquals("10-01-2024", text(R.id.btn_tungay_selectday));
        assertEquals("2", text(R.id.tv_soluongbill_selectday));
        assertEquals(money(94000), text(R.id.tv_sumtienbill_selectday));
        menu(R.id.menu_switch_select_day);
        ListView merged = v(R.id.lv_Doanhso_selectday);
        assertTrue(shown(merged));
        // Merged TS is 1 + 4 = 5 across the two bills in range.
        ItemchitietHD_preview ts = (ItemchitietHD_preview) merged.getAdapter().getItem(1);
        assertEquals("TS", ts.MaMon);
        assertEquals(5, ts.SLuong);
        menu(R.id.menu_switch_select_day);

        // Row 1 is expected to be the 40000 bill from the 12th.
        tapRow((ListView) v(R.id.lv_Bill_selectday), 1);
        assertTrue(shown(MainActivity.Layout_HD_preview));
        assertEquals(money(40000), text(R.id.tv_bill_finalmoney_pre));
        assertTrue(MainActivity.itemMenu_print_select_day.isVisible());
        menu(R.id.menu_print_select_day);
        assertTrue(shown(MainActivity.Layout_billSelectDay_full));
        // After printing, the chosen-days screen is back, and back from it goes to the dashboard.
        back();
        assertTrue(shown(MainActivity.Layout_Dashboard));
    }
}
