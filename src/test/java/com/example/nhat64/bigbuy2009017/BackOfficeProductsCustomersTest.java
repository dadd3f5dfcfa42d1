/*
 * UI tests, run through the UiDriver helpers, of the settings screens for products, customer
 * groups with their customers, product categories and order notes. Each test logs in as admin and
 * opens a settings entry by number (1 products, 2 customers, 7 categories, 8 notes) before acting.
 * Private helpers act on the dialog now shown (dv, dtap, dtype, msg) or run SQL straight on
 * frag_login_code.database (one, sql), so a test checks both what the screen says and what was
 * stored. The tests expect seeded data: one category "Chung", one group "Khu vực chung" holding
 * "Khách lẻ", and default order notes.
 */
package com.example.nhat64.bigbuy2009017;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.frag.frag_login_code;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings: products, customer groups and customers, categories and order notes. */
public class BackOfficeProductsCustomersTest extends UiDriver {

    /**
     * Looks the id up inside the dialog that is shown now rather than in the activity.
     */
    private View dv(int id) {
        return dialog().findViewById(id);
    }

    private void dtap(int id) {
        tap(dv(id));
    }

    /**
     * Sets the text on the dialog field directly, without going through UiDriver.type.
     */
    private void dtype(int id, String s) {
        ((TextView) dv(id)).setText(s);
    }

    /**
     * Reads the standard android.R.id.message view, the body text of the dialog that is shown.
     */
    private String msg() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Returns the first column of the first row as a string, or null when the query gives no rows;
     * for example "select code from menuitems" on an empty table gives null. The cursor is closed
     * before returning.
     */
    private String one(String sql, String... args) {
        Cursor c = frag_login_code.database.rawQuery(sql, args);
        String s = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return s;
    }

    /**
     * Writes straight to the database to set up states the screens can't reach, such as a deleted
     * product or a bill that holds a code.
     */
    private void sql(String sql) {
        frag_login_code.database.execSQL(sql);
    }

    /** Types a new product into the form and saves it; returns the dialog's message. */
    private String newItem(String code, String name, String price) {
        // The form stays open after saving, so calling newItem several times in a row reuses it;
        // the unit is always "ly".
        type(R.id.edt_mamon_moi, code);
        type(R.id.edt_ten_mon_themmoi, name);
        type(R.id.edt_donvi_themmoi, "ly");
        type(R.id.edt_price, price);
        tap(R.id.btn_save_new_mon);
        return msg();
    }

    private AdapterView<?> productGrid() {
        // The grid is taken as the first child of Layout_Monan_setup.
        return (AdapterView<?>) ((LinearLayout) v(R.id.Layout_Monan_setup)).getChildAt(0);
    }

    @Test
    public void productAddEditDelete() {
        loginAdmin();
        openSetting(1);
        assertTrue(shown(MainActivity.Layout_manager_nhom_loai_sub));
        menu(R.id.menu_cong_new_mon);
        assertEquals("Thêm thành công.", newItem("cf1", "Cà phê", "20000"));
        // The word column holds the code in upper case and the name without diacritics, joined by
        // a bar: cf1 and Cà phê give CF1|Ca phe.
        assertEquals("CF1|Ca phe", one("select word from menuitems where code='CF1'"));
        back();
        assertEquals(1, productGrid().getAdapter().getCount());

        tapRow(productGrid(), 0);
        // Tapping a row opens a dialog whose radio buttons choose between editing and deleting.
        dtap(R.id.radio_suaMon);
        assertTrue(shown(MainActivity.Layout_sua_mon));
        assertEquals("Cà phê", text(R.id.edt_ten_mon_sua));
        type(R.id.edt_price_sua, "25000");
        tap(R.id.btn_save_sua_mon);
        assertEquals("Đã cập nhật món", msg());
        assertEquals("25000", one("select price1 from menuitems where code='CF1'"));
        back();

        tapRow(productGrid(), 0);
        dtap(R.id.radio_xoaMon);
        dtap(R.id.btn_save_xoa_Mon);
        assertEquals(0, productGrid().getAdapter().getCount());
        // one returns null here, so no menuitems row is left at all, not just a row marked
        // deleted.
        assertEquals(null, one("select code from menuitems"));
    }

    @Test
    public void productChecks() {
        loginAdmin();
        openSetting(1);
        menu(R.id.menu_cong_new_mon);
        // A blank or zero price is refused, and a name or code that is only a space counts as
        // missing.
        assertEquals("Kiểm tra lại giá bán", newItem("A1", "Trà", ""));
        assertEquals("Kiểm tra lại giá bán", newItem("A1", "Trà", "0"));
        assertEquals("Chưa có tên món", newItem("A1", " ", "5"));
        assertEquals("Chưa có mã món", newItem(" ", "Trà", "5"));
        assertEquals("Thêm thành công.", newItem("A1", "Trà", "5"));
        // A name already in use is refused even with a new code.
        assertEquals("Tên này đã tồn tại", newItem("A2", "Trà", "5"));
        // Codes compare without regard to case, and the message names the item that holds the
        // code: a1 hits A1, held by Trà.
        assertEquals("Mã món A1 đã được dùng cho Trà.", newItem("a1", "Sữa", "5"));
        // A menuitems row with del=1 stands for a deleted product.
        sql("insert into menuitems (code,name,del) values ('OLD','Cũ',1)");
        // Adding that code again revives the row: del goes to 0 and the name and price take the
        // new values, while the code is stored in upper case as OLD.
        assertEquals("Đã thêm (phục hồi) món", newItem("old", "Mới", "7"));
        assertEquals("0|Mới|7", one("select del||'|'||name||'|'||price1 from menuitems where code='OLD'"));

        // edit: a name another item holds is refused, its own name is kept
        back();
        tapRow(productGrid(), 0);
        dtap(R.id.radio_suaMon);
        type(R.id.edt_ten_mon_sua, "Mới");
        tap(R.id.btn_save_sua_mon);
        // The refusal message carries both Trà, the item being edited, and Mới, the name that OLD
        // already holds.
        assertEquals("Tên này đã tồn tại/Trà/Mới.", msg());
        // Typing back Trà, the item's own name, passes the name check, so the zero price is what
        // gets refused.
        type(R.id.edt_ten_mon_sua, "Trà");
        type(R.id.edt_price_sua, "0");
        tap(R.id.btn_save_sua_mon);
        assertEquals("Kiểm tra lại giá bán", msg());
        back();

        // an item a bill holds is not deleted
        sql("insert into pays (item_codes) values (',X,A1,')");
        tapRow(productGrid(), 0);
        dtap(R.id.radio_xoaMon);
        dtap(R.id.btn_save_xoa_Mon);
        assertEquals("Không xóa được!", toast());
        assertEquals("Trà", one("select name from menuitems where code='A1'"));
    }

    @Test
    public void priceThatIsNoWholeNumberGetsThePriceMessage() {
        loginAdmin();
        openSetting(1);
        menu(R.id.menu_cong_new_mon);
        // 12.5 is not a whole number and gets the same message as a blank or zero price, both when
        // adding and when editing, and the stored price stays 5.
        assertEquals("Kiểm tra lại giá bán", newItem("A1", "Trà", "12.5"));
        assertEquals("Thêm thành công.", newItem("A1", "Trà", "5"));
        back();
        tapRow(productGrid(), 0);
        dtap(R.id.radio_suaMon);
        type(R.id.edt_price_sua, "12.5");
        tap(R.id.btn_save_sua_mon);
        assertEquals("Kiểm tra lại giá bán", msg());
        assertEquals("5", one("select price1 from menuitems where code='A1'"));
    }
    @Test
    public void customerGroupsAndCustomers() {
        loginAdmin();
        openSetting(2);
        LinearLayout groups = v(R.id.Layout_DS_Khuvuc_manager);
        AdapterView<?> grid = v(R.id.Gird_table_of_KV);
        // At the start only the default group exists; each added group becomes a button after it.
        assertEquals(1, groups.getChildCount());
        addGroup("VIP");
        assertEquals("VIP", ((Button) groups.getChildAt(1)).getText().toString());

        // Tapping the group button picks it, so the customer added next goes into VIP.
        tap(groups.getChildAt(1));
        menu(R.id.menu_cong_khuvuc_ban);
        dtap(R.id.radio_themTablex);
        dtype(R.id.edt_tenTableAreax_them, "An");
        dtype(R.id.edt_SDTTableAreax_them, "0901");
        dtap(R.id.btn_save_them_TableAreax);
        assertEquals(1, grid.getAdapter().getCount());

        tapRow(grid, 0);
        dtap(R.id.radio_suaTableAreax);
        assertEquals("0901", ((TextView) dv(R.id.edt_SDTTableAreax_sua)).getText().toString());
        dtype(R.id.edt_tenTableAreax_sua, "Bình");
        dtap(R.id.btn_save_update_TableAreax);
        // code 2 is the new customer's code and area_code 2 is VIP's code.
        assertEquals("Bình|0901|2", one("select name||'|'||SDT||'|'||area_code from tables where code=2"));

        // A long press on a group button opens the same dialog for the group itself, so editing
        // here renames the group.
        groups.getChildAt(1).performLongClick();
        dtap(R.id.radio_suaTableAreax);
        dtype(R.id.edt_tenTableAreax_sua, "Thân thiết");
        dtap(R.id.btn_save_update_TableAreax);
        assertEquals("Thân thiết", ((Button) groups.getChildAt(1)).getText().toString());

        tapRow(grid, 0);
        dtap(R.id.radio_xoaTableAreax);
        assertEquals("Bình", ((TextView) dv(R.id.edt_tenTableAreax_xoa)).getText().toString());
        dtap(R.id.btn_save_xoa_TableAreax);
        assertEquals(0, grid.getAdapter().getCount());
        // The group is deleted only after its customer is gone, after which a single areas row
        // remains.
        groups.getChildAt(1).performLongClick();
        dtap(R.id.radio_xoaTableAreax);
        dtap(R.id.btn_save_xoa_TableAreax);
        assertEquals(1, groups.getChildCount());
        assertEquals("1", one("select count(*) from areas"));
        back();
        assertTrue(shown(MainActivity.Layout_setup));
    }

    @Test
    public void customerChecks() {
        loginAdmin();
        openSetting(2);
        LinearLayout groups = v(R.id.Layout_DS_Khuvuc_manager);
        AdapterView<?> grid = v(R.id.Gird_table_of_KV);
        menu(R.id.menu_cong_khuvuc_ban);
        dtap(R.id.radio_themTablex);
        // With no group picked, adding a customer is refused at once with a toast.
        assertEquals("Chưa xác đjnh khu vực", toast());
        dtap(R.id.radio_themkhux);
        // A group name that already exists, here the default group's name, is refused.
        dtype(R.id.edt_tenTableAreax_them, "Khu vực chung");
        dtap(R.id.btn_save_them_TableAreax);
        assertEquals("Không thêm đuoc", toast());
        dtype(R.id.edt_tenTableAreax_them, "VIP");
        dtap(R.id.btn_save_them_TableAreax);

        // Child 0 is the default group, which takes no new customers.
        tap(groups.getChildAt(0));
        menu(R.id.menu_cong_khuvuc_ban);
        dtap(R.id.radio_themTablex);
        dtype(R.id.edt_tenTableAreax_them, "An");
        dtap(R.id.btn_save_them_TableAreax);
        assertEquals("Không thêm được khách vào khu vực mặc định", toast());

        tap(groups.getChildAt(1));
        menu(R.id.menu_cong_khuvuc_ban);
        dtap(R.id.radio_themTablex);
        // Khách lẻ, the default customer, already exists, so a customer of that name is refused in
        // another group too, and renaming An to it is refused as well.
        dtype(R.id.edt_tenTableAreax_them, "Khách lẻ");
        dtap(R.id.btn_save_them_TableAreax);
        assertEquals("Không thêm đuoc", toast());
        dtype(R.id.edt_tenTableAreax_them, "An");
        dtap(R.id.btn_save_them_TableAreax);
        tapRow(grid, 0);
        dtap(R.id.radio_suaTableAreax);
        dtype(R.id.edt_tenTableAreax_sua, "Khách lẻ");
        dtap(R.id.btn_save_update_TableAreax);
        assertEquals("Tên khách đã có", toast());
        dtap(R.id.btn_close_dlogTableAreax);

        // Renaming VIP to the default group's name is refused, and so is deleting VIP while An is
        // still in it.
        groups.getChildAt(1).performLongClick();
        dtap(R.id.radio_suaTableAreax);
        dtype(R.id.edt_tenTableAreax_sua, "Khu vực chung");
        dtap(R.id.btn_save_update_TableAreax);
        assertEquals("Tên khu vực đã có", toast());
        dtap(R.id.radio_xoaTableAreax);
        dtap(R.id.btn_save_xoa_TableAreax);
        assertEquals("Xóa khách hàng trong khu vuc truoc", toast());
        dtap(R.id.btn_close_dlogTableAreax);

        // The default customer Khách lẻ can't be deleted either.
        tap(groups.getChildAt(0));
        tapRow(grid, 0);
        dtap(R.id.radio_xoaTableAreax);
        dtap(R.id.btn_save_xoa_TableAreax);
        assertEquals("Không xóa được khách mặc định", toast());
        // The refused actions changed nothing: both groups and both customers remain.
        assertEquals("Khu vực chung,VIP", one("select group_concat(name) from areas"));
        assertEquals("Khách lẻ,An", one("select group_concat(name) from tables"));
    }

    private void addGroup(String name) {
        menu(R.id.menu_cong_khuvuc_ban);
        dtap(R.id.radio_themkhux);
        dtype(R.id.edt_tenTableAreax_them, name);
        dtap(R.id.btn_save_them_TableAreax);
    }

    @Test
    public void newCustomerJoinsTheGroupTheLabelShows() {
        loginAdmin();
        openSetting(2);
        LinearLayout groups = v(R.id.Layout_DS_Khuvuc_manager);
        addGroup("Nhóm A");
        // With Nhóm A picked, adding Nhóm B leaves both the label and the pick on Nhóm A, and the
        // new customer joins the group the label shows.
        tap(groups.getChildAt(1));
        addGroup("Nhóm B");
        assertEquals("Nhóm A", text(R.id.tv_ten_kv_dangchon));
        menu(R.id.menu_cong_khuvuc_ban);
        dtap(R.id.radio_themTablex);
        dtype(R.id.edt_tenTableAreax_them, "An");
        dtap(R.id.btn_save_them_TableAreax);
        assertEquals("Nhóm A", one("select a.name from tables t join areas a on a.code=t.area_code where t.name='An'"));

        // a deleted group leaves no group picked
        groups.getChildAt(2).performLongClick();
        dtap(R.id.radio_xoaTableAreax);
        dtap(R.id.btn_save_xoa_TableAreax);
        menu(R.id.menu_cong_khuvuc_ban);
        dtap(R.id.radio_themTablex);
        assertEquals("Chưa xác đjnh khu vực", toast());
    }

    @Test
    public void categories() {
        loginAdmin();
        openSetting(7);
        assertTrue(shown(MainActivity.Layout_manager_nhom_loai));
        AdapterView<?> list = v(R.id.lv_Ten_nhom_chinh_manager);
        // One seeded category exists; the new one gets id 2, which the rename check reads back.
        assertEquals(1, list.getAdapter().getCount());
        menu(R.id.menu_cong_new_nhom_mon);
        dtype(R.id.edt_add_category, "Đồ uống");
        dtap(R.id.btn_save_add_category);
        assertEquals(2, list.getAdapter().getCount());
        // A long press, not a tap, opens the category dialog.
        longPress(list, 1);
        dtap(R.id.radio_changenameMain);
        dtype(R.id.edt_sua_category, "Nước");
        dtap(R.id.btn_save_update_category);
        assertEquals("Nước", one("select name_group from menu_group where id=2"));
        longPress(list, 1);
        dtap(R.id.radio_deleteMain);
        dtap(R.id.btn_save_delete_category);
        assertEquals(1, list.getAdapter().getCount());
        back();
        assertTrue(shown(MainActivity.Layout_setup));
    }

    @Test
    public void categoryChecks() {
        loginAdmin();
        openSetting(7);
        // A product in category 1 keeps that category from being deleted.
        sql("insert into menuitems (code,name,category) values ('A','a',1)");
        AdapterView<?> list = v(R.id.lv_Ten_nhom_chinh_manager);
        menu(R.id.menu_cong_new_nhom_mon);
        dtype(R.id.edt_add_category, " ");
        dtap(R.id.btn_save_add_category);
        assertEquals("Tên Table không hop lệ", toast());
        dtap(R.id.btn_close_dlogCategory);
        longPress(list, 0);
        dtap(R.id.radio_changenameMain);
        dtype(R.id.edt_sua_category, " ");
        dtap(R.id.btn_save_update_category);
        assertEquals("Tên nhóm hàng không phù hợp", toast());
        dtap(R.id.radio_deleteMain);
        dtap(R.id.btn_save_delete_category);
        // The refusal shows in the delete dialog's field rather than as a toast, and the category
        // remains.
        assertEquals("Xóa các món trong nhóm này trước!", ((TextView) dv(R.id.edt_xoa_category)).getText().toString());
        assertEquals("Chung", one("select group_concat(name_group) from menu_group"));
    }

    @Test
    public void orderNotes() {
        loginAdmin();
        // The notes are saved as one bar-separated string in configs under MenuItemExtra.
        openSetting(8);
        assertTrue(shown(MainActivity.Layout_setup_ghichu));
        assertEquals("Ít đường", text(R.id.tv_A));
        assertEquals("Không hành", text(R.id.tv_L));
        type(R.id.tv_A, "");
        type(R.id.tv_L, "Thêm trứng");
        tap(R.id.btn_save_new_ghichu);
        assertTrue(shown(MainActivity.Layout_setup));
        // The emptied first field tv_A is stored as Null and the last field tv_L holds the new
        // text, so the string starts with Null and ends with Thêm trứng.
        String s = one("select string from configs where key='MenuItemExtra'");
        assertTrue(s, s.startsWith("Null|Nhiều đường|") && s.endsWith("|Thêm rau|Thêm trứng"));
    }
}
