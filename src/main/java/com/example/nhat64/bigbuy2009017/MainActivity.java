/*
 * An activity that puts many panels, each a LinearLayout holding a fragment, into one layout and
 * acts according to which panel is visible. Views, fragments, menu items, search views and shared
 * values sit in public static fields so that other code can reach them. Menu taps and search text
 * go to methods on those fragments. Back presses, from the hardware key or the toolbar arrow, go
 * through backPressAll, which hands the press to the first visible panel and offers an exit dialog
 * from the dashboard. onCreate must run before any back press, and onCreateOptionsMenu must run
 * before the static menu items are used.
 */
package com.example.nhat64.bigbuy2009017;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.example.nhat64.bigbuy2009017.frag.frag_bill_selectDays_code;
import com.example.nhat64.bigbuy2009017.frag.frag_bill_today_code;
import com.example.nhat64.bigbuy2009017.frag.frag_create_new_mon_code;
import com.example.nhat64.bigbuy2009017.frag.frag_create_new_user_code;
import com.example.nhat64.bigbuy2009017.frag.frag_ct_hd_preview_code;
import com.example.nhat64.bigbuy2009017.frag.frag_ct_oder_code;
import com.example.nhat64.bigbuy2009017.frag.frag_daboard_code;
import com.example.nhat64.bigbuy2009017.frag.frag_manager_ghichu_code;
import com.example.nhat64.bigbuy2009017.frag.frag_manager_nhom_loai_code;
import com.example.nhat64.bigbuy2009017.frag.frag_manager_nhom_loai_sub_code;
import com.example.nhat64.bigbuy2009017.frag.frag_manager_table_area_code;
import com.example.nhat64.bigbuy2009017.frag.frag_menu_oder_code;
import com.example.nhat64.bigbuy2009017.frag.frag_setup_backup_data_code;
import com.example.nhat64.bigbuy2009017.frag.frag_setup_code;
import com.example.nhat64.bigbuy2009017.frag.frag_sua_mon_code;
import com.example.nhat64.bigbuy2009017.frag.frag_table_khuvuc_code;
import com.example.nhat64.bigbuy2009017.frag.frag_thuchi_code;
import com.example.nhat64.bigbuy2009017.frag.frag_tonkho_pays_his_code;
import com.example.nhat64.bigbuy2009017.item.Item_printer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity {

    /**
     * Shared formatters for the getToday helpers: year-month-day, day-month-year, and
     * day-month-year with 24-hour time and seconds.
     */
    public static SimpleDateFormat fortmat_to_ymd = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat fortmat_to_dmy = new SimpleDateFormat("dd-MM-yyyy");
    public static SimpleDateFormat fortmat_to_dmyHMN = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    /**
     * Read by onSaveInstanceState: when true, the login name, the password and the authenticated
     * flag go into the saved bundle.
     */
    public static boolean loginOK;
    /**
     * Assigned in onCreateOptionsMenu and null until the menu has been created, so
     * hide_all_item_actionbar and every other user of these fields must run after that.
     */
    public static MenuItem
            itemMenu_hoantat, itemMenu_mayin_cong, itemMenu_mayin_xoa, itemMenu_luucong, itemMenu_search_mon, itemMenu_search_khach,
            itemMenu_print_bep, itemMenu_print_bill, itemMenu_print_to_day, itemMenu_print_select_day, itemMenu_printer_wifi_on, itemMenu_printer_wifi_off,
            itemMenu_them_order, itemMenu_them_KV_ban, itemMenu_them_nhommon, itemMenu_them_mon,
            itemMenu_new_user, itemMenu_switch_to_day, itemMenu_switch_select_day, itemMenu_ds_mayin,itemMenu_ds_khachhang;


    /**
     * Action views of the two search menu items, assigned and given listeners in
     * onCreateOptionsMenu.
     */
    public static SearchView searchView_mon, searchView_khach;
    /**
     * Written to the saved-state bundle under keyName, or under keyPas for the password, when
     * loginOK is true; empty strings are written in their place otherwise.
     */
    public static String Tendangnhap_main = "";
    public static String Matkhau_main = "";
    public static String NAME_khach_temp = "";
    public static double giamgia_temp;
    public static int Size_screen;
    /**
     * Set to true at the start of every backPressAll, and set from the saved authenticated flag in
     * onRestoreInstanceState.
     */
    public static boolean enbale_dashboard = true;
    public static Item_printer objectinbep_select, objectinbill_select;
    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; renaming one without
     * the other makes restore read nothing.
     */
    String keyName = "name", keyPas = "pas", keyAuthen = "authen";

    /**
     * Each fragment is declared in activity_main and bound once in onCreate; all of these stay
     * null until then.
     */
    public static frag_setup_code f_setup;
    public static frag_menu_oder_code f_menuOder_main;
    public static frag_table_khuvuc_code f_table_khuvuc;
    public static frag_ct_oder_code f_CT_oder_main;
    public static frag_ct_hd_preview_code f_hd_preview;
    public static frag_manager_table_area_code f_table_khuvuc_manager;
    public static frag_create_new_mon_code f_create_new_mon;
    public static frag_sua_mon_code f_sua_mon;
    public static frag_manager_nhom_loai_code f_nhom_loai;
    public static frag_manager_nhom_loai_sub_code f_nhom_loai_sub_code;
    public static frag_bill_today_code f_bill_today;
    public static frag_daboard_code f_dashboard;
    public static frag_manager_ghichu_code f_manager_ghichu;
    public static frag_tonkho_pays_his_code f_tonkho_pay_his;
    public static frag_bill_selectDays_code f_bill_selectDays;
    public static frag_setup_backup_data_code f_backup;
    public static frag_create_new_user_code f_user;
    public static frag_thuchi_code f_thuchi;
    AlertDialog.Builder confilm_exitApp;
    /**
     * Built in onCreate through tao_thong_bao_thoat_chuongtrinh and shown by backPressAll when the
     * dashboard fragment does not consume a back press.
     */
    public static AlertDialog alert_exit;

    /**
     * Panels wrapping the fragments; backPressAll chooses which fragment gets a back press by
     * testing these for VISIBLE.
     */
    public static LinearLayout layou_login_main, Layout_menu_order, Layout_tables_khuvuc, Layout_CT_Oder,
            Layout_HD_preview, Layout_setup, Layout_Dashboard, Layout_table_khuvuc_manager, Layout_manager_nhom_loai,
            Layout_manager_nhom_loai_sub, Layout_create_new_mon, Layout_bill_today, Layout_setup_ghichu, Layout_sua_mon,
            Layout_new_user, Layout_tonkho_pay_his, Layout_billSelectDay_full, Layout_backup, Layout_thuchi;
    /**
     * Kept static after onCreate configures it and hides it.
     */
    public static ActionBar actionBar;

    /**
     * Builds the exit dialog once, without showing it; backPressAll shows it later through
     * alert_exit.
     */
    public void tao_thong_bao_thoat_chuongtrinh() {
        //tạo thông báo khi thoát chương trình
        confilm_exitApp = new AlertDialog.Builder(this);
        // Not cancelable, so neither the back key nor a tap outside closes it; the user has to
        // pick one of the two buttons.
        confilm_exitApp.setCancelable(false);
        confilm_exitApp.setTitle("Thoát chương trình ?");
        // The negative button carries the confirm label and performs the exit; the positive button
        // below only closes the dialog.
        confilm_exitApp.setNegativeButton("Đồng ý", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Stops the Bluetooth service only when the adapter is on and a service instance
                // exists, and does so before the process is ended.
                if (f_setup.mBluetoothAdapter.isEnabled())
                    if (frag_setup_code.mBluetoothService != null)
                        frag_setup_code.mBluetoothService.stop();
                // Sends the task to the back and finishes the activity, then ends the process
                // outright through killProcess on its own pid.
                moveTaskToBack(true);
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });

        confilm_exitApp.setPositiveButton("Không", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert_exit = confilm_exitApp.create();
    }

    /**
     * Reads the device's current time in the default time zone and formats it with fortmat_to_ymd,
     * giving a four-digit year, month and day joined by dashes; the next two helpers do the same
     * with the other patterns.
     */
    public static String getTodayYMD() {
        Calendar calendar = Calendar.getInstance();
        String day = fortmat_to_ymd.format(calendar.getTime());
        return day;
    }

    public static String getTodayDMY() {
        Calendar calendar = Calendar.getInstance();
        String day = fortmat_to_dmy.format(calendar.getTime());
        return day;
    }

    /**
     * The time part uses HH, so afternoon hours come out as 13 to 23 rather than 1 to 12.
     */
    public static String getTodayDMYhhmmss() {
        Calendar calendar = Calendar.getInstance();
        String day = fortmat_to_dmyHMN.format(calendar.getTime());
        return day;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each findItem result is cached in a static field; an id absent from R.menu.menubar would
        // leave its field null.
        getMenuInflater().inflate(R.menu.menubar, menu);
        itemMenu_mayin_cong = menu.findItem(R.id.menu_mayin_them);
        itemMenu_mayin_xoa = menu.findItem(R.id.menu_mayin_xoa);
        itemMenu_luucong = menu.findItem(R.id.menu_luucong);
        itemMenu_hoantat = menu.findItem(R.id.menu_hoantat);
        itemMenu_search_mon = menu.findItem(R.id.menu_search_mon);
        itemMenu_search_khach = menu.findItem(R.id.menu_search_khach);
        itemMenu_print_bep = menu.findItem(R.id.menu_print_bep);
        itemMenu_print_bill = menu.findItem(R.id.menu_print_bill);
        itemMenu_print_to_day = menu.findItem(R.id.menu_print_to_day);
        itemMenu_print_select_day = menu.findItem(R.id.menu_print_select_day);
        itemMenu_switch_to_day = menu.findItem(R.id.menu_switch_to_day);
        itemMenu_switch_select_day = menu.findItem(R.id.menu_switch_select_day);
        itemMenu_them_order = menu.findItem(R.id.menu_cong_new_order);
        itemMenu_them_nhommon = menu.findItem(R.id.menu_cong_new_nhom_mon);
        itemMenu_them_mon = menu.findItem(R.id.menu_cong_new_mon);
        itemMenu_them_KV_ban = menu.findItem(R.id.menu_cong_khuvuc_ban);
        itemMenu_new_user = menu.findItem(R.id.menu_cong_user);
        itemMenu_printer_wifi_on = menu.findItem(R.id.menu_mayin_wifi_on);
        itemMenu_printer_wifi_off = menu.findItem(R.id.menu_mayin_wifi_off);
        itemMenu_ds_mayin = menu.findItem(R.id.menu_ds_mayin);
        itemMenu_ds_khachhang = menu.findItem(R.id.menu_ds_khachhang);

        // The cast requires the item's action view, as declared in the menu resource, to be an
        // android.widget.SearchView.
        searchView_mon = (SearchView) itemMenu_search_mon.getActionView();
        searchView_mon.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Submitting does nothing here; returning false leaves the submit to the SearchView's
            // default handling.
            @Override
            public boolean onQueryTextSubmit(String s) {
                //s là từ khóa nhập vào tìm kiếm
                return false;
            }

            // Every keystroke refilters the dish list in f_menuOder_main; returning false keeps
            // the SearchView's default behavior.
            @Override
            public boolean onQueryTextChange(String s) {
                //s là để dò kí tự:
                f_menuOder_main.Show_All_filter_search_mon(s);
                return false;
            }
        });

        searchView_khach = (SearchView) itemMenu_search_khach.getActionView();
        searchView_khach.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                //s là từ khóa nhập vào tìm kiếm
                return false;
            }

            // Blank or whitespace-only text, for example "  ", which trims to length 0, reloads
            // the customers of the current area via GetTenKhuVuc; any other text goes to the
            // customer filter.
            @Override
            public boolean onQueryTextChange(String s) {
                //s là để dò kí tự:
                if (s.trim().length() == 0) {
                    f_table_khuvuc.Show_Areas_and_Customers(f_table_khuvuc.GetTenKhuVuc());
                } else f_table_khuvuc.Show_All_filter_search_khach(s);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each id forwards to one fragment method; the switch has no default, so ids not listed
        // just fall through to super.
        switch (item.getItemId()) {
            case R.id.menu_mayin_xoa:
                f_setup.showDeletePrinter("aaaa");
                break;
            case R.id.menu_mayin_them:
                f_setup.showAddPrinter();
                break;
            case R.id.menu_luucong:
                break;
            case R.id.menu_hoantat:
                f_menuOder_main.hoantat();
                break;
            // Prints through the preview fragment, then calls backPressAll to leave the visible
            // panel, just as a back press would.
            case R.id.menu_print_to_day:
                f_hd_preview.inphieu();
                backPressAll();
                break;
            case R.id.menu_print_bill:
                f_hd_preview.hien_xacnhan_thanhtoan();
                break;
            // Runs the same two steps as the today print item.
            case R.id.menu_print_select_day:
                f_hd_preview.inphieu();
                backPressAll();
                break;
            case R.id.menu_switch_to_day:
                f_bill_today.switch_today();
                break;
            case R.id.menu_switch_select_day:
                f_bill_selectDays.switch_selectDay();
                break;
            case R.id.menu_cong_khuvuc_ban:
                f_table_khuvuc_manager.themTableArea();
                break;
            case R.id.menu_cong_new_mon:
                f_nhom_loai_sub_code.themMon();
                break;
            case R.id.menu_cong_new_nhom_mon:
                f_nhom_loai.themNhom();
                break;
            case R.id.menu_cong_new_order:
                f_CT_oder_main.themOder();
                break;
            case R.id.menu_cong_user:
                f_user.them_user();
                break;
            // The toolbar's up arrow arrives as android.R.id.home and is routed to backPressAll,
            // the same path as the hardware back key.
            case android.R.id.home:
                backPressAll();
                break;
            case R.id.menu_ds_mayin:
                f_setup.show_dachsachmayin();
                break;
            case R.id.menu_ds_khachhang:
                f_CT_oder_main.show_dsKH();
                break;
        }
        // super is called for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides every cached menu item so that each screen can then show only its own; it must run
     * after onCreateOptionsMenu, or the fields are null.
     */
    public static void hide_all_item_actionbar() {
        itemMenu_hoantat.setVisible(false);
        itemMenu_mayin_cong.setVisible(false);
        itemMenu_mayin_xoa.setVisible(false);
        itemMenu_luucong.setVisible(false);
        itemMenu_search_mon.setVisible(false);
        itemMenu_search_khach.setVisible(false);
        itemMenu_print_bep.setVisible(false);
        // itemMenu_print_bep is also disabled, not just hidden, so code that shows it again must
        // re-enable it as well.
        itemMenu_print_bep.setEnabled(false);
        itemMenu_print_bill.setVisible(false);
        itemMenu_print_select_day.setVisible(false);
        itemMenu_print_to_day.setVisible(false);
        itemMenu_printer_wifi_off.setVisible(false);
        itemMenu_printer_wifi_on.setVisible(false);
        itemMenu_switch_to_day.setVisible(false);
        itemMenu_switch_select_day.setVisible(false);

        itemMenu_them_order.setVisible(false);
        itemMenu_them_nhommon.setVisible(false);
        itemMenu_them_mon.setVisible(false);
        itemMenu_them_KV_ban.setVisible(false);
        itemMenu_new_user.setVisible(false);
        itemMenu_ds_mayin.setVisible(false);
        itemMenu_ds_khachhang.setVisible(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before the findViewById and findFragmentById calls, because
        // the panels and fragments all come from activity_main.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The exit dialog is built here, before any back press can ask for it.
        tao_thong_bao_thoat_chuongtrinh();
        // Home-as-up with the back_ drawable makes the toolbar arrow send android.R.id.home; the
        // bar then starts out hidden.
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back_);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.hide();


        Layout_CT_Oder = (LinearLayout) findViewById(R.id.id_layoutfragment_Chitiet_oder);
        Layout_tables_khuvuc = (LinearLayout) findViewById(R.id.id_layoutfragment_table_khuvuc);
        Layout_menu_order = (LinearLayout) findViewById(R.id.id_layoutfragment_menuOder);
        layou_login_main = (LinearLayout) findViewById(R.id.id_layoutfragment_login);
        Layout_HD_preview = (LinearLayout) findViewById(R.id.id_layoutfragment_preview);
        Layout_Dashboard = (LinearLayout) findViewById(R.id.id_layoutfragment_daboard);
        Layout_setup = (LinearLayout) findViewById(R.id.id_layoutfragment_menu_setup);
        Layout_table_khuvuc_manager = (LinearLayout) findViewById(R.id.id_layoutfragment_manager_table_area);
        Layout_manager_nhom_loai = (LinearLayout) findViewById(R.id.id_layoutfragment_manager_nhom_loai);
        Layout_manager_nhom_loai_sub = (LinearLayout) findViewById(R.id.id_layoutfragment_manager_nhom_loai_sub);
        Layout_create_new_mon = (LinearLayout) findViewById(R.id.id_layout_create_new_mon);
        Layout_sua_mon = (LinearLayout) findViewById(R.id.id_layout_sua_mon);
        Layout_bill_today = (LinearLayout) findViewById(R.id.id_layout_bill_today);
        Layout_setup_ghichu = (LinearLayout) findViewById(R.id.id_layout_setup_ghichu);
        Layout_new_user = (LinearLayout) findViewById(R.id.id_layout_create_user);
        Layout_tonkho_pay_his = (LinearLayout) findViewById(R.id.id_layout_tonkho_payhis);
        Layout_billSelectDay_full = (LinearLayout) findViewById(R.id.id_layout_bill_selecDay);
        Layout_backup = (LinearLayout) findViewById(R.id.id_layout_backup);
        Layout_thuchi = (LinearLayout) findViewById(R.id.id_layout_thuchi);

        // Uses the framework getFragmentManager, so these fragment classes extend
        // android.app.Fragment; a fragment of another type under one of these ids fails here with
        // ClassCastException.
        f_setup = (frag_setup_code) getFragmentManager().findFragmentById(R.id.fragment_setup);
        f_menuOder_main = (frag_menu_oder_code) getFragmentManager().findFragmentById(R.id.fragment_menuOder);
        f_table_khuvuc = (frag_table_khuvuc_code) getFragmentManager().findFragmentById(R.id.fragment_table_khuvuc);
        f_CT_oder_main = (frag_ct_oder_code) getFragmentManager().findFragmentById(R.id.fragment_Chitiet_oder);
        f_hd_preview = (frag_ct_hd_preview_code) getFragmentManager().findFragmentById(R.id.fragment_preview);
        f_table_khuvuc_manager = (frag_manager_table_area_code) getFragmentManager().findFragmentById(R.id.fragment_table_khuvuc_manager);
        f_nhom_loai_sub_code = (frag_manager_nhom_loai_sub_code) getFragmentManager().findFragmentById(R.id.fragment_nhom_loai_sub_manager);
        f_create_new_mon = (frag_create_new_mon_code) getFragmentManager().findFragmentById(R.id.fragment_create_new_mon);
        f_sua_mon = (frag_sua_mon_code) getFragmentManager().findFragmentById(R.id.fragment_sua_mon);
        f_nhom_loai = (frag_manager_nhom_loai_code) getFragmentManager().findFragmentById(R.id.fragment_nhom_loai_manager);
        f_bill_today = (frag_bill_today_code) getFragmentManager().findFragmentById(R.id.fragment_bill_today);
        f_dashboard = (frag_daboard_code) getFragmentManager().findFragmentById(R.id.fragment_daboard);
        f_manager_ghichu = (frag_manager_ghichu_code) getFragmentManager().findFragmentById(R.id.fragment_setup_ghichu);
        f_tonkho_pay_his = (frag_tonkho_pays_his_code) getFragmentManager().findFragmentById(R.id.fragment_tonkho_payhis);
        f_bill_selectDays = (frag_bill_selectDays_code) getFragmentManager().findFragmentById(R.id.fragment_bill_selectDay);
        f_backup = (frag_setup_backup_data_code) getFragmentManager().findFragmentById(R.id.fragment_backup);
        f_user = (frag_create_new_user_code) getFragmentManager().findFragmentById(R.id.fragment_create_user);
        f_thuchi = (frag_thuchi_code) getFragmentManager().findFragmentById(R.id.fragment_thuchi);

    }

    /**
     * Hands the back press to exactly one fragment: the first panel in the chain below that is
     * VISIBLE. The order sets priority, so if two panels are visible the earlier one wins, and
     * with none visible nothing happens.
     */
    public void backPressAll() {
        // Reset before dispatch on every back press, whichever panel ends up handling it.
        enbale_dashboard = true;
        if (Layout_CT_Oder.getVisibility() == View.VISIBLE) {
            f_CT_oder_main.backPress();
        } else if (Layout_setup_ghichu.getVisibility() == View.VISIBLE) {
            f_manager_ghichu.backPress();
        } else if (Layout_bill_today.getVisibility() == View.VISIBLE) {
            f_bill_today.backPress();
        } else if (Layout_sua_mon.getVisibility() == View.VISIBLE) {
            f_sua_mon.backPress();
        } else if (Layout_create_new_mon.getVisibility() == View.VISIBLE) {
            f_create_new_mon.backPress();
        } else if (Layout_manager_nhom_loai_sub.getVisibility() == View.VISIBLE) {
            f_nhom_loai_sub_code.backPress();
        } else if (Layout_table_khuvuc_manager.getVisibility() == View.VISIBLE) {
            f_table_khuvuc_manager.backPress();
        } else if (Layout_manager_nhom_loai.getVisibility() == View.VISIBLE) {
            f_nhom_loai.backPress();
        } else if (Layout_setup.getVisibility() == View.VISIBLE) {
            f_setup.backPress();
        } else if (Layout_HD_preview.getVisibility() == View.VISIBLE) {
            f_hd_preview.backPress();
        } else if (Layout_menu_order.getVisibility() == View.VISIBLE) {
            f_menuOder_main.backPress();
        } else if (Layout_tables_khuvuc.getVisibility() == View.VISIBLE) {
            f_table_khuvuc.backPress();
        } else if (Layout_new_user.getVisibility() == View.VISIBLE) {
            f_user.backPress();
        } else if (Layout_tonkho_pay_his.getVisibility() == View.VISIBLE) {
            f_tonkho_pay_his.backPress();
        } else if (Layout_billSelectDay_full.getVisibility() == View.VISIBLE) {
            f_bill_selectDays.backPress();
        } else if (Layout_backup.getVisibility() == View.VISIBLE) {
            f_backup.backPress();
        } else if (Layout_Dashboard.getVisibility() == View.VISIBLE) {
            if (!f_dashboard.backpress()) {
                alert_exit.show();
            }
        } else if (Layout_thuchi.getVisibility() == View.VISIBLE) {
            f_thuchi.backPress();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.getBoolean(keyAuthen)) {
        Layout_Dashboard.setVisibility(View.VISIBLE);
        layou_login_main.setVisibility(View.GONE);
        enbale_dashboard = true;
        } else {
            layou_login_main.setVisibility(View.VISIBLE);
            enbale_dashboard = false;
            Layout_Dashboard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The authenticated flag is written only when loginOK is true; the name and password keys
        // are written in both cases, as empty strings when logged out.
        super.onSaveInstanceState(savedInstanceState);
        if (loginOK) {
            savedInstanceState.putString(keyName, Tendangnhap_main);
            savedInstanceState.putString(keyPas, Matkhau_main);
            savedInstanceState.putBoolean(keyAuthen,true);
        } else {
            savedInstanceState.putString(keyName, "");
            savedInstanceState.putString(keyPas, "");
        }
    }

    @Override
    public void onBackPressed() {
        backPressAll();
    }
}
