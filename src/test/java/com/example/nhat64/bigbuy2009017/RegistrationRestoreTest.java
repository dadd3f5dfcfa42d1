/*
 * These tests cover the registration form and the restore from backup, both reached from the
 * settings menu. Before each test, RegisterServer is started on a free port and given a fresh
 * temporary directory, and the JVM's HTTP proxy properties point at it. Each test also logs in as
 * admin and opens settings. The registration tests fill the form, tap request and poll the result
 * label until it leaves its busy text. The restore tests write per-device JSON files into that
 * directory, start a restore, then compare the four result labels and the app's tables.
 */
package com.example.nhat64.bigbuy2009017;

import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.ListView;

import com.example.nhat64.bigbuy2009017.frag.frag_login_code;
import com.example.nhat64.bigbuy2009017.item.ItemCategory;
import com.example.nhat64.bigbuy2009017.item.ItemKhuvuc;
import com.example.nhat64.bigbuy2009017.item.ItemMonAn_noimage;
import com.example.nhat64.bigbuy2009017.item.ItemTable;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.RegisterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Registration request and restore from backup, against the register.example stand-in. */
public class RegistrationRestoreTest extends UiDriver {
    /**
     * The text both registration tests expect in the result label when the server does not accept
     * the device.
     */
    static final String REFUSED = "Máy này chưa đăng ký, hãy nhập đủ thông tin và đăng ký";
    HttpServer server;
    File data;

    @Before
    public void startServer() throws Exception {
        // A new directory for each test keeps backups written by one test away from the next;
        // restoreWithNoBackupReportsItAndKeepsTheTables needs it empty.
        data = Files.createTempDirectory("backup").toFile();
        // Port 0 lets the system choose a free port; the port actually bound is read back from
        // getAddress on the following lines.
        server = RegisterServer.start(0, data.getPath());
        // Java's default HTTP stack reads these JVM-wide properties, so plain HTTP requests are
        // sent to the local server whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Every test begins on the settings menu, which needs a logged-in user.
        loginAdmin();
        tap(R.id.btn_daboard_caidat);
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once, without waiting for exchanges still in progress.
        server.stop(0);
        // The properties belong to the whole JVM, so they are cleared to keep later tests from
        // sending HTTP through a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Polls the main looper until the field's text is no longer {@code busy} (or empty). */
    String waitFor(int id, String busy) throws InterruptedException {
        // 250 rounds of 20 ms sleep give roughly five seconds, plus the idling time, before the
        // test fails.
        for (int i = 0; i < 250; i++) {
            // Running the main looper first lets UI updates posted by the request's callback reach
            // the label before it is read.
            idle();
            String t = text(id);
            // Empty text also counts as waiting, so with busy "" (as restore uses) this returns on
            // the first non-empty text.
            if (t.length() > 0 && !t.equals(busy)) return t;
            Thread.sleep(20);
        }
        // fail throws an AssertionError, so the return below only satisfies the compiler.
        fail("no answer in " + id);
        return null;
    }

    void openRegistration() {
        tapRow((ListView) v(R.id.lv_menu_caidat), 0);
        assertTrue(shown(v(R.id.Layout_dangky)));
    }

    int count(String sql) {
        // Reads the app's own static database, so the count reflects exactly what the app wrote;
        // the cursor is closed before returning.
        Cursor c = frag_login_code.database.rawQuery(sql, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void registrationIsRefusedByTheLicenceServer() throws Exception {
        openRegistration();
        type(R.id.edt_tenquan, "Quán Mới");
        type(R.id.edt_ten_dangky, "Anh Ba");
        type(R.id.edt_diachi, "1 Lê Lợi");
        type(R.id.edt_sodienthoai, "0909");
        tap(R.id.btn_request);
        assertEquals(REFUSED, waitFor(R.id.tv_ketquaServer, "Chờ xử lý...."));
        // A refused registration must leave no 'banquyen' row in configs.
        assertEquals(0, count("select * from configs where key='banquyen'"));
    }

    @Test
    public void blankFieldSendsNothingUnlessRestoreIsTicked() throws Exception {
        openRegistration();
        type(R.id.edt_tenquan, "Quán Mới");
        tap(R.id.btn_request);
        // With only the shop name filled in, the label shows the incomplete-input message instead
        // of the busy text.
        assertEquals("Chưa nhập đầy đủ thông tin", waitFor(R.id.tv_ketquaServer, "Chờ xử lý...."));
        // With the restore box ticked, the same incomplete form is accepted and the server's
        // refusal comes back.
        tap(v(R.id.checkbox_phuchoi));
        assertTrue(((CheckBox) v(R.id.checkbox_phuchoi)).isChecked());
        tap(R.id.btn_request);
        assertEquals(REFUSED, waitFor(R.id.tv_ketquaServer, "Chờ xử lý...."));
        assertEquals(0, count("select * from configs where key='banquyen'"));
    }

    void restore() throws Exception {
        // Settings row 5 opens the backup screen, and row 0 of its list starts the restore. The
        // confirmation is answered with YES, which is BUTTON_NEGATIVE in this app.
        tapRow((ListView) v(R.id.lv_menu_caidat), 5);
        assertTrue(shown(MainActivity.Layout_backup));
        tapRow((ListView) v(R.id.lv_backup_data), 0);
        answer(YES);
        // The category label is the last of the four result labels the tests read, so waiting
        // until it has any text is taken as the end of the restore.
        waitFor(R.id.hienthiketqua_Restorenhom_mon, "");
    }

    void backup(String key, Object items) throws Exception {
        // Each device's backups sit in a subdirectory named by the serial the app reports, with
        // one Gson list per key in <key>.json.
        File dir = new File(data, MainActivity.f_setup.get_mac_address_serial());
        dir.mkdirs();
        Files.write(new File(dir, key + ".json").toPath(), new Gson().toJson(items).getBytes("UTF-8"));
    }

    @Test
    public void restoreReplacesTheFourTablesWithTheBackup() throws Exception {
        // The four keys map to menuitems, areas, tables and menu_group, checked below: 2 items, 2
        // areas, 1 customer and 1 group.
        backup("menuversion", Arrays.asList(new ItemMonAn_noimage("CF1", "Cà phê", "ly", "20000", "", "0", "", "0", 2),
                new ItemMonAn_noimage("TS", "Trà sữa", "ly", "25000", "", "0", "", "0", 2)));
        backup("areaversion", Arrays.asList(new ItemKhuvuc(1, "Khu vực chung"), new ItemKhuvuc(2, "Tầng 2")));
        backup("tableversion", Arrays.asList(new ItemTable("Anh Nam", "5", "3", 0, "0909", 1)));
        backup("categoryversion", Arrays.asList(new ItemCategory(2, "Đồ uống")));
        restore();
        assertEquals("Đã phục hồi 2 mặt hàng", text(R.id.hienthiketqua_RestoreMon));
        assertEquals("Đã phục hồi 2 nhóm khách hàng", text(R.id.hienthiketqua_RestoreKV));
        assertEquals("Đã phục hồi 1 khách hàng", text(R.id.hienthiketqua_Restorekhach));
        assertEquals("Đã phục hồi 1 nhóm hàng", text(R.id.hienthiketqua_Restorenhom_mon));
        // The backup holds the price as the string "20000", but the restored price1 still matches
        // the number 20000.
        assertEquals(2, count("select * from menuitems where (code='CF1' and name='Cà phê' and price1=20000) or code='TS'"));
        // The totals equal the backup sizes. The default table 1 and group 1, which the no-backup
        // test shows exist before a restore, are gone, so a restore replaces the rows instead of
        // adding to them.
        assertEquals(2, count("select * from menuitems"));
        assertEquals(1, count("select * from areas where code=2 and name='Tầng 2'"));
        assertEquals(2, count("select * from areas"));
        assertEquals(1, count("select * from tables"));
        assertEquals(1, count("select * from tables where code=5 and name='Anh Nam' and SDT='0909'"));
        assertEquals(1, count("select * from menu_group"));
        assertEquals(1, count("select * from menu_group where id=2 and name_group='Đồ uống'"));
    }

    @Test
    public void restoreWithNoBackupReportsItAndKeepsTheTables() throws Exception {
        restore();
        String mamay = MainActivity.f_setup.get_mac_address_serial();
        // With nothing in the directory, each key reports its own error naming the key and the
        // device serial.
        assertEquals("Lỗi phục hồi: Không có dữ liệu sao lưu menuversion của máy " + mamay, text(R.id.hienthiketqua_RestoreMon));
        assertEquals("Lỗi phục hồi: Không có dữ liệu sao lưu areaversion của máy " + mamay, text(R.id.hienthiketqua_RestoreKV));
        assertEquals("Lỗi phục hồi: Không có dữ liệu sao lưu tableversion của máy " + mamay, text(R.id.hienthiketqua_Restorekhach));
        assertEquals("Lỗi phục hồi: Không có dữ liệu sao lưu categoryversion của máy " + mamay, text(R.id.hienthiketqua_Restorenhom_mon));
        // After a failed restore the default rows for area 1, table 1 and group 1 are still there,
        // so nothing was deleted.
        assertEquals(1, count("select * from areas where code=1"));
        assertEquals(1, count("select * from tables where code=1"));
        assertEquals(1, count("select * from menu_group where id=1"));
    }
}
