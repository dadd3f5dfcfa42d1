/*
 * Shows the current order's line items in a list, keeps a running subtotal, and lets staff change
 * quantities, a price and the served count through per-row plus and minus buttons and a long-press
 * dialog with a numeric keypad. Every change is written straight to the orderitems table through
 * the shared database from frag_login_code, and each successful write calls hienthichitiet_ban_ to
 * reload the list from the database. Navigation methods switch layouts, the action bar and sibling
 * fragments through static fields imported from MainActivity. onCreateView must run before any
 * refresh or dialog call, because it creates the list, the subtotal button and the dialog they
 * use.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterChitietOder;
import com.example.nhat64.bigbuy2009017.Library.NonScrollListView;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemchitietOder;

import java.text.NumberFormat;
import java.util.ArrayList;

import static com.example.nhat64.bigbuy2009017.MainActivity.*;
import static com.example.nhat64.bigbuy2009017.frag.frag_login_code.database;

/**
 * Implements the adapter's row callback, which hienthichitiet_ban_ registers on each new adapter
 * so that row plus, minus and long-press events come back to this fragment.
 */
public class frag_ct_oder_code extends Fragment implements AdapterChitietOder.customButtonListener_CT_Oder_click {
    ListView lv_chitietOder;

    Button btn_thanh_toan_chitietOder, btn_tamtinh_chitietOder;
    AdapterChitietOder adapter_ChitietHoadon;
    /**
     * Static and replaced with a new list on every refresh, so other classes that read it see the
     * rows from the latest load.
     */
    public static ArrayList<ItemchitietOder> arrayList_chitietOder;
    static TextView tv_time_inbep, tv_tenTable_inbep;
    /**
     * Set from the last long-pressed row and read again when the dialog is saved.
     */
    static TextView tv_tenmon_DangChon, tv_soluong_mon_oder_DangChon, tv_price_DangChon, tv_maoder_DangChon;
    static String maOder_current;

    NonScrollListView lv_chitiet_inbep; //listview chitiet tren may in trong BEP
    LinearLayout ln_print_bep;//  layout chitiet tren may in trong BEP

    //------------------------------------------------------------------
    View view_dialog_ghichu;
    Button btn_da_ghichu_ok, btn_da_ghichu_cancel, btn_sw_giaban, btn_giabanshow;
    AlertDialog Dlog_ghichu;
    /**
     * Chooses where keypad digits go: true sends them to the price buttons, false to the quantity
     * button. load_ghichu_Dialog resets it to false each time the dialog opens.
     */
    boolean flagSetPrice = false;
    LinearLayout layout_sw_giaban, layout_soluong;
    static Button btn_1, btn_2, btn_3, btn_4, btn_5, btn_6,  btn_7, btn_8, btn_9, btn_0, btn_cong, btn_tru, btn_Soluong_GC;
    static Button btn_000;
    /**
     * Written by the plus and minus keys, but the save path reads the quantity button's text
     * instead.
     */
    String soluong_GC,ghchu_GC;
    TextView tvTenmon_GC;
    TableRow tb_soluong;

    public frag_ct_oder_code() {
        // Required empty public constructor
    }

    /**
     * Leaves the order screen for the dashboard and hides the action bar, the reverse of what
     * themOder and show_dsKH set up.
     */
    public void backPress() {
        actionBar.hide();
        Layout_Dashboard.setVisibility(View.VISIBLE);
        Layout_CT_Oder.setVisibility(View.GONE);
    }

    /**
     * Reopens the area and customer list for the area name f_table_khuvuc currently holds, and
     * shows only the customer search item in the action bar.
     */
    public void show_dsKH() {
        Layout_CT_Oder.setVisibility(View.GONE);
        Layout_tables_khuvuc.setVisibility(View.VISIBLE);
        f_table_khuvuc.Show_Areas_and_Customers(f_table_khuvuc.GetTenKhuVuc());
        actionBar.setTitle("Danh sách khách hàng");
        hide_all_item_actionbar();
        itemMenu_search_khach.setVisible(true);
    }

    @Override
    public void onButtonClickListnerButton_cong(String code, int new_, int accept_) {
        // Refreshes only when the update did not throw, so a failed write leaves the displayed
        // list unchanged.
        if (Update_oder_Tang_SL_oder_Shop(code, new_, accept_))
            hienthichitiet_ban_();
    }

    @Override
    public void onButtonClickListnerButton_tru(String code, int new_, int accept_) {
        // The decrement may delete the row, and the refresh then drops it from the list.
        if (Update_oder_Giam_SL_oder_Shop(code, new_, accept_))
            hienthichitiet_ban_();
    }

    @Override
    public boolean onItemLongClick_ShowGC(View view) {
        // Clears the note text. The dialog's save path always writes an empty note, whatever this
        // holds.
        ghchu_GC="";
        tv_soluong_mon_oder_DangChon = (TextView) view.findViewById(R.id.txtSoluong_chua_phucvu);
        tv_maoder_DangChon = view.findViewById(R.id.txt_maOder);
        tv_tenmon_DangChon = view.findViewById(R.id.txtTenmon);
        tv_price_DangChon = view.findViewById(R.id.tv_DongiaTP);
        // Stores the row's order code so that btnSaveGhchu_Click updates the row that was pressed.
        maOder_current = tv_maoder_DangChon.getText().toString();
        // Commas are stripped from the displayed price, for example "25,000" becomes "25000", so
        // the dialog gets plain digits to edit.
        load_ghichu_Dialog(tv_tenmon_DangChon.getText()
                .toString()
                .trim(), tv_soluong_mon_oder_DangChon.getText().toString(), tv_price_DangChon.getText()
                .toString()
                .trim()
                .replace(",", ""));
        Dlog_ghichu.show();
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

    /**
     * Switches to the menu layout so that more items can be added. Show_All_Item_mon fills that
     * menu before it is shown.
     */
    public void themOder() {
        hide_all_item_actionbar();
        itemMenu_hoantat.setVisible(true);
        f_menuOder_main.Show_All_Item_mon();
        itemMenu_search_mon.setVisible(true);
        Layout_CT_Oder.setVisibility(View.GONE);
        Layout_menu_order.setVisibility(View.VISIBLE);
        actionBar.setTitle("Danh mục hàng");
    }

    /**
     * Switches to the bill preview and fills it from the static current-customer fields in
     * frag_table_khuvuc_code, so those must already be set, for example by hienthiTenKhachOder.
     */
    public void thanhtoan() {
        Layout_CT_Oder.setVisibility(View.GONE);
        Layout_HD_preview.setVisibility(View.VISIBLE);
        f_hd_preview.hienthichitiet_newBill();
        f_hd_preview.bill_tableCode = frag_table_khuvuc_code.CODE_ofKhach_current;
        f_hd_preview.tv_billTableName.setText(frag_table_khuvuc_code.NAME_ofKhach_current);
        // The preview's checkout time is the moment this screen is left, taken from MainActivity's
        // formatter.
        f_hd_preview.tv_billTimeOut.setText(getTodayDMYhhmmss());
        f_hd_preview.backScreen = "order";
        hide_all_item_actionbar();
        itemMenu_print_bill.setVisible(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog layout is inflated once here and reused for every long press, so the dialog
        // keeps one set of buttons and listeners.
        View rootView = inflater.inflate(R.layout.frag_ct_oder, container, false);
        view_dialog_ghichu = inflater.inflate(R.layout.dialog_ghichu, container, false);
        // Must run after view_dialog_ghichu is inflated, because the dialog's findViewById calls
        // run on that view.
        Create_Basic_GhichuDialog();
        tv_tenTable_inbep = rootView.findViewById(R.id.tv_bill_table_name_inbep);
        tv_time_inbep = rootView.findViewById(R.id.tv_bill_timeout_inbep);
        btn_thanh_toan_chitietOder = (Button) rootView.findViewById(R.id.btn_thanh_toan);
        btn_tamtinh_chitietOder = (Button) rootView.findViewById(R.id.btn_tamtinh);
        btn_thanh_toan_chitietOder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thanhtoan();
            }
        });
        lv_chitietOder = (ListView) rootView.findViewById(R.id.lv_ct_oder);
        lv_chitiet_inbep = (NonScrollListView) rootView.findViewById(R.id.lv_ct_oder_inbep);
        ln_print_bep = rootView.findViewById(R.id.layout_oder_inbep);
        return rootView;
    }
    /**
     * Running subtotal. It is reset to zero at the start of every refresh, so totals do not add up
     * across reloads.
     */
    double tongsotien = 0;

    /**
     * Reloads all order rows, recomputes the subtotal, and binds a fresh adapter. The adapter is
     * rebuilt rather than updated, so the listener must be registered again on each call.
     */
    public int hienthichitiet_ban_() {
        tongsotien = 0;
        // The query has no WHERE clause, so it loads every orderitems row that has a matching menu
        // item. Rows whose menuitem_code is missing from menuitems are left out by the inner join.
        arrayList_chitietOder = Get_Chitiet_oder("SELECT o.code,menuitem_code,name,unit,kind,category,store,extrainfo,price,offprice,count,service,new,accept,time FROM orderitems o INNER JOIN menuitems m ON o.menuitem_code = m.code");
        int i;
        for (i = 0; i < arrayList_chitietOder.size(); i++) {
            // Each line adds its price times the served count plus the pending count. For example,
            // price 25000 with 1 served and 2 pending adds 75000.
            tongsotien += arrayList_chitietOder.get(i).DonGia * (arrayList_chitietOder.get(i).SLdaphucvu + arrayList_chitietOder.get(i).SLchuaphucvu);
        }
        // The total is formatted with the device locale's digit grouping, for example "75,000"
        // under an English locale.
        btn_tamtinh_chitietOder.setText("Tạm tính: " + NumberFormat.getIntegerInstance().format(tongsotien));
        adapter_ChitietHoadon = new AdapterChitietOder(getActivity(), arrayList_chitietOder);
        lv_chitietOder.setAdapter(adapter_ChitietHoadon);
        adapter_ChitietHoadon.notifyDataSetChanged();
        adapter_ChitietHoadon.setEventListner(this);

        // After the loop, i equals the list size, so callers get the number of loaded rows, or 0
        // for an empty order.
        return i;
    }

    public void hienthiTenKhachOder() {
        // With no customer name held, falls back to the tables row whose code is 1 and makes it
        // the current customer. In that branch the action bar title is left as it was.
        if (NAME_khach_temp.trim().length() == 0) {
            String t = "Select code,name from tables where code=1";
            Cursor dt = database.rawQuery(t, null);
            dt.moveToPosition(0);
            String code = dt.getString(0);
            String name = dt.getString(1);
            dt.close();
            frag_table_khuvuc_code.CODE_ofKhach_current = code;
            frag_table_khuvuc_code.NAME_ofKhach_current = name;
            MainActivity.NAME_khach_temp=name;
        } else {
            actionBar.setTitle(NAME_khach_temp);
        }
    }

    /**
     * Column indexes follow the SELECT list in hienthichitiet_ban_, so that query and these
     * getters must change together.
     */
    private ArrayList<ItemchitietOder> Get_Chitiet_oder(String t) {
        ArrayList<ItemchitietOder> list = new ArrayList<>();
        Cursor dt = database.rawQuery(t, null);
        for (int i = 0; i < dt.getCount(); i++) {
            dt.moveToPosition(i);
            String code = dt.getString(0);
            String menucode = dt.getString(1);
            String tenmon = dt.getString(2);
            String tendvt = dt.getString(3);
            // Index 8 is price and index 7 is extrainfo, which is passed in as the note.
            int dongia = dt.getInt(8);
            String ghichu = dt.getString(7);
            // Index 11 (service) becomes the served count and index 12 (new) the pending count.
            // Index 13 (accept) is not read into the item.
            int daphucvu = dt.getInt(11);
            int chuaphucvu = dt.getInt(12);
            ItemchitietOder item = new ItemchitietOder(code, menucode, tenmon, tendvt, dongia, ghichu, daphucvu, chuaphucvu);
            list.add(item);
        }
        dt.close();
        return list;
    }

    private boolean Update_oder_Tang_SL_oder_Shop(String code, int new_, int accept_) {
        // The new count is computed from the value the adapter passed in, not read from the
        // database, so it relies on the row being current.
        int soluong_moi = (new_ + 1);
        String t = "update orderitems  set new=" + soluong_moi + " where code=?";
        try {
            database.execSQL(t, new Object[]{code});
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    private boolean Update_oder_Giam_SL_oder_Shop(String code, int new_, int accept_) {
        // A row is deleted once pending plus accepted reaches zero. For example, new_=1 and
        // accept_=0 gives 0 and the row is deleted, while new_=1 and accept_=2 keeps the row with
        // new=0.
        int soluong_moi = (new_ - 1);
        String t = "";
        if ( (soluong_moi + accept_ ) == 0)
            t = "delete from orderitems  where code=?";
        else
            t = "update orderitems  set new=" + soluong_moi + " where code=?";
        try {
            database.execSQL(t, new Object[]{code});
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    //------------------------------------Start GHI CHU CHITIETORDER----------------------------.-----------

    void Anhxa_control_Dlog_ghChu() {
        // Tapping the quantity clears it to "0" and points the keypad back at the quantity.
        btn_Soluong_GC = (Button) view_dialog_ghichu.findViewById(R.id.tv_soluong_ghChu);
        btn_Soluong_GC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_Soluong_GC.setText("0");
                flagSetPrice = false;
            }
        });
        btn_da_ghichu_ok = (Button) view_dialog_ghichu.findViewById(R.id.im_ghichu_ok);
        btn_da_ghichu_cancel = (Button) view_dialog_ghichu.findViewById(R.id.image_ghichu_cancel);
        btn_da_ghichu_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_ghichu.dismiss();
            }
        });

        // Two price buttons work as a pair: btn_sw_giaban holds the raw digits that are saved, and
        // btn_giabanshow holds the formatted text shown to the user.
        btn_sw_giaban = (Button) view_dialog_ghichu.findViewById(R.id.btn_sw_giaban_hide);
        layout_sw_giaban = (LinearLayout) view_dialog_ghichu.findViewById(R.id.layout_giaban);
        btn_giabanshow = (Button) view_dialog_ghichu.findViewById(R.id.btn_sw_giaban_show);
        // Tapping the shown price points the keypad at the price and resets both price buttons to
        // "0" for fresh entry.
        btn_giabanshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagSetPrice = true;
                btn_sw_giaban.setText("0");
                btn_giabanshow.setText("0");
            }
        });

        layout_soluong= view_dialog_ghichu.findViewById(R.id.layout_soluong);
        tvTenmon_GC = (TextView) view_dialog_ghichu.findViewById(R.id.tv_tenmon_ghchu);

        btn_0 = (Button) view_dialog_ghichu.findViewById(R.id.btn_0);
        btn_000 = (Button) view_dialog_ghichu.findViewById(R.id.btn_000);
        btn_1 = (Button) view_dialog_ghichu.findViewById(R.id.btn_1);
        btn_2 = (Button) view_dialog_ghichu.findViewById(R.id.btn_2);
        btn_3 = (Button) view_dialog_ghichu.findViewById(R.id.btn_3);
        btn_4 = (Button) view_dialog_ghichu.findViewById(R.id.btn_4);
        btn_5 = (Button) view_dialog_ghichu.findViewById(R.id.btn_5);
        btn_6 = (Button) view_dialog_ghichu.findViewById(R.id.btn_6);
        btn_7 = (Button) view_dialog_ghichu.findViewById(R.id.btn_7);
        btn_8 = (Button) view_dialog_ghichu.findViewById(R.id.btn_8);
        btn_9 = (Button) view_dialog_ghichu.findViewById(R.id.btn_9);

        btn_cong=(Button) view_dialog_ghichu.findViewById(R.id.btn_num_inc);
        btn_tru=(Button) view_dialog_ghichu.findViewById(R.id.btn_num_dec);

        tb_soluong=(TableRow) view_dialog_ghichu.findViewById(R.id.tbr_soluong);
        // The quantity row starts hidden, so quantity editing through it depends on code that
        // shows it.
        tb_soluong.setVisibility(View.GONE);


        // Every digit key, including 000, goes to GiabanClick, which reads the digits from the
        // pressed button's own text.
        btn_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });
        btn_000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });
        btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });
        btn_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });
        btn_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });
        btn_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });

        btn_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });
        btn_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });
        btn_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });

        btn_tru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tru__1();
            }
        });

        btn_cong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cong__1();
            }
        });
    }

    private void Tru__1() {

        String s = btn_Soluong_GC.getText().toString();
        // Empty, "0", "00" and "000" stop the decrement, so the quantity never goes below zero
        // through this button.
        if (s.length() == 0 || s.equals("0") || s.equals("00") || s.equals("000")) {
            return;
        }
        else {
            // Example: "5" becomes "4". The stop check above catches the zero forms first, so this
            // never produces a negative count.
            s = (Integer.parseInt(s) - 1) + "";
            soluong_GC=s;
        }
        btn_Soluong_GC.setText(s);
    }

    private void Cong__1() {
        String s = btn_Soluong_GC.getText().toString();
        // Increment stops at 99, which matches the three-character typing limit in GiabanClick.
        if(s.equals("99"))
            return;
        // An empty quantity goes to 1 instead of being parsed, because parsing an empty string
        // would throw.
        if (s.length() == 0){
            soluong_GC="1";
        }
        else {
            s = (Integer.parseInt(s) + 1) + "";
            soluong_GC=s;
        }
        btn_Soluong_GC.setText(soluong_GC);
    }
    /**
     * Builds a number one key at a time into the quantity or the raw price, depending on
     * flagSetPrice.
     */
    void GiabanClick(View v) {
        Button thu = (Button) v;
        if (flagSetPrice == true) {
            // A value of "0" is replaced rather than appended to, so entries never gain a leading
            // zero.
            if (btn_sw_giaban.getText().toString().equals("0")) {
                btn_giabanshow.setText("0");
                btn_sw_giaban.setText(thu.getText().toString());
                btn_giabanshow.setText(btn_sw_giaban.getText().toString().trim());
            } else {
                // Appends only while the raw price is shorter than 7 characters, then reformats
                // the shown copy. For example, "25" followed by 000 becomes "25000", shown as
                // "25,000".
                if (btn_sw_giaban.getText().length() < 7) {
                    btn_sw_giaban.setText(btn_sw_giaban.getText() + thu.getText().toString());
                    btn_giabanshow.setText(NumberFormat.getIntegerInstance()
                            .format(Integer.parseInt(btn_sw_giaban.getText().toString().trim())));
                }
            }
        } else{
                // Quantity follows the same rule: "0" is replaced, otherwise digits are appended
                // only while the text is shorter than 3 characters.
                if (btn_Soluong_GC.getText().toString().equals("0")) {
                    btn_Soluong_GC.setText(thu.getText().toString());
                } else {
                    if (btn_Soluong_GC.getText().length() < 3) {
                        btn_Soluong_GC.setText(btn_Soluong_GC.getText() + thu.getText().toString());
                    }
            }
        }
    }

    private void Create_Basic_GhichuDialog() {
        // Must run before the dialog is built, because it looks up btn_da_ghichu_ok, which gets
        // its listener below.
        Anhxa_control_Dlog_ghChu();
        AlertDialog.Builder myDialog = new AlertDialog.Builder(getActivity());
        myDialog.setView(view_dialog_ghichu);
        Dlog_ghichu = myDialog.create();
        // OK saves first and then dismisses, so the save reads the button texts while they still
        // hold the edited values.
        btn_da_ghichu_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSaveGhchu_Click();
                Dlog_ghichu.dismiss();
            }
        });
        // Back and outside taps do not close the dialog, so only OK or Cancel can end it.
        Dlog_ghichu.setCancelable(false);
    }

    void btnSaveGhchu_Click() {
        // Passes an empty note, the raw price digits and the quantity text. The list is refreshed
        // only when the update reports success.
        if (Update_current_oder(maOder_current, "",btn_sw_giaban.getText().toString(),btn_Soluong_GC.getText().toString())) {
            hienthichitiet_ban_();
        }
    }

    /**
     * Fills the dialog for the pressed row and resets the keypad to quantity mode. It must be
     * called before Dlog_ghichu.show().
     */
    public void load_ghichu_Dialog(String tenmon, String soluongcu,String giaban_
                                   ) {
        tvTenmon_GC.setText(tenmon);
        btn_Soluong_GC.setText(soluongcu);
        btn_giabanshow.setText(giaban_);
        // Dots are removed as well as the commas the caller strips, so the raw price is left with
        // digits only.
        btn_sw_giaban.setText(giaban_.replace(".",""));
        flagSetPrice = false;
    }

    /**
     * The note and the order code are bound parameters, while the quantity and price are joined
     * into the SQL text. It returns true unless execSQL throws, and an exception is not caught
     * here.
     */
    private boolean Update_current_oder(String code, String ghichu,String gia, String soluong_moi) {
        String t = "update orderitems  set extrainfo=?, " +
                "new=" + soluong_moi + "," +
                " price="+(gia.trim().length()==0?"0":gia)+
                " where  code=?";
        database.execSQL(t, new Object[]{ghichu, code});
        return true;
    }

    //------------------------------------End GHI CHU ----------------------------.-----------

}
