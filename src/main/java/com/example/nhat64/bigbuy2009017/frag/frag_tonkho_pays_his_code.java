/*
 * Shows a stock list of menu items from the shared SQLite database and lets the user open one
 * item's movement history or record an incoming quantity for it. One layout holds three panels
 * (stock list, history and import form), and the handlers switch their visibility so one of them
 * is shown at a time; backPress walks back through them. A tap on a stock row loads that code's
 * storetrans rows into the detail list, while a long press opens the import form. Confirming the
 * form writes a storetrans row, updates menuitems.SL_tonkho and reloads the stock list. The
 * selected code and name are kept in fields between the long press and the confirm dialog.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterPayHis_detail;
import com.example.nhat64.bigbuy2009017.Adaptor.AdapterPayHis_main;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemPayHisdetail;
import com.example.nhat64.bigbuy2009017.item.ItemPayHismain;

import java.util.ArrayList;

public class frag_tonkho_pays_his_code extends Fragment{

    public frag_tonkho_pays_his_code(){
         }
    AdapterPayHis_main adapterPayHis;

    /**
     * Static, so the most recently loaded lists are shared by every instance of this fragment
     * class and replaced wholesale on each reload.
     */
    static ArrayList<ItemPayHismain> list_payhisM;
    static ArrayList<ItemPayHisdetail> list_payhisD;
    ListView lv_payhisM;
    ListView lv_payhisD;
    /**
     * Scratch fields reused by both query loops to hold the current row's columns before an item
     * is built from them.
     */
    String column0;
    String column1;
    int column2,column3,column4,column5,column6;
    LinearLayout ln_history_payAndImport;
    LinearLayout ln_nhap_hang;
    LinearLayout ln_tonkho;

    EditText edt_sl_nhap;
    Button btn_nhap_ok,btn_nhap_huy;
    TextView tv_tenhang_them;
    TextView tv_soluong_them;
   /**
    * Set by the item click and long-press handlers; the OK button and the confirm dialog read
    * them, so a long press must come before an import is confirmed.
    */
   String str_code_selected,str_name_selected;
    TextView tv_code_selected;
    TextView tv_name_selected;
    /**
     * Last quantity parsed from the import field, passed on to the confirm dialog.
     */
    int sluongTam;

   /**
    * The checks run in this order so one press moves back one step: from history or import the
    * first check fails because the stock panel is hidden, then a later check shows it. If the
    * stock check came last, the same press would go on to leave for the dashboard.
    */
   public void backPress(){

       if(ln_tonkho.getVisibility()==View.VISIBLE){
           // From the stock panel, back leaves this screen by hiding its container in MainActivity
           // and showing the dashboard.
           MainActivity.actionBar.hide();
           MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
           MainActivity.Layout_tonkho_pay_his.setVisibility(View.GONE);
       }

       if(ln_history_payAndImport.getVisibility()==View.VISIBLE){
           ln_history_payAndImport.setVisibility(View.GONE);
           ln_tonkho.setVisibility(View.VISIBLE);
           MainActivity.actionBar.setTitle("Kho hàng");
       }
       if(ln_nhap_hang.getVisibility()==View.VISIBLE){

           ln_tonkho.setVisibility(View.VISIBLE);
           ln_nhap_hang.setVisibility(View.GONE);
           MainActivity.actionBar.setTitle("Kho hàng");
       }
   }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View view= inflator.inflate(R.layout.frag_tonkho_nhatky, container, false);

        ln_history_payAndImport =(LinearLayout)view.findViewById(R.id.layout_thongke_nhapxuat);
        // Both secondary panels start hidden, so the stock panel is the one seen on creation.
        ln_history_payAndImport.setVisibility(View.GONE);
        ln_nhap_hang =(LinearLayout)view.findViewById(R.id.ln_nhapkho);
        ln_nhap_hang.setVisibility(View.GONE);
        ln_tonkho=(LinearLayout) view.findViewById(R.id.layout_thongke_tonkho);
        tv_tenhang_them =(TextView)view.findViewById(R.id.tv_tenhang_nhaphang);
        tv_soluong_them = (TextView)view.findViewById(R.id.edt_soluong_nhaphang);
        edt_sl_nhap=(EditText)view.findViewById(R.id.edt_soluong_nhaphang);
        btn_nhap_ok=(Button)view.findViewById(R.id.btn_khohang_them_ok);
        btn_nhap_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String checkstt=edt_sl_nhap.getText().toString();
                // An empty field only shows a toast and keeps the form open.
                if(checkstt.length()==0){
                    Toast.makeText(getActivity(),"Chưa nhập số lượng",Toast.LENGTH_SHORT).show();
                }
                else{
                    // The field is cleared before parsing because the text is already held in
                    // checkstt; typing 5 asks to add 5 of the item chosen by the last long press.
                    edt_sl_nhap.setText("");
                    sluongTam =Integer.parseInt(checkstt);
                    ShowDialog_xacnhan_nhaphang(str_code_selected,sluongTam);
                    // Hides the soft keyboard that the quantity field opened.
                    final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edt_sl_nhap.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        btn_nhap_huy=(Button)view.findViewById(R.id.btn_khohang_them_cancel);
        btn_nhap_huy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel discards the typed quantity and returns to the stock panel without
                // writing anything.
                ln_nhap_hang.setVisibility(View.GONE);
                ln_history_payAndImport.setVisibility(View.GONE);
                ln_tonkho.setVisibility(View.VISIBLE);
                edt_sl_nhap.setText("");
                final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edt_sl_nhap.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        lv_payhisM= (ListView) view.findViewById(R.id.lv_pays_hismain);
        lv_payhisM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Code and name are read from the tapped row's own TextViews, not looked up in
                // list_payhisM by position.
                tv_code_selected=(TextView)view.findViewById(R.id.tv_payhis_menuCode);
                str_code_selected=tv_code_selected.getText().toString();

                tv_name_selected=(TextView)view.findViewById(R.id.tv_payhis_menuName);
                str_name_selected=tv_name_selected.getText().toString();

                // The history is loaded before its panel is made visible.
                Show_pays_hisD(str_code_selected);

                ln_history_payAndImport.setVisibility(View.VISIBLE);
                ln_nhap_hang.setVisibility(View.GONE);
                ln_tonkho.setVisibility(View.GONE);

                // The title shows the chosen item's name while its history is open.
                MainActivity.actionBar.setTitle(str_name_selected);

            }
        });

        // Returning true consumes the long press, so the plain item click does not also fire and
        // switch to the history panel.
        lv_payhisM.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                MainActivity.actionBar.setTitle("Nhập hàng");
                ln_nhap_hang.setVisibility(View.VISIBLE);
                ln_tonkho.setVisibility(View.GONE);
                tv_code_selected=(TextView)view.findViewById(R.id.tv_payhis_menuCode);
                str_code_selected=tv_code_selected.getText().toString();

                tv_name_selected=(TextView)view.findViewById(R.id.tv_payhis_menuName);
               str_name_selected=tv_name_selected.getText().toString();
                tv_tenhang_them.setText(str_name_selected);
                ln_history_payAndImport.setVisibility(View.GONE);
               ln_nhap_hang.setVisibility(View.VISIBLE);
                ln_tonkho.setVisibility(View.GONE);
                return true;
            }
        });

        lv_payhisD=(ListView)view.findViewById(R.id.lv_pays_hisdetail);
        return view;
    }

    /**
     * The dialog cannot be dismissed by back or outside touch; its negative-slot button saves and
     * refreshes, its positive-slot button only closes. The message uses the str_name_selected
     * field, while the save uses the code argument.
     */
    public void ShowDialog_xacnhan_nhaphang(final  String code, final int sluong){
        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
        ab.setCancelable(false);
        ab.setTitle("Nhập kho ");
        ab.setMessage("Thêm " + sluong + " " +  str_name_selected + " ?");
        ab.setIcon(R.drawable.ic_icon);
        ab.setNegativeButton("\u0110\u1ed2ng \u00fd",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Saving comes before reloading so the stock list shows the new SL_tonkho.
                SaveImport_Transaction(code,sluong);
                Show_pays_hisM();
                dialogInterface.dismiss();

            }
        });
        ab.setPositiveButton("Hủy",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
            }
        });
        AlertDialog al = ab.create();
        al.show();
    }

    /**
     * Appends a running-balance row. It reads the newest storetrans row for the code, takes its
     * shave (column 3) as the previous balance and adds the imported quantity. It then inserts
     * slast, sin and shave and copies the new balance into menuitems.SL_tonkho. For example,
     * newest shave 10 and import 5 give slast 10, sin 5, shave 15 and SL_tonkho 15. With no
     * earlier row, slast stays 0 and shave equals the imported amount.
     */
    void SaveImport_Transaction(String str_code, int so_luong)
    {
        int slnew=0;
        int slast=0;

        String str_searchQty = "select id,time,sin,shave,JulianDay(strftime('%Y-%m-%d',('now')))-JulianDay(strftime('%Y-%m-%d',time))  from storetrans  " +
                " where code=? order by id desc limit 1";
        // Ordering by id descending with limit 1 picks the most recently inserted row, so the
        // balance chain follows insertion order.
        Cursor csQty = frag_login_code.database.rawQuery(str_searchQty,new String[]{str_code});
        if(csQty.getCount()>0)
        {
            csQty.moveToPosition(0);
            slast=csQty.getInt(3);
            slnew=slast+so_luong;
        }
        else
            slnew=so_luong;
        csQty.close();
        try {
            // Only the code is bound as a parameter; the three integers are concatenated into the
            // SQL text, and time is the local datetime at insert.
            String str_insert = "insert into storetrans (code,time,slast,sin,shave) "
                    + "values (?,Datetime('now','localtime'),"+slast+","+so_luong+","+slnew+")";
            frag_login_code.database.execSQL(str_insert, new Object[]{str_code});
            String str_Update = "update menuitems set SL_tonkho= " +slnew+" where code=?";
            frag_login_code.database.execSQL(str_Update, new Object[]{str_code});
            Toast.makeText(getActivity(),"Nhap thanh cong",Toast.LENGTH_SHORT).show();
        }
        catch (Exception ex1)
        {
            Toast.makeText(getActivity(),"Loi nhap hang",Toast.LENGTH_SHORT).show();
        }
    }

    //lay data Mainhis
    public ArrayList<ItemPayHismain> GetPayHisM() {
        // Builds one ItemPayHismain per menuitems row, sorted by name, carrying code, name and
        // stock count.
        ArrayList<ItemPayHismain> arr = new ArrayList<ItemPayHismain>();
        Cursor cs;
        String sqlTable = "SELECT code,name,sl_tonkho FROM menuitems order by name asc";
        cs = frag_login_code.database.rawQuery(sqlTable, null);

        for (int i = 0; i < cs.getCount(); i++) {
            cs.moveToPosition(i);
            column0 = cs.getString(0);
            column1 = cs.getString(1);
            column2 = cs.getInt(2);
            arr.add(new ItemPayHismain(column0, column1, column2));

        }
        cs.close();
        return arr;
    }
    /**
     * Replaces the list and creates a new adapter on each call.
     */
    public void Show_pays_hisM() {
        list_payhisM = GetPayHisM();

        adapterPayHis = new AdapterPayHis_main(getActivity(), list_payhisM);
        lv_payhisM.setAdapter(adapterPayHis);
        adapterPayHis.notifyDataSetChanged();
    }
    //end main history

    //lay data Adaphis detail
    public ArrayList<ItemPayHisdetail> GetPayHisD(String code) {
            // The inner join keeps only history rows whose code exists in menuitems; ascending id
            // lists the oldest movements first, with time reformatted as day-month-year and clock
            // time.
            String sqlTable = "SELECT name, strftime('%d-%m-%Y %H:%M:%S',time) as time,slast,sin,sout,ssell,shave FROM storetrans s inner join " +
                    "menuitems m on s.code=m.code where m.code=? order by id asc";
        ArrayList<ItemPayHisdetail> arr = new ArrayList<ItemPayHisdetail>();
        Cursor cs;
        cs = frag_login_code.database.rawQuery(sqlTable, new String[]{code});
        for (int i = 0; i < cs.getCount(); i++) {
            cs.moveToPosition(i);
            column0 = cs.getString(0);
            column1 =cs.getString(1);
            column2 = cs.getInt(2);
            column3 = cs.getInt(3);
            column4 = cs.getInt(4);
            column5= cs.getInt(5);
            column6 = cs.getInt(6);
            arr.add(new ItemPayHisdetail(column0,column1,column2, column3, column4, column5,column6));
        }
        cs.close();
        return arr;

    }
    public void Show_pays_hisD(String code) {
         list_payhisD = GetPayHisD(code);
        // This local adapter shadows the field, so the field adapterPayHis still refers to the
        // stock list adapter.
        AdapterPayHis_detail adapterPayHis = new AdapterPayHis_detail(getActivity(), list_payhisD);
        lv_payhisD.setAdapter(adapterPayHis);
    }

}
