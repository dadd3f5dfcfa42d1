/*
 * Exercises printer handling in MainActivity end to end: saving setup, adding IP and Bluetooth
 * printers, deleting them, test prints, and bill printing. IP jobs go to a stubs.PrinterServer on
 * port 9100, and PrinterServer.raster turns each received job into an image. Bluetooth jobs are
 * read from a pipe set as the output of Robolectric's shadow socket. Printing results appear
 * asynchronously, so waitUntil alternates idle() and short sleeps until a condition holds. The
 * server is started on demand in each test and closed after it.
 */
package com.example.nhat64.bigbuy2009017;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.GridView;
import android.view.ViewGroup;

import com.example.nhat64.bigbuy2009017.frag.frag_login_code;
import com.example.nhat64.bigbuy2009017.frag.frag_setup_code;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubs.PrinterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Printers: setup, list, add, delete, test print, printing bills over IP and Bluetooth. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterTest extends UiDriver {
    /**
     * Set only by printer(), and stays null in tests that never start it, which stopPrinter
     * checks.
     */
    PrinterServer printer;

    @After
    public void stopPrinter() throws Exception {
        if (printer != null) printer.close();
    }

    void printer() throws Exception {
        // Each start gets a new temporary directory, so runs share no receipt files.
        printer = PrinterServer.start(9100, Files.createTempDirectory("receipts").toFile());
    }

    void waitUntil(BooleanSupplier ok) throws InterruptedException {
        // Up to 250 rounds of idle() plus a 20 ms sleep, about 5 seconds in all. The final assert
        // turns a timeout into a test failure instead of a hang.
        for (int i = 0; i < 250 && !ok.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(ok.getAsBoolean());
    }

    /** Waits for the n-th job and returns its receipt. */
    BufferedImage job(int n) throws Exception {
        // n is 1-based: job(1) waits for one picture, logs pictures.get(0) and returns the raster
        // of jobs.get(0).
        waitUntil(() -> printer.pictures.size() >= n);
        System.out.println("receipt: " + printer.pictures.get(n - 1));
        return PrinterServer.raster(printer.jobs.get(n - 1));
    }

    /**
     * Returns true at the first pixel whose RGB is 0 (black, ignoring alpha), so an all-white
     * receipt gives false.
     */
    static boolean inked(BufferedImage receipt) {
        for (int y = 0; y < receipt.getHeight(); y++)
            for (int x = 0; x < receipt.getWidth(); x++)
                if ((receipt.getRGB(x, y) & 0xFFFFFF) == 0) return true;
        return false;
    }

    void chooseType(int type) {
        Spinner loai = v(R.id.sp_loaimay_them);
        loai.setSelection(type);
        // The listener is also called by hand with the same position as both position and id, so
        // the form reacts to the chosen type before the next step.
        loai.getOnItemSelectedListener().onItemSelected(loai, null, type, type);
    }

    /** From printer setup: list, add an IP printer, back to setup. */
    void addIpPrinter(String name) {
        menu(R.id.menu_ds_mayin);
        menu(R.id.menu_mayin_them);
        chooseType(0);
        type(R.id.edt_tenmay_them, name);
        type(R.id.edt_diachi_them, "127.0.0.1");
        tap(R.id.btn_saveNewprint);
        back();
    }

    /** Switches a printer on (its spinner shows the only printer) with 80mm paper. */
    void choose(int sw, int paper) {
        ((Switch) v(sw)).setChecked(true);
        ((Spinner) v(paper)).setSelection(1);
    }

    @Test
    public void printerSetupIsSavedOnBackAndSurvivesRestart() {
        loginAdmin();
        openSetting(3);
        assertTrue(shown(v(R.id.Layout_printerSetup)));
        // Leaving setup while no printer exists shows the no-printer toast.
        back();
        assertTrue(ShadowToast.showedToast("Không có máy in nào được cài đặt!"));
        tapRow((ListView) v(R.id.lv_menu_caidat), 3);
        addIpPrinter("Quầy");
        assertTrue(shown(v(R.id.Layout_printerSetup)));
        choose(R.id.switch_inbill, R.id.sp_giaybill);
        // Back from setup saves the switch, the printer and the paper position. The rebuilt
        // activity below must show all three.
        back();
        assertTrue(shown(v(R.id.lv_menu_caidat)));

        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        loginAdmin();
        tap(R.id.btn_daboard_mayin);
        assertTrue(shown(v(R.id.Layout_printerSetup)));
        assertTrue(((Switch) v(R.id.switch_inbill)).isChecked());
        assertFalse(((Switch) v(R.id.switch_inbep)).isChecked());
        assertEquals("Quầy", ((Spinner) v(R.id.sp_tenmayinbill)).getSelectedItem());
        assertEquals(1, ((Spinner) v(R.id.sp_giaybill)).getSelectedItemPosition());
    }

    @Test
    public void addPrinterByIpRefusesBadInputAndInternal5501() {
        loginAdmin();
        openSetting(3);
        menu(R.id.menu_ds_mayin);
        menu(R.id.menu_mayin_them);
        assertTrue(shown(v(R.id.Layout_printerAdd)));
        // Type 2 shows the incompatibility message and disables the save button.
        chooseType(2);
        assertEquals("Thiết bị này không tương thích máy in 5501!", text(R.id.tv_thongbao_newPrinter));
        assertFalse(v(R.id.btn_saveNewprint).isEnabled());
        chooseType(0);
        // A missing name, and then the too-short address "12", are both refused with the same
        // message.
        type(R.id.edt_diachi_them, "192.168.1.9");
        tap(R.id.btn_saveNewprint);
        assertEquals("Tên / địa chỉ máy không hợp lệ", text(R.id.tv_thongbao_newPrinter));
        type(R.id.edt_tenmay_them, "Bếp");
        type(R.id.edt_diachi_them, "12");
        tap(R.id.btn_saveNewprint);
        assertEquals("Tên / địa chỉ máy không hợp lệ", text(R.id.tv_thongbao_newPrinter));
        type(R.id.edt_diachi_them, "192.168.1.9");
        tap(R.id.btn_saveNewprint);
        assertTrue(shown(v(R.id.layout_listPrinter)));
        ListView list = v(R.id.lv_listPrinter);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Bếp", frag_setup_code.arrayList_item_Printer.get(0).Tenmay);
        assertEquals("192.168.1.9", frag_setup_code.arrayList_item_Printer.get(0).Diachi);
        // The saved printer keeps type 0, the type chosen before saving.
        assertEquals(0, frag_setup_code.arrayList_item_Printer.get(0).Loai_may);
    }

    @Test
    public void longPressAndMenuDeleteAPrinter() {
        loginAdmin();
        openSetting(3);
        addIpPrinter("Bếp");
        menu(R.id.menu_ds_mayin);
        ListView list = v(R.id.lv_listPrinter);
        // Calling the long-click listener directly with a freshly built row makes the delete menu
        // item visible.
        AdapterView.OnItemLongClickListener press = list.getOnItemLongClickListener();
        press.onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(MainActivity.itemMenu_mayin_xoa.isVisible());
        menu(R.id.menu_mayin_xoa);
        assertEquals("Xóa máy in: Bếp", shadowOf((android.app.AlertDialog) dialog()).getMessage().toString());
        answer(YES);
        assertEquals(0, list.getAdapter().getCount());
        // The row is gone from the printer table as well as from the list.
        assertEquals(0, frag_login_code.database.rawQuery("select * from printer", null).getCount());
    }

    @Test
    public void testPrintOnKitchenAndBillPrinters() throws Exception {
        printer();
        loginAdmin();
        openSetting(3);
        addIpPrinter("Quầy");
        choose(R.id.switch_inbep, R.id.sp_giaybep);
        ((Spinner) v(R.id.sp_giaybep)).setSelection(0);
        tap(R.id.btn_in_thu_bep);
        assertEquals(" In th\u01b0\u0309 tha\u0300nh c\u00f4ng ma\u0301y in b\u00ea\u0301p", text(R.id.tv_noidung_in_thu));
        BufferedImage kitchen = job(1);
        assertEquals(384, kitchen.getWidth());
        assertTrue(inked(kitchen));
        choose(R.id.switch_inbill, R.id.sp_giaybill);
        tap(R.id.btn_in_thu_bill);
        assertEquals(576, job(2).getWidth());
        // With the server closed, the third print cannot connect and must show a connection-error
        // toast with the address.
        printer.close();
        tap(R.id.btn_in_thu_bill);
        waitUntil(() -> ShadowToast.showedToast("Lỗi kết nối máy in: 127.0.0.1"));
    }

    @Test
    public void billsArePrintedWithTheFooterMessages() throws Exception {
        printer();
        loginAdmin();
        tap(R.id.btn_daboard_caidat);
        // Row 6 of the settings list holds the two footer messages.
        tapRow((ListView) v(R.id.lv_menu_caidat), 6);
        type(R.id.edt_thongdiep1_incuoihoadon, "Cảm ơn, hẹn gặp lại");
        type(R.id.edt_thongdiep2_incuoihoadon, "Wifi: banhang123");
        tap(R.id.btn_xacnhan_thongdiep_incuoihoadon);
        back();
        tapRow((ListView) v(R.id.lv_menu_caidat), 3);
        addIpPrinter("Quầy");
        choose(R.id.switch_inbill, R.id.sp_giaybill);
        back();
        back();

        frag_login_code.database.execSQL("insert into menuitems (code,name,unit,price1) values ('CF','Cà phê','ly',25000)");
        // Seeds two cups on table_code 0, which the test reaches through row 0 of the second child
        // of the table layout.
        frag_login_code.database.execSQL("insert into orderitems (table_code,menuitem_code,extrainfo,price,offprice,count,service,new,accept,time) values (0,'CF','',25000,0,2,0,2,0,datetime())");
        tap(R.id.btn_daboard_banhang);
        tapRow((GridView) ((ViewGroup) v(R.id.Layout_table_khuvuc)).getChildAt(1), 0);
        tap(R.id.btn_thanh_toan);
        assertEquals("Cảm ơn, hẹn gặp lại", text(R.id.tv_bill_footer1_pre));
        assertEquals("Wifi: banhang123", text(R.id.tv_bill_footer2_pre));
        menu(R.id.menu_print_bill);
        answer(YES);
        BufferedImage bill = job(1);
        assertEquals(576, bill.getWidth());
        // A bill with an item and two footers is expected to be taller than 200 pixel rows.
        assertTrue(bill.getHeight() > 200);

        back();
        back();
        tap(R.id.btn_daboard_bill_today);
        tapRow((ListView) v(R.id.lv_Bill_today), 0);
        menu(R.id.menu_print_to_day);
        // Reprinting the same bill from today's list must give a receipt of the same height.
        assertEquals(bill.getHeight(), job(2).getHeight());
    }

    @Test
    public void bluetoothPrinterIsFoundConnectedAndPrints() throws Exception {
        // The adapter is enabled with one bonded device, 'MTP-II'. A second device, 'Loa', is
        // reported only through an ACTION_FOUND broadcast.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice paired = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(paired).setName("MTP-II");
        shadowOf(adapter).setBondedDevices(Collections.singleton(paired));
        BluetoothDevice found = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(found).setName("Loa");
        // The socket made here only serves to set the output stream. The test relies on the app's
        // socket to the same device writing into this pipe, which buffers 1 << 20 = 1,048,576
        // bytes.
        BluetoothSocket socket = paired.createRfcommSocketToServiceRecord(UUID.randomUUID());
        PipedInputStream printed = new PipedInputStream(1 << 20);
        shadowOf(socket).setOutputStream(new PipedOutputStream(printed));
        // Clears the static service so this test starts without one left over from another test.
        frag_setup_code.mBluetoothService = null;

        loginAdmin();
        openSetting(3);
        menu(R.id.menu_ds_mayin);
        menu(R.id.menu_mayin_them);
        chooseType(1);
        tap(R.id.btn_show_searchBluetooth);
        // The scan button starts DeviceListActivity for result, and that activity is built
        // separately from the captured intent.
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(DeviceListActivity.class.getName(), scan.intent.getComponent().getClassName());
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, scan.intent).setup().get();
        list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        idle();
        ListView devices = (ListView) list.findViewById(R.id.lv_devices);
        // Row 0 is the bonded device. Row 1 is the broadcast one, shown as name, newline, address.
        assertEquals("Loa\n66:77:88:99:AA:BB", devices.getAdapter().getItem(1));
        tapRow(devices, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Handing the result back fills the name and address fields and starts a connection to the
        // device.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("MTP-II", text(R.id.edt_tenmay_them));
        assertEquals("00:11:22:33:44:55", text(R.id.edt_diachi_them));
        waitUntil(() -> ShadowToast.showedToast("Đã kết nối: MTP-II"));
        // State 3 follows the connected toast; after the link is lost below, it reads 1.
        assertEquals(3, frag_setup_code.mBluetoothService.getState());

        tap(R.id.btn_saveNewprint);
        back();
        choose(R.id.switch_inbill, R.id.sp_giaybill);
        ((Spinner) v(R.id.sp_giaybill)).setSelection(0);
        tap(R.id.btn_in_thu_bill);
        // The test reads the bytes available right after the tap and decodes them as a 384-wide
        // raster for paper position 0.
        byte[] job = new byte[printed.available()];
        printed.read(job);
        assertEquals(384, PrinterServer.raster(job).getWidth());

        // error paths: a write that fails, a lost link, a printer that can't be reached
        printed.close();
        // With the pipe's reading end closed, the next write fails and must show the send-failure
        // toast.
        tap(R.id.btn_in_thu_bill);
        waitUntil(() -> ShadowToast.showedToast("Không gửi được dữ liệu đến máy in"));
        // Closing the socket's input feeder leads to the lost-link toast and state 1.
        shadowOf(socket).getInputStreamFeeder().close();
        waitUntil(() -> ShadowToast.showedToast("Bluetooth mất kết nối"));
        assertEquals(1, frag_setup_code.mBluetoothService.getState());
        // A new activity retries the saved Bluetooth printer at login: it first shows the
        // connecting toast, then the cannot-connect toast.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        loginAdmin();
        assertTrue(ShadowToast.showedToast("Đang kết nối đến:00:11:22:33:44:55"));
        waitUntil(() -> ShadowToast.showedToast("Không thể kết nối máy in Bluetooth"));
    }

    @Test
    public void bluetoothPrinterIsConnectedAgainAfterTheScreenIsRecreated() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("MTP-II");
        // Inserts a Bluetooth printer (loai 1) named as the bill printer, so login connects to it
        // without the add screen.
        frag_login_code.database.execSQL("insert into printer (name,adress,loai,inbep,inbill,giaybep,giaybill) values ('MTP-II','00:11:22:33:44:55',1,'','MTP-II',0,0)");
        frag_setup_code.mBluetoothService = null;
        loginAdmin();
        waitUntil(() -> ShadowToast.showedToast("Đã kết nối: MTP-II"));

        // ShadowBluetoothDevice.reset lets the socket created below take the new link.
        // ShadowToast.reset clears the earlier connected toast, so the wait below needs a fresh
        // one.
        a = app.recreate().get();
        // the printer takes the new link on a new socket
        ShadowBluetoothDevice.reset();
        ShadowToast.reset();
        PipedInputStream printed = new PipedInputStream(1 << 20);
        shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).setOutputStream(new PipedOutputStream(printed));
        loginAdmin();
        waitUntil(() -> ShadowToast.showedToast("Đã kết nối: MTP-II"));
        tap(R.id.btn_daboard_mayin);
        tap(R.id.btn_in_thu_bill);
        // Bytes in the new pipe show that the test print went over the reconnected socket.
        assertTrue(printed.available() > 0);
    }
}
