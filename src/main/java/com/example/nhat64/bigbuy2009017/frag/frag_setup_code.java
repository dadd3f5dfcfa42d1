/*
 * Drives the app's settings screen: a menu list whose positions open registration, printer setup,
 * the receipt footer messages or other managers owned by MainActivity, with backPress walking the
 * nested views back out. Printer configuration lives in a SQLite printer table:
 * getPrinterlist_andSetting reads it into the shared static lists and flags,
 * loadgiaodien_caidat_mayin copies those into the spinners and switches, and savePrintSetting
 * writes the choices back and reloads. Bluetooth printers are found through DeviceListActivity and
 * reached through one static BluetoothService that reports to mHandler. A built-in printer reports
 * through the ZKC service handler from getHandler, and registration is a background POST whose
 * reply is shown in a label.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterPrinter;
import com.example.nhat64.bigbuy2009017.BluetoothService;
import com.example.nhat64.bigbuy2009017.DeviceListActivity;
import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.User;
import com.example.nhat64.bigbuy2009017.item.Item_printer;
import com.example.nhat64.bigbuy2009017.kiemtra_dangky;
import com.example.nhat64.bigbuy2009017.libs.MessageCenter;
import com.smartdevice.aidl.IZKCService;
import com.zkc.baseLibrary.ZkcManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class frag_setup_code extends Fragment {
/**
 * Menu adapter for lv_load_item; its nine entries are built in onCreateView, and their order is
 * the position that selectMenusetup switches on.
 */
public static ArrayAdapter adapter;
  ListView  lv_load_item,lv_list_printer;
    private static final String CHINESE = "GBK";
    private static boolean is58mm = true;
    /**
     * what codes that mHandler switches on for messages from BluetoothService; DEVICE_NAME and
     * TOAST below are the Bundle keys it reads from msg.getData().
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_CONNECTION_LOST = 6;
    public static final int MESSAGE_UNABLE_CONNECT = 7;
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    private static final boolean DEBUG = true;
    /**
     * Request codes passed to startActivityForResult and told apart again in onActivityResult.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    /**
     * Device model reported by the ZKC service once it binds; the add-printer spinner only allows
     * the internal printer type when this equals 5501, so it stays 0 until that bind message
     * arrives.
     */
    public int support_5501printer = 0;
    Handler mhanlder5501 = null;
    /**
     * Set only by the bind message in handleStateMessage5501; printPic calls it, so printing
     * before that message arrives dereferences null.
     */
    IZKCService mIzkcService = null;
    private Button testButton = null;
    private Button btnScanButtonMain = null;
    private Button btnClose = null;
    private TextView mTitle;

    private String mConnectedDeviceName = null;
    public BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Static, so one connection is shared by every instance and outlives a single view; onDestroy
     * stops it and sets it back to null.
     */
    public static BluetoothService mBluetoothService;
    private static final String TAG = "MainActivity";

    /* for printer*/

    LinearLayout layout_dangky_soft,layout_printerSetup,layout_printerAdd,layout_printerList;
    EditText edt_diachimay_them,edt_tenmay_them;
    TextView tv_thongbao_newPrinter;
    Spinner sp_loaimay_them;
    AdapterPrinter adapter_listprinter;
    /**
     * Shared printer state filled by getPrinterlist_andSetting: one Item_printer per table row,
     * and in the same order the bare names that feed both printer-name spinners.
     */
    public static ArrayList<Item_printer> arrayList_item_Printer= new ArrayList<Item_printer>();
    public static ArrayList<String> arrayList_stringPname= new ArrayList<>();
    /**
     * Rebuilt on each loadgiaodien_caidat_mayin call over arrayList_stringPname, so the spinners
     * show whatever that list held at the last reload.
     */
    public ArrayAdapter<String> adapter_Pname;
    /**
     * Static kitchen (bep) and bill print settings read by other screens; the index_tenin* values
     * are spinner positions into arrayList_stringPname, with -1 meaning no printer is assigned.
     */
    public static int index_loaiinbep = 0, index_loaiinbill = 0;
    public static String teninbep = "";
    public static String teninbill = "";
    public static String diachi_inbep = "",diachi_inbil = "";
    public static int index_teninbep=-1, index_teninbill=-1, index_giaybep=0,index_giaybill=0;
    public static boolean turnonBillprint = false, turnonBepprint = false;

    Spinner sp_mayinbep,sp_giaybep,sp_mayinbill,sp_giaybill;
    Switch sw_bep, sw_bill;
    Button btn_inthu_bep, btn_inthu_bill,btn_saveNewprinter;
    LinearLayout layout_inthu;
    TextView tv_inthu;



    ImageView imageViewPicture;
    EditText editText;

    /*for 5501 print */

    protected Handler getHandler() {
        // Lazily creates the ZKC handler; onCreateView calls this before it hands mhanlder5501 to
        // ZkcManager, so that field is non-null when passed.
        if (mhanlder5501 == null) {
            mhanlder5501 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    handleStateMessage5501(msg);
                }
            };
        }
        return mhanlder5501;
    }

    // status codes sent by the ZKC printer service
    protected void handleStateMessage5501(Message message) {
        // Only the bind message (17) stores the service and reads the device model; 22 and 18 only
        // show toasts, and 21 reads a string it does not use.
        switch (message.what) {
            case 22:
                Toast.makeText(getActivity(), "printer_link_timeout", Toast.LENGTH_SHORT).show();
                break;
            case 17:
                Toast.makeText(getActivity(), "service_bind_success", Toast.LENGTH_SHORT).show();
                mIzkcService = (IZKCService) message.obj;
                // The link to the printer starts right after the service object is kept, and the
                // model query follows; a RemoteException leaves support_5501printer unchanged.
                ZkcManager.getInstance().beginLinkToPrinter();
                try {
                   support_5501printer = mIzkcService.getDeviceModel();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case 18:
                Toast.makeText(getActivity(), "service_bind_fail", Toast.LENGTH_SHORT).show();
                break;
            case 21:
                String s=(String)message.obj;

                break;
        }
    }

    /**
     * Sends a bitmap to the ZKC service; a null bitmap returns at once, and a RemoteException is
     * only logged.
     */
    public void printPic(Bitmap bitmap) {
        if (bitmap != null) {
        } else {
            return;
        }
        try {

            mIzkcService.printBitmap(bitmap);

        } catch (RemoteException e) {
            Log.e("", "Remote service is not connected...");
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // With Bluetooth on, set up the service if it does not exist yet
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
        } else {
            // The service is only created when Bluetooth is already on and none exists yet;
            // otherwise it is created later, when the enable request succeeds or a connection is
            // made.
            if (mBluetoothService == null)
                KeyListenerInit();
        }
    }

    /**
     * Restarts the shared service only from STATE_NONE, so a service that is already listening or
     * connected is left alone on resume.
     */
    public synchronized void onResume() {
        super.onResume();
        if (mBluetoothService != null) {
            // Only if the state is STATE_NONE, do we know that we haven't
            // started already
            if (mBluetoothService.getState() == BluetoothService.STATE_NONE) {
                // Start the Bluetooth chat services
                mBluetoothService.start();
            }
        }
    }

    public synchronized void onPause() {
        super.onPause();
        if (DEBUG)
            Log.e(TAG, "- ON PAUSE -");
    }

    public void onStop() {
        super.onStop();
        if (DEBUG)
            Log.e(TAG, "-- ON STOP --");
    }

    public void onDestroy() {
        super.onDestroy();
        if (mBluetoothService != null)
            mBluetoothService.stop();
        // It reports to this fragment's handler, so the next screen makes its own.
        mBluetoothService = null;
        if (DEBUG)
            Log.e(TAG, "--- ON DESTROY ---");
    }

    /**
     * Receives BluetoothService status; each case only logs or shows a toast, and
     * MESSAGE_DEVICE_NAME also keeps the connected device name.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if (DEBUG)
                        Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    break;

                case MESSAGE_DEVICE_NAME:
                    //Get connected device name
                    mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(getActivity(), "Đã kết nối: " + mConnectedDeviceName,
                            Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_TOAST:
                    Toast.makeText(getActivity(),
                            msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_CONNECTION_LOST:
                    Toast.makeText(getActivity(), "Bluetooth mất kết nối", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case MESSAGE_UNABLE_CONNECT:
                    Toast.makeText(getActivity(),
                            "Không thể kết nối máy in Bluetooth", Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Creates the shared service bound to mHandler without calling start; onResume starts it later
     * if it is still in STATE_NONE.
     */
    private void KeyListenerInit() {
        mBluetoothService = new BluetoothService(getActivity(), mHandler);
    }

    /**
     * Handles the two requests launched from this fragment: a device picked in DeviceListActivity,
     * or the answer to the Bluetooth enable prompt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DEBUG)
            Log.d(TAG, "onActivityResult " + resultCode);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned extra holds the device name and MAC together: the last 17
                    // characters are the address and everything before one separator character is
                    // the name, e.g. "P58\n00:11:22:33:44:55" (length 21) gives address
                    // "00:11:22:33:44:55" and name "P58".
                    String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    String newdiachi =  address.substring(address.length() - 17);
                    String newtenmay =  address.substring(0,address.length()-18);
                    // Only a well-formed address fills the add-printer fields and starts a
                    // connection; otherwise the result is ignored.
                    if (BluetoothAdapter.checkBluetoothAddress(newdiachi))
                    {       BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(newdiachi);
                        edt_tenmay_them.setText(newtenmay);
                        edt_diachimay_them.setText(newdiachi);
                        if (mBluetoothService == null) {
                            mBluetoothService = new BluetoothService(getActivity(), mHandler);
                            mBluetoothService.start();
                        }
                        if (mBluetoothService != null) {
                            // A service still in STATE_NONE is started and break leaves the switch
                            // without connecting; only a service already past STATE_NONE connects
                            // to the picked device here.
                            if (mBluetoothService.getState() == BluetoothService.STATE_NONE) {
                                mBluetoothService.start();
                                break;
                            }
                            mBluetoothService.connect(device);
                        }
                    }
                }
                break;
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    // After the user turns Bluetooth on, only the service object is created; the
                    // user has to scan or print again to connect.
                    KeyListenerInit();
                } else {
                    Toast.makeText(getActivity(), "Bluetooth không được kích hoạt", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    Button btn_request_server;
    EditText edt_tenquan_request,edt_diachi_request,edt_nguoi_dangky_request,edt_sodienthoai_request;
    CheckBox checkBox_phuchoi;
    TextView ketquadangky;

    /**
     * Builds the device identifier sent as "mamay" in the registration POST: a fixed prefix
     * followed by the Settings.Secure ANDROID_ID; the Wi-Fi connection info fetched here is not
     * used in the result.
     */
    public String get_mac_address_serial()
    {
        WifiManager wifiMan = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiMan.getConnectionInfo();
        return "bbShop"+ Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Hides the six sub-views of this screen; callers then show the one they want, so exactly one
     * is visible afterward.
     */
    void hideAllSetupLayout()
    {
        layout_dangky_soft.setVisibility(View.GONE);
        layout_printerSetup.setVisibility(View.GONE);
        layout_printerAdd.setVisibility(View.GONE);
        layout_printerList.setVisibility(View.GONE);
        lv_load_item.setVisibility(View.GONE);
        layout_thongdiep_cuoihoadon.setVisibility(View.GONE);
    }
    /**
     * Moves one step back and checks views in a fixed order: add form to printer list, printer
     * list to printer setup, setup or message or registration views to the menu, and the menu
     * itself back to the dashboard.
     */
    public void backPress()
    {
        // The add form is checked first because it sits above the printer list; returning here
        // keeps the later checks from also firing.
        if(layout_printerAdd.getVisibility()==View.VISIBLE)
        {
            hideAllSetupLayout();
            layout_printerList.setVisibility(View.VISIBLE);
            MainActivity.actionBar.setTitle("Danh sách máy in");
            MainActivity.hide_all_item_actionbar();
            MainActivity.itemMenu_mayin_cong.setVisible(true);
            return;
        }

        // Going back from the list reloads the printer table before filling the spinners, because
        // showListPrinter left the static settings at their defaults.
        if(layout_printerList.getVisibility()==View.VISIBLE)
        {
            hideAllSetupLayout();
            layout_printerSetup.setVisibility(View.VISIBLE);
            MainActivity.actionBar.setTitle("Cài đặt in bill- bếp");
            getPrinterlist_andSetting();
            MainActivity.hide_all_item_actionbar();
            loadgiaodien_caidat_mayin();
            MainActivity.itemMenu_ds_mayin.setVisible(true);
            return;
        }
        if(layout_dangky_soft.getVisibility()==View.VISIBLE)
        {
            layout_dangky_soft.setVisibility(View.GONE);
            lv_load_item.setVisibility(View.VISIBLE);
            MainActivity.actionBar.setTitle("Cài đặt");
        }
        else
            if(layout_printerSetup.getVisibility()==View.VISIBLE)
        {
            // Leaving printer setup always tries to save; with no printers the save fails and a
            // toast appears, but navigation still goes ahead.
            boolean kq = savePrintSetting();
            if(kq==false)
            {
                Toast.makeText(getActivity(), "Chưa luu duodc cài đặt máy in", Toast.LENGTH_SHORT).show();
            }
            // A user whose type lacks the setup permission code came here straight from the
            // dashboard, so back returns to the dashboard instead of the settings menu.
            if(!User.type.contains(MainActivity.f_dashboard.phanquyen_caidat))
            {
                MainActivity.actionBar.hide();
                MainActivity.Layout_setup.setVisibility(View.GONE);
                MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
                return;
            }
            MainActivity.itemMenu_ds_mayin.setVisible(false);
            layout_printerSetup.setVisibility(View.GONE);
            lv_load_item.setVisibility(View.VISIBLE);
            MainActivity.actionBar.setTitle("Cài đặt");
        }
        else
        if(layout_thongdiep_cuoihoadon.getVisibility()==View.VISIBLE)
        {
            layout_thongdiep_cuoihoadon.setVisibility(View.GONE);
            lv_load_item.setVisibility(View.VISIBLE);
            MainActivity.actionBar.setTitle("Cài đặt");
        }
        else
        {
            // No sub-view is open, so back leaves the settings screen for the dashboard and resets
            // it to show the menu next time.
            MainActivity.actionBar.hide();
            layout_dangky_soft.setVisibility(View.GONE);
            lv_load_item.setVisibility(View.VISIBLE);
            MainActivity.Layout_setup.setVisibility(View.GONE);
            MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Maps a menu position (0 to 8, in the order of the list built in onCreateView) to its view;
     * 0, 3 and 6 open views inside this fragment, while the others hide Layout_setup and show a
     * layout owned by MainActivity.
     */
    public void selectMenusetup(int i)
    {
        if(i==0)
        {   MainActivity.actionBar.setTitle("Đăng ký phần mềm");
            layout_dangky_soft.setVisibility(View.VISIBLE);
            lv_load_item.setVisibility(View.GONE);
        }
        if(i==1)
        {   MainActivity.actionBar.setTitle("Sản phẩm - mặt hàng");
            MainActivity.hide_all_item_actionbar();
            MainActivity.itemMenu_them_mon.setVisible(true);

            MainActivity.Layout_setup.setVisibility(View.GONE);
            // Renew_layout runs before the product layout is made visible, so it opens already
            // refreshed.
            MainActivity.f_nhom_loai_sub_code.Renew_layout();
            MainActivity.Layout_manager_nhom_loai_sub.setVisibility(View.VISIBLE);
        }
        if(i ==2)
        {
            MainActivity.actionBar.setTitle("Khách hàng");
            MainActivity.itemMenu_them_KV_ban.setVisible(true);
            MainActivity.Layout_setup.setVisibility(View.GONE);
            MainActivity.Layout_table_khuvuc_manager.setVisibility(View.VISIBLE);
            MainActivity.f_table_khuvuc_manager.Show_Areas();


        }
        if(i ==3)
        {
            MainActivity.actionBar.setTitle("Thiết lập máy in");
            layout_printerSetup.setVisibility(View.VISIBLE);
            lv_load_item.setVisibility(View.GONE);
            MainActivity.hide_all_item_actionbar();
            MainActivity.itemMenu_ds_mayin.setVisible(true);
            getPrinterlist_andSetting();
            loadgiaodien_caidat_mayin();
        }
        if(i ==4)
        {
            MainActivity.actionBar.setTitle("Người dùng");
            MainActivity.hide_all_item_actionbar();
            MainActivity.itemMenu_new_user.setVisible(true);
            MainActivity.Layout_setup.setVisibility(View.GONE);
            MainActivity.Layout_new_user.setVisibility(View.VISIBLE);

            MainActivity.f_user.loaduser();
        }
        if(i == 5)
        {
            MainActivity.actionBar.setTitle("Quản lý dữ liệu");
            MainActivity.hide_all_item_actionbar();

            MainActivity.Layout_setup.setVisibility(View.GONE);
            MainActivity.Layout_backup.setVisibility(View.VISIBLE);

        }
        if(i == 6)
        {
            MainActivity.actionBar.setTitle("Thông điệp");
            MainActivity.hide_all_item_actionbar();
            lv_load_item.setVisibility(View.GONE);
            load_thongdiep_cuoihoadon();
            layout_thongdiep_cuoihoadon.setVisibility(View.VISIBLE);

        }
        if(i == 7)
        {
            MainActivity.actionBar.setTitle("Nhóm hàng");
            MainActivity.hide_all_item_actionbar();
            MainActivity.itemMenu_them_nhommon.setVisible(true);
            MainActivity.Layout_setup.setVisibility(View.GONE);
            MainActivity.Layout_manager_nhom_loai.setVisibility(View.VISIBLE);
            MainActivity.f_nhom_loai.Show_Category();
        }
        if(i == 8)
        {
            MainActivity.actionBar.setTitle("Ghi chú món");
            MainActivity.hide_all_item_actionbar();
            MainActivity.Layout_setup.setVisibility(View.GONE);
            MainActivity.Layout_setup_ghichu.setVisibility(View.VISIBLE);
            MainActivity.f_manager_ghichu.ShowGhichu();
        }
    }

    /**
     * Loads the two footer lines stored under keys 1 and 2; the confirm button saves them back
     * under the same keys.
     */
    private void load_thongdiep_cuoihoadon() {
        edt_thongdiep1.setText(Database.lay_thongdiep(1));
        edt_thongdiep2.setText(Database.lay_thongdiep(2));
    }

    LinearLayout layout_thongdiep_cuoihoadon;
    EditText edt_thongdiep1,edt_thongdiep2;
    Button btn_xacnhan_thongdiep_cuoihoadon;

    /**
     * Binds both printer-name spinners to the current name list and restores the switches and
     * selections from the static settings, so getPrinterlist_andSetting must run first to make
     * those values current.
     */
    private void loadgiaodien_caidat_mayin() {

        adapter_Pname = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_right, arrayList_stringPname);
        sp_mayinbep.setAdapter(adapter_Pname);
        sp_mayinbill.setAdapter(adapter_Pname);
        adapter_Pname.setDropDownViewResource(R.layout.item_spinner_center);
        sw_bep.setChecked(turnonBepprint);
        sw_bill.setChecked(turnonBillprint);
        // The indices are list positions set during the reload; with no printer assigned they are
        // -1.
        sp_mayinbep.setSelection(index_teninbep);
        sp_mayinbill.setSelection(index_teninbill);
        sp_giaybep.setSelection(index_giaybep);
        sp_giaybill.setSelection(index_giaybill);
    }

    /**
     * Shows the delete confirmation for selected_printTen, the printer last long-pressed in the
     * list, and keeps the add action visible.
     */
    public void showDeletePrinter(String tenmay) {
        MainActivity.hide_all_item_actionbar();
       alert_thongbaoxoa();
       MainActivity.itemMenu_mayin_cong.setVisible(true);
    }

    public void showAddPrinter() {
        MainActivity.hide_all_item_actionbar();
        hideAllSetupLayout();
        layout_printerAdd.setVisibility(View.VISIBLE);
        MainActivity.actionBar.setTitle("Thêm máy in mới");
    }
    AlertDialog alert_xoa_mayin;
    AlertDialog.Builder confilm_xoa_mayin;
    /**
     * Builds a new confirmation dialog on each call; the delete runs from the negative button,
     * while the positive button only closes the dialog.
     */
    void alert_thongbaoxoa()
    {
        confilm_xoa_mayin= new AlertDialog.Builder(getActivity());
        confilm_xoa_mayin.setCancelable(false);
        confilm_xoa_mayin.setTitle("Xóa");
        confilm_xoa_mayin.setMessage("Xóa máy in: "+selected_printTen);
        confilm_xoa_mayin.setIcon(R.drawable.ic_icon);
        confilm_xoa_mayin.setNegativeButton("Đồng ý", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String sql = "delete from printer "+
                        "where name=?";
                // Deletes by name, so every row with that name goes, and then the list view and
                // the static settings are reloaded.
                frag_login_code.database.execSQL(sql, new Object[]{selected_printTen});
                showListPrinter();
                dialog.dismiss();
            }
        });
        confilm_xoa_mayin.setPositiveButton("Hủy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert_xoa_mayin=confilm_xoa_mayin.create();
        alert_xoa_mayin.show();
    }
    /**
     * Validates and inserts a new printer: the name must be non-blank and the trimmed address at
     * least 3 characters long ("ab" fails), and loai is the type spinner position.
     */
    boolean xulythem_mayin(String ten,String diachi,int loai)
    {
        if (ten.trim().length()==0||diachi.trim().length()<3)
        {
            tv_thongbao_newPrinter.setText("Tên / địa chỉ máy không hợp lệ");
            return false;
        }
        try
        {
            // Three bound values followed by four literals fill the table's columns in their
            // declared order; any SQL error shows a toast and returns false.
            String sql = "insert into printer values (?,?,?,0,0,-1,-1)";
            frag_login_code.database.execSQL(sql, new Object[]{ten, diachi, loai});
        }
        catch (Exception e)
        {
            Toast.makeText(getActivity(), "Không thêm được máy in.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * Inflates the screen, registers the ZKC handler, wires every button and spinner, and ends by
     * showing only the menu list; the printer-setup views are looked up last, so nothing here may
     * touch them before that point.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_menu_setup, container, false);
        // The same handler goes to MessageCenter and to ZkcManager, so ZKC status messages reach
        // handleStateMessage5501.
        MessageCenter.getInstance().addHandler(getHandler());
        ZkcManager.getInstance().onCreate(getActivity(), mhanlder5501);
         layout_thongdiep_cuoihoadon= (LinearLayout)view.findViewById(R.id.ln_thongdiep_incuoihoadon);
        edt_thongdiep1= (EditText)view.findViewById(R.id.edt_thongdiep1_incuoihoadon);
        edt_thongdiep2= (EditText)view.findViewById(R.id.edt_thongdiep2_incuoihoadon);
        btn_xacnhan_thongdiep_cuoihoadon= (Button)view.findViewById(R.id.btn_xacnhan_thongdiep_incuoihoadon);
        // Saves both footer lines when confirm is pressed; nothing is validated, so empty text is
        // stored as is.
        btn_xacnhan_thongdiep_cuoihoadon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Database.luuthongtin_footer(edt_thongdiep1.getText().toString(),1);
                Database.luuthongtin_footer(edt_thongdiep2.getText().toString(),2);
            }
        });
        ketquadangky = (TextView) view.findViewById(R.id.tv_ketquaServer);

        btnScanButtonMain = (Button) view.findViewById(R.id.btn_show_searchBluetooth);
        btnScanButtonMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Scanning only makes sense for the Bluetooth type; with type 0 the name field
                // shows a notice instead of opening the device list.
                if( sp_loaimay_them.getSelectedItemPosition()==0)
                {
                    edt_tenmay_them.setText("Chức năng này chỉ dùng cho máy in Bluetooth");
                }
                else
                if(mBluetoothAdapter == null)
                {
                    Toast.makeText(getActivity(), "Bluetooth is not available", Toast.LENGTH_LONG).show();
                }
                else
                if(mBluetoothAdapter.isEnabled()==false)
                {
                    // If Bluetooth is off, the enable prompt is shown instead of the device list;
                    // its answer comes back in onActivityResult as REQUEST_ENABLE_BT.
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                }
                else {
                    //Open the device list activity
                    Intent serverIntent = new Intent(getActivity(), DeviceListActivity.class);
                    startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                }
            }});

        btn_inthu_bep = (Button) view.findViewById(R.id.btn_in_thu_bep);
        btn_inthu_bep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // A test print first saves the current selections, so the printer being tested
                   // is the one that was just saved; with no printers, nothing is printed.
                   boolean kq = savePrintSetting();
                if(kq==true)
                {
                    tv_inthu.setText(" In th\u01b0\u0309 tha\u0300nh c\u00f4ng ma\u0301y in b\u00ea\u0301p");
                    MainActivity.f_hd_preview.in_bill(layout_inthu, "bep");
                }
            }
        });
        btn_inthu_bill = (Button) view.findViewById(R.id.btn_in_thu_bill);
        btn_inthu_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean kq = savePrintSetting();
                if(kq==true)
                {
                    tv_inthu.setText(" In th\u01b0\u0309 tha\u0300nh c\u00f4ng ma\u0301y in bill");
                    MainActivity.f_hd_preview.in_bill(layout_inthu, "bill");
                }
            }
        });
        // Kept for the fragment's lifetime; a device without Bluetooth leaves it null, and the
        // scan button checks for that case.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null) {
            Toast.makeText(getActivity(), "Bluetooth is not available", Toast.LENGTH_LONG).show();
        }
        lv_load_item = (ListView) view.findViewById(R.id.lv_menu_caidat);
        lv_list_printer = (ListView) view.findViewById(R.id.lv_listPrinter);
        layout_dangky_soft = (LinearLayout) view.findViewById(R.id.Layout_dangky);
        layout_printerSetup = (LinearLayout) view.findViewById(R.id.Layout_printerSetup);
        layout_printerAdd = (LinearLayout) view.findViewById(R.id.Layout_printerAdd);
        layout_printerList= (LinearLayout) view.findViewById(R.id.layout_listPrinter);

        btn_saveNewprinter=(Button)view.findViewById(R.id.btn_saveNewprint);

        edt_diachimay_them = (EditText) view.findViewById(R.id.edt_diachi_them);
        tv_thongbao_newPrinter=(TextView)view.findViewById(R.id.tv_thongbao_newPrinter);
        edt_tenmay_them = (EditText) view.findViewById(R.id.edt_tenmay_them);
        sp_loaimay_them=(Spinner)view.findViewById(R.id.sp_loaimay_them);

        btn_saveNewprinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // On success the list and static settings are reloaded, the form is cleared, and
             // backPress returns to the printer list.
             boolean kq=   xulythem_mayin(edt_tenmay_them.getText().toString(),edt_diachimay_them.getText().toString(),sp_loaimay_them.getSelectedItemPosition());
                if(kq) {
                    showListPrinter();
                    edt_diachimay_them.setText("");
                    edt_tenmay_them.setText("");
                    tv_thongbao_newPrinter.setText("");
                    backPress();
                }
            }
        });
        // Each type sets up the form differently: 0 allows manual name and address entry, 1 locks
        // the fields so only the Bluetooth scan fills them, and 2 fills fixed internal values, but
        // only when the device model is 5501.
        sp_loaimay_them.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                edt_tenmay_them.setText("");
                if(sp_loaimay_them.getSelectedItemPosition()==0)
                {
                    edt_tenmay_them.setText("");
                    edt_diachimay_them.setText("");
                    edt_diachimay_them.setEnabled(true);
                    edt_tenmay_them.setEnabled(true);
                    btnScanButtonMain.setEnabled(false);
                    tv_thongbao_newPrinter.setText("Hãy nhập tên và địa chỉ IP đúng định dạng.");
                    btn_saveNewprinter.setEnabled(true);
                }
                if(sp_loaimay_them.getSelectedItemPosition()==1)
                {
                    edt_diachimay_them.setEnabled(false);
                    edt_tenmay_them.setEnabled(false);
                    edt_tenmay_them.setText("");
                    edt_diachimay_them.setText("");
                    btnScanButtonMain.setEnabled(true);
                    tv_thongbao_newPrinter.setText("Tên và địa chỉ máy tự cập nhật sau khi được TÌM thấy.");
                    btn_saveNewprinter.setEnabled(true);
                }
                if(sp_loaimay_them.getSelectedItemPosition()==2)
                {   edt_diachimay_them.setEnabled(false);
                    edt_tenmay_them.setEnabled(false);
                    btnScanButtonMain.setEnabled(false);
                    // The model is read through MainActivity.f_setup, so it reflects that
                    // instance's ZKC bind result; any other model disables saving for this type.
                    if(MainActivity.f_setup.support_5501printer !=5501)
                    {btn_saveNewprinter.setEnabled(false);
                        tv_thongbao_newPrinter.setText("Thiết bị này không tương thích máy in 5501!");}
                    else
                    {   btn_saveNewprinter.setEnabled(true);
                        edt_tenmay_them.setText("Internal Printer");
                        edt_diachimay_them.setText("Internal_ID");
                        tv_thongbao_newPrinter.setText("Hãy 'ĐỒNG Ý' để thêm máy in vào danh sách.");
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The entry order here defines the positions handled by selectMenusetup, so reordering
        // them changes which view each entry opens.
        ArrayList list = new ArrayList();

        list.add("Đăng ký sử dụng");
        list.add("Sản phẩm - hàng bán");
        list.add("Khách hàng");
        list.add("Máy in ");
        list.add("Người dùng");
        list.add("Quản lý dữ liệu");
        list.add("Thông điệp cuối hóa đơn");
        list.add("Nhóm hàng");
        list.add("Ghi chú món");

        adapter = new ArrayAdapter(getActivity(),android.R.layout.simple_list_item_1,list);
        lv_load_item.setAdapter(adapter);
        lv_load_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectMenusetup(position);
            }
        });

        btn_request_server=(Button)  view.findViewById(R.id.btn_request);

        edt_tenquan_request=(EditText)  view.findViewById(R.id.edt_tenquan);
        edt_diachi_request=(EditText)  view.findViewById((R.id.edt_diachi));
        checkBox_phuchoi=(CheckBox) view.findViewById(R.id.checkbox_phuchoi);
        // Switches the request between restore and register mode, updating the button label and
        // the action sent in the POST.
        checkBox_phuchoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBox_phuchoi.isChecked())
                {
                    btn_request_server.setText("Phục Hồi");
                    action ="phuchoi";
                }
                else
                {
                    btn_request_server.setText("Đăng ký");
                    action ="dangky";
                }
            }
        });
        edt_nguoi_dangky_request=(EditText)  view.findViewById(R.id.edt_ten_dangky);
        edt_sodienthoai_request=(EditText)  view.findViewById((R.id.edt_sodienthoai));

        // The action is set again from the checkbox at click time, so the POST always matches the
        // box even if its listener did not run.
        btn_request_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ketquadangky.setText("Đang thực hiện. . . ");
                btn_request_server.setText("Đăng ký");
                if(checkBox_phuchoi.isChecked())
                {
                    action ="phuchoi";
                    btn_request_server.setText("Phục hồi");
                }
                else
                    {action ="dangky";
                    btn_request_server.setText("Đăng ký");

                }
                ketquadangky.setText("Chờ xử lý....");
                // A new task on each click, since an AsyncTask instance can only be executed once.
                PostClass_register_server postClass = new PostClass_register_server();
                postClass.execute("http://register.example/request.php");
            }

        });

        // The data-wipe dialog is built once here and kept in alert_xoa_dulieu for later display.
        confilm_xoa_dulieu= new AlertDialog.Builder(getActivity());
        confilm_xoa_dulieu.setCancelable(false);
        confilm_xoa_dulieu.setTitle("Xóa");
        confilm_xoa_dulieu.setMessage("Xóa dữ liệu bán hàng, nhập kho ?");
        confilm_xoa_dulieu.setIcon(R.drawable.ic_icon);
        confilm_xoa_dulieu.setNegativeButton("Đồng ý", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The wipe removes all storetrans and pays rows and zeroes stock on every menu
                // item; these three statements do not run in a single transaction.
                frag_login_code.database.execSQL("delete from storetrans");
                frag_login_code.database.execSQL("update menuitems set SL_tonkho=0");
                frag_login_code.database.execSQL("delete from pays");
                Toast.makeText(getActivity(), "delete", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        confilm_xoa_dulieu.setPositiveButton("Hủy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert_xoa_dulieu=confilm_xoa_dulieu.create();

      // Start state: all sub-views hidden and only the menu list shown.
      hideAllSetupLayout();
        lv_load_item.setVisibility(View.VISIBLE);

        sp_giaybep=(Spinner)view.findViewById(R.id.sp_giaybep);
        sp_giaybill=(Spinner)view.findViewById(R.id.sp_giaybill);
        sp_mayinbep=(Spinner)view.findViewById(R.id.sp_tenmayinbep);
        sp_mayinbill=(Spinner)view.findViewById(R.id.sp_tenmayinbill);
        sw_bep=(Switch) view.findViewById(R.id.switch_inbep);
        sw_bill=(Switch) view.findViewById(R.id.switch_inbill);
        layout_inthu= (LinearLayout)view.findViewById(R.id.ln_in_thu);
        tv_inthu = (TextView) view.findViewById(R.id.tv_noidung_in_thu);
        return view;

    }
    /**
     * Set by long-pressing a row in the printer list; selected_printTen is the key the delete
     * dialog uses, and it starts empty until a row is chosen.
     */
    String selected_printTen ="",selected_printDiachi;
    String selected_printLoaichu="";
    int selected_printLoaiso=0;
    /**
     * Sent as the POST action; it starts as registration and follows the restore checkbox.
     */
    String action = "dangky";
    public void show_dachsachmayin()
    {
        hideAllSetupLayout();
        MainActivity.itemMenu_mayin_cong.setVisible(true);
        MainActivity.itemMenu_ds_mayin.setVisible(false);
        layout_printerList.setVisibility(View.VISIBLE);
        MainActivity.actionBar.setTitle("Máy in đã cài đặt");
        showListPrinter();
    }
    /**
     * Returns true only when the shared service is already connected; every other path starts or
     * restarts a connection attempt and returns false, so the caller has to try again once
     * mHandler reports success.
     */
    public Boolean ketnoi_bluetooth(String address) {
        // With Bluetooth off, this only asks the user to turn it on; the answer is handled in
        // onActivityResult.
        if (mBluetoothAdapter.isEnabled() == false) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            return false;
        } else {
            // With no service yet, one is created, started and told to connect to the address in a
            // single pass.
            if (mBluetoothService == null) {
                mBluetoothService = new BluetoothService(getActivity(), mHandler);
                mBluetoothService.start();
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                Toast.makeText(getActivity(), "Đang kết nối đến:" + address, Toast.LENGTH_SHORT).show();
                mBluetoothService.connect(device);
                return false;
            } else {
                // Any state other than connected, including one that is still connecting, restarts
                // the service before connecting again.
                if (mBluetoothService.getState() != BluetoothService.STATE_CONNECTED) {
                    mBluetoothService.start();
                    BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                    Toast.makeText(getActivity(), "Đang kết nối đến:" + address, Toast.LENGTH_SHORT).show();
                    mBluetoothService.connect(device);
                    return false;
                } else if (mBluetoothService.getState() == BluetoothService.STATE_CONNECTED)
                {
                    return true;
                }
            }
        }
        Toast.makeText(getActivity(), "Lỗi kết nối máy in: " + address, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Writes the setup screen back to the printer table and reloads; returns false only when no
     * printers are loaded.
     */
    private boolean savePrintSetting() {
        // Set before the empty-list check, so it is true even when the save fails.
        MainActivity.enbale_dashboard=true;
       if(arrayList_item_Printer.size()==0)
        {
            Toast.makeText(getActivity(), "Không có máy in nào được cài đặt!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Paper sizes are stored as spinner positions and put directly into the SQL text.
        index_giaybep=sp_giaybep.getSelectedItemPosition();
        index_giaybill=sp_giaybill.getSelectedItemPosition();
        // The update has no WHERE clause, so every row stores the selected kitchen printer name;
        // on reload only the row whose own name equals that value is marked as the kitchen
        // printer.
        if(sw_bep.isChecked()) {
           turnonBepprint=true ;
            String sql =
                    "update printer set inbep=?,"+
                      "giaybep="+index_giaybep;
            frag_login_code.database.execSQL(sql, new Object[]{sp_mayinbep.getSelectedItem().toString().trim()});
        }
        else
        {
            // With the switch off, every row gets an empty name, so no row matches on reload and
            // the kitchen printer reads as unassigned.
            String sql =
                    "update printer set inbep= '', "+
                            "giaybep="+index_giaybep;
            turnonBepprint=false;
            frag_login_code.database.execSQL(sql);
        }
        // Bill printing follows the same pattern as kitchen printing, using the inbill and
        // giaybill columns.
        if(sw_bill.isChecked()) {
            turnonBillprint=true;
            String sql =
                    "update printer set inbill=?, "+
                            "giaybill="+index_giaybill;
           frag_login_code.database.execSQL(sql, new Object[]{sp_mayinbill.getSelectedItem().toString().trim()});
        }
       else
        {
            turnonBillprint=false;
            String sql =
                    "update printer set inbill= '',"+
                            "giaybill="+index_giaybill;

            frag_login_code.database.execSQL(sql);
        }
        // Printer initialisation in the preview runs before the reload, so it sees the static
        // values set by the switches above, not freshly read ones.
        MainActivity.f_hd_preview.khoitaomayin();
        getPrinterlist_andSetting();
        return true;
    }
    /**
     * Posts the registration or restore request off the UI thread; results and validation errors
     * are written back to ketquadangky through runOnUiThread.
     */
    private class PostClass_register_server    extends AsyncTask<String, Void, Void>
    {
        @Override
        protected Void doInBackground(String... params) {
            String tenquan=edt_tenquan_request.getText().toString();
            String nguoidangky=edt_nguoi_dangky_request.getText().toString();
            String diachi =edt_diachi_request.getText().toString();
            String sodienthoai =edt_sodienthoai_request.getText().toString();
            // All four fields are required only for a new registration; restore mode sends
            // whatever was typed, including empty fields.
            if(checkBox_phuchoi.isChecked()==false) {

                if (tenquan.trim().length() == 0 || nguoidangky.trim().length() == 0 || diachi.trim().length() == 0 || sodienthoai.trim().length() == 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ketquadangky.setText("Chưa nhập đầy đủ thông tin");
                        }
                    });
                    return null;
                }
            }
            try {
                URL url=new URL(params[0]);
                String data="";
                // The four fields travel as one "info" value separated by '|'.
                data= tenquan+"|"+nguoidangky+"|"+diachi+"|"+sodienthoai;
                HttpURLConnection connection=(HttpURLConnection)url.openConnection();
                String postParameters = "mamay="+get_mac_address_serial()+"&info="+ data+ "&action="+ action;
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());

                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
                writer.write(postParameters);
                writer.close();

                wr.flush();

                wr.close();
                StringBuilder stringBuilder=new StringBuilder("");

                // readLine drops line breaks, so a multi-line reply reaches the parser as a single
                // joined string.
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line="";
                StringBuilder responseOutput = new StringBuilder();
                while ((line = bufferedReader.readLine()) != null) {
                    responseOutput.append(line);
                }
                bufferedReader.close();
                // Three line separators are put before the reply text, and the combined string is
                // what kiemtra_dangky.xulythongtin_trave receives.
                stringBuilder.append(System.getProperty("line.separator")+System.getProperty("line.separator")+System.getProperty("line.separator") +responseOutput.toString());
                final StringBuilder output = stringBuilder;
                // On a network error neither catch updates the label, so it keeps showing the
                // waiting text.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ketquadangky.setText(kiemtra_dangky.xulythongtin_trave(String.valueOf(output)));
                    }
                });

            } catch (MalformedURLException e)
            {       e.printStackTrace();
            } catch (IOException e)
            {   e.printStackTrace();
            }
            return null;
        }
    }
    public void hienthi_ketqua_web_(String noidung)
    {
    }
    AlertDialog.Builder confilm_xoa_dulieu;
    AlertDialog alert_xoa_dulieu;
    /**
     * Reloads printers, rebinds the list, and sets up long-press to pick a row for deletion and a
     * tap to hide the delete action.
     */
    private void showListPrinter() {
        getPrinterlist_andSetting();
        adapter_listprinter = new AdapterPrinter(getActivity(),arrayList_item_Printer);
        lv_list_printer.setAdapter(adapter_listprinter);
        lv_list_printer.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Row data comes from the row's TextViews, so tv_loaimay must hold an integer or
                // parseInt throws.
                selected_printLoaiso = Integer.parseInt(((TextView) view.findViewById(R.id.tv_loaimay)).getText().toString());
                selected_printLoaichu = ((TextView) view.findViewById(R.id.tv_loaimay_chu)).getText().toString();
                selected_printTen = ((TextView) view.findViewById(R.id.tv_tenmayin)).getText().toString();
                selected_printDiachi = ((TextView) view.findViewById(R.id.tv_diachi_mayin)).getText().toString();
                MainActivity.itemMenu_mayin_xoa.setVisible(true);
                return true;
            }
        });
        lv_list_printer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MainActivity.itemMenu_mayin_xoa.setVisible(false);
            }
        });
        // Runs after the reload, so until getPrinterlist_andSetting runs again the static print
        // settings read as unassigned, even if printers were found.
        resetDefaultPrintsetting();
    }

    /**
     * Default state means no printer enabled: both switches off, name placeholders, types and
     * paper indices 0, and spinner indices -1.
     */
    void resetDefaultPrintsetting() {
        turnonBepprint = false;
        turnonBillprint = false;
        teninbep = "(Không) ";
        teninbill = "(Không) ";
        diachi_inbep = "(Không)";
        diachi_inbil = "(Không)";
        index_loaiinbep = 0;
         index_loaiinbill = 0;
         index_giaybill = 0;
         index_giaybep = 0;
        index_teninbep = -1;
         index_teninbill = -1;
    }
    /**
     * Rebuilds the printer list and derives the active kitchen and bill printers from the table;
     * the two static lists are cleared and filled in the same pass and share positions.
     */
    public ArrayList<Item_printer> getPrinterlist_andSetting()
    {   resetDefaultPrintsetting();
        // Rows are sorted by name, descending, so positions in both lists and the saved spinner
        // indices follow that order.
        Cursor cursor = frag_login_code.database.rawQuery("SELECT name, adress,loai,inbep,inbill,giaybep,giaybill FROM printer order by name desc", null);
        arrayList_item_Printer.clear();
        arrayList_stringPname.clear();
        // Cleared first so that, when no row matches, MainActivity ends up with no selected
        // printer object.
        MainActivity.objectinbep_select =null;
        MainActivity.objectinbill_select =null;


        if(cursor.getCount()>0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String tenmay_read=cursor.getString(0);
                String diachi_read=cursor.getString(1);
                int loai_read=cursor.getInt(2);
                String inbepmay_read=cursor.getString(3);
                String inbill_read=cursor.getString(4);
                int giaybep_read=cursor.getInt(5);
                int giaybill_read=cursor.getInt(6);
                arrayList_item_Printer.add( new Item_printer(tenmay_read,diachi_read,loai_read,inbepmay_read,inbill_read,giaybep_read,giaybill_read));

                // Added in the same pass as the Item_printer, so index i is both the spinner
                // position and the arrayList_item_Printer position.
                arrayList_stringPname.add(cursor.getString(0));
                // A row is the kitchen printer when its inbep column holds its own name; since
                // savePrintSetting writes the same name to every row, at most one row per distinct
                // name can match.
                if(inbepmay_read.equals(tenmay_read))
                {    MainActivity.objectinbep_select =arrayList_item_Printer.get(i);
                    turnonBepprint=true;
                    teninbep =tenmay_read;
                    index_loaiinbep=loai_read;
                    diachi_inbep=diachi_read;
                    index_teninbep=i;
                    index_giaybep=giaybep_read;
                }

                // The bill printer is found the same way from the inbill column; one printer can
                // be both kitchen and bill printer.
                if(inbill_read.equals(tenmay_read))
                {      MainActivity.objectinbill_select =arrayList_item_Printer.get(i);
                    turnonBillprint=true;
                    teninbill =tenmay_read;
                    index_loaiinbill=loai_read;
                    diachi_inbil=diachi_read;
                    index_teninbill=i;
                    index_giaybill=giaybill_read;
                }
            }
        }
        cursor.close();

        // Returns the shared static list itself, so later reloads change what callers are holding.
        return arrayList_item_Printer;
    }
    public void load_5501device()
    {
    }
}
