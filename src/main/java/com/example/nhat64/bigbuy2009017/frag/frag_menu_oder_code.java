/*
 * Runs the ordering screen: a grid of menu items where each tap adds one to the item's pending
 * quantity. The pending quantity and note live in the sl_oder and gh_chu columns of menuitems, so
 * they survive grid rebuilds and searches. hoantat copies every row with sl_oder>0 into
 * orderitems, clears those columns, then returns to the order detail screen. backPress asks before
 * discarding pending rows. State is shared through static fields (the adapter, the highlighted
 * cell and the str_* values of the current item) and through frag_login_code's static database.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterMonAn;
import com.example.nhat64.bigbuy2009017.Library.GirdExpnad;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemMonAn;

import java.util.ArrayList;

public class frag_menu_oder_code extends Fragment {
    View  view_dialog_ghichu;


    LinearLayout layout_chitiet_mon_and_group;
    /**
     * Static and replaced on every grid rebuild, so other classes reading it get the adapter
     * currently shown.
     */
    public static AdapterMonAn adapterctMonAn;
    GirdExpnad GV;


    ArrayList<ItemMonAn> mon_all = new ArrayList<>();

    /**
     * Shows a confirmation only when pending rows exist. The negative button discards them and
     * goes back, and the positive button just closes the dialog and stays on this screen.
     */
    public void backPress() {

        if (ktra_tontai_dulieu_dangorder()) {
            AlertDialog.Builder a_builder = new AlertDialog.Builder(getActivity());
            a_builder.setCancelable(false);
            a_builder.setTitle("Xóa");
            a_builder.setMessage("Hủy món đang order");
            a_builder.setIcon(R.drawable.ic_icon);
            a_builder.setNegativeButton("Có", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    xoa_dulieu_order_tam();
                    dialog.dismiss();
                    back();
                }
            });

            a_builder.setPositiveButton("Không", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = a_builder.create();
            alert.show();
        } else { back(); }
    }
    /**
     * Has no where clause, so it resets the pending note and quantity on every menu row.
     * Exceptions are swallowed, so back() still runs after it.
     */
    private void  xoa_dulieu_order_tam(){

        try {
            frag_login_code.database.execSQL("update menuitems set gh_chu='',sl_oder=null");
        }catch (Exception e){

        }


    }
    /**
     * Rows with a NULL sl_oder fail the >0 test in SQL, so only items with a positive pending
     * quantity count.
     */
    private Boolean ktra_tontai_dulieu_dangorder(){

        String sqlSelect = "SELECT code,Gh_chu,SL_oder,price1 FROM menuitems where sl_oder>0";
        Cursor cursor = frag_login_code.database.rawQuery(sqlSelect, null);
        if(cursor.getCount()<1) { cursor.close(); return false; }
        else { cursor.close(); return  true; }

    }
    private void back(){

        // The title comes from the current customer name held by frag_table_khuvuc_code.
        MainActivity.actionBar.setTitle(frag_table_khuvuc_code.NAME_ofKhach_current);
        MainActivity.hide_all_item_actionbar();

        MainActivity.Layout_menu_order.setVisibility(View.GONE);
        MainActivity.itemMenu_them_order.setVisible(true);
        MainActivity.itemMenu_ds_khachhang.setVisible(true);
        MainActivity.itemMenu_print_bep.setVisible(false);

        // The order detail is refreshed before its layout is shown, so rows added by hoantat
        // appear at once.
        MainActivity.f_CT_oder_main.hienthichitiet_ban_();
        MainActivity.Layout_CT_Oder.setVisibility(View.VISIBLE);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_menu_oder, container, false);

        view_dialog_ghichu = inflater.inflate(R.layout.dialog_ghichu, container, false);

        // Starts with an empty list. The grid is only built once Show_All_Item_mon or
        // Show_All_filter_search_mon runs.
        adapterctMonAn = new AdapterMonAn(getActivity(), mon_all);
        layout_chitiet_mon_and_group = (LinearLayout) view.findViewById(R.id.Layout_Monan_menu);



        return view;
    }

  void Show_All_Item_mon(){

      layout_chitiet_mon_and_group.removeAllViews();
      GV = new GirdExpnad(getActivity());

      mon_all = new ArrayList<>();
      mon_all = Get_Mon_all();
      adapterctMonAn = new AdapterMonAn(getActivity(), mon_all);
      adapterctMonAn.notifyDataSetChanged();

      GV.setAdapter(adapterctMonAn);
      GV.setExpanded(true);
      layout_chitiet_mon_and_group.addView(GV);
      GV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              setColorItem(view);
              // Must run before the parse below, because it sets tv_soluong_itemMon to the tapped
              // cell's quantity view.
              Refresh_current_selected_monAn(view);

             int  show;
              try {
                 show = Integer.parseInt(tv_soluong_itemMon.getText().toString());
              }catch (Exception e){
                  // An empty or non-numeric cell counts as 0. For example, "" becomes 1 and "2"
                  // becomes 3 after the increment.
                  show = 0;
              }

              show  = show+1;                   tv_soluong_itemMon.setText(show+"");
              str_soluong_itemMon = show+"";
              // Writes the new count to the database. The cell text was changed directly, without
              // notifying the adapter.
              Update_new_temp_oder(str_mamon_itemMon,str_soluong_itemMon,str_GC_itemMon);
              MainActivity.searchView_mon.onActionViewCollapsed();                      // đóng searchview mon

          }
      });
  }

    /**
     * Static, so the highlight survives across instances. Only one cell is green at a time: the
     * previously highlighted one is set back to white.
     */
    static LinearLayout layout_newitem;
    void setColorItem(View view) {
        if (layout_newitem == null) {
            layout_newitem = (LinearLayout) view.findViewById(R.id.Ten_gia_dvt);
            layout_newitem.setBackgroundColor(Color.GREEN);
        } else {
            layout_newitem.setBackgroundColor(Color.WHITE);
            layout_newitem = (LinearLayout) view.findViewById(R.id.Ten_gia_dvt);
            layout_newitem.setBackgroundColor(Color.GREEN);
        }
    }

    public  void hoantat(){
        // The commit runs before back(), so the detail refresh inside back() already sees the new
        // orderitems rows.
        Apply_All_new_oder();
        back();
    }
   private void Update_new_temp_oder(String code, String SLmua, String gc) {
       String sqlUpdate;
       // The click handlers always pass the decimal string of show, so they take the else branch.
       // SLmua is placed into the statement text, while the note and code are bound.
       if(SLmua=="") {
        sqlUpdate = "update menuitems set gh_chu=?,sl_oder=null where code=?";
       }
       else {
           sqlUpdate = "update menuitems set gh_chu=?,sl_oder=" + SLmua + " where code=?";
       }
       frag_login_code.database.execSQL(sqlUpdate, new Object[]{gc, code});
   }


    /**
     * Same grid and click behaviour as Show_All_Item_mon, but only rows whose word or name
     * contains key are listed.
     */
    public void Show_All_filter_search_mon(String key) {
        layout_chitiet_mon_and_group.removeAllViews();
        GV = new GirdExpnad(getActivity());

        mon_all = new ArrayList<>();
        mon_all = get_Mon_search(key);
        adapterctMonAn = new AdapterMonAn(getActivity(), mon_all);
        adapterctMonAn.notifyDataSetChanged();

        GV.setAdapter(adapterctMonAn);
        GV.setExpanded(true);
        layout_chitiet_mon_and_group.addView(GV);
        GV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setColorItem(view);
                Refresh_current_selected_monAn(view);
                int  show;
                try {
                    show = Integer.parseInt(tv_soluong_itemMon.getText().toString());
                }catch (Exception e){
                    show = 0;
                }

                show  = show+1;                   tv_soluong_itemMon.setText(show+"");
                str_soluong_itemMon = show+"";
                Update_new_temp_oder(str_mamon_itemMon,str_soluong_itemMon,str_GC_itemMon);
                MainActivity.searchView_mon.onActionViewCollapsed();                      // đóng searchview mon

            }
        });
    }

    /**
     * State for the last tapped cell; only the strings are static. Apply_All_new_oder also reuses
     * the string fields as loop variables, so after hoantat they hold the last copied row.
     */
    TextView tv_mamon_itemMon, tv_ten_itemMon, tv_Dongia_GC_itemMon, tv_GC_itemMon, tv_soluong_itemMon;
    View view_monDangChon;
    /**
     * Shared statics: Refresh_current_selected_monAn fills them from a cell, and
     * Update_new_temp_oder reads the code, quantity and note.
     */
    static String str_mamon_itemMon, str_ten_itemMon, str_Dongia_GC_itemMon, str_GC_itemMon, str_soluong_itemMon;
    void Refresh_current_selected_monAn(View view) {
        view_monDangChon = view;

        tv_mamon_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtMaMon);
        tv_ten_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtTen);
        tv_Dongia_GC_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtGia);
        tv_GC_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtGhiChu);
        tv_soluong_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtSL_oder);
        str_soluong_itemMon = tv_soluong_itemMon.getText().toString();
        str_GC_itemMon = tv_GC_itemMon.getText().toString();
        str_ten_itemMon = tv_ten_itemMon.getText().toString();
        str_mamon_itemMon = tv_mamon_itemMon.getText().toString();
        str_Dongia_GC_itemMon = tv_Dongia_GC_itemMon.getText().toString();
    }

    /**
     * The key is wrapped in % on both sides. An empty key therefore matches every row with a
     * non-null word or name and del=0.
     */
    private ArrayList get_Mon_search(String s) {
        mon_all.clear();
        String sqlSelect = "SELECT code,name,unit,price1,gh_chu,sl_oder,tag,SL_tonkho FROM menuitems where (word like ? or name like ?) and del=0";
        Cursor cursor = frag_login_code.database.rawQuery(sqlSelect, new String[]{"%" + s + "%", "%" + s + "%"});
        String code,name,unit,price1,ghChu,slOder,tag,slTonkho;
        for (int i = 0; i < cursor.getCount(); i++) {

            cursor.moveToPosition(i);
              code = cursor.getString(0);
              name = cursor.getString(1);
              unit = cursor.getString(2);
              price1 = cursor.getString(3);
              ghChu = cursor.getString(4);
              slOder = cursor.getString(5);
              tag = cursor.getString(6);
              slTonkho = cursor.getString(7);
            ItemMonAn temp = new ItemMonAn(code,name,unit,price1,ghChu,slOder,tag,slTonkho);
            mon_all.add(temp);
        }
        cursor.close();
        return mon_all;
    }

    /**
     * Reads the same columns as get_Mon_search, without a text filter. The result reuses and
     * returns the mon_all instance.
     */
    private ArrayList Get_Mon_all() {
        mon_all.clear();
        String sqlSelect = "SELECT code,name,unit,price1,gh_chu,sl_oder,tag,SL_tonkho FROM menuitems where   del=0 ";
        Cursor cursor = frag_login_code.database.rawQuery(sqlSelect, null);
        String code,name,unit,price1,ghChu,slOder,tag,slTonkho;
        for (int i = 0; i < cursor.getCount(); i++) {

            cursor.moveToPosition(i);
              code = cursor.getString(0);
              name = cursor.getString(1);
              unit = cursor.getString(2);
              price1 = cursor.getString(3);
              ghChu = cursor.getString(4);
              slOder = cursor.getString(5);
              tag = cursor.getString(6);
              slTonkho = cursor.getString(7);

            ItemMonAn temp = new ItemMonAn(code,name,unit,price1,ghChu,slOder,tag,slTonkho);
            mon_all.add(temp);
        }
        cursor.close();
        return mon_all;
    }



    /**
     * Adds one orderitems row with count 1 and the current price1 for str_mamon_itemMon.
     * moveToPosition(0) assumes that code exists in menuitems.
     */
    private  void Apply_new_oder_shop(){

        String sqlSelect = "SELECT code,price1" +
                " FROM menuitems where code=?";
        Cursor cursor = frag_login_code.database.rawQuery(sqlSelect, new String[]{str_mamon_itemMon});
        cursor.moveToPosition(0);
        str_mamon_itemMon = cursor.getString(0);
        str_Dongia_GC_itemMon = cursor.getString(1);

        String sqlInsert ="insert into orderitems (table_code,    menuitem_code, extrainfo,   price,     offprice,  count,       service,   new,accept,time) " +
                "values(0,?,'Ghi chu',"+str_Dongia_GC_itemMon+",0,1,0,1,0,datetime())";

        frag_login_code.database.execSQL(sqlInsert, new Object[]{str_mamon_itemMon});

    }

    /**
     * For each pending row, inserts an orderitems row with table_code 0, the row's note, price1 as
     * price, and sl_oder as both count and new, stamped with SQLite's current UTC datetime(). It
     * then clears that row's pending fields. For example, code X with price1 20000 and sl_oder 2
     * gives price 20000, count 2 and new 2.
     */
    private  void Apply_All_new_oder(){

        String sqlSelect = "SELECT code,Gh_chu,SL_oder,price1 FROM menuitems where sl_oder>0";
        Cursor cursor = frag_login_code.database.rawQuery(sqlSelect, null);
        for (int i=0;i<cursor.getCount();i++) {
            cursor.moveToPosition(i);
            str_mamon_itemMon = cursor.getString(0);
            str_soluong_itemMon = cursor.getString(2);
            str_GC_itemMon=cursor.getString(1);
            str_Dongia_GC_itemMon = cursor.getString(3);


             String sqlInsert ="insert into orderitems (table_code,    menuitem_code, extrainfo,   price,     offprice,  count,       service,   new,accept,time) " +
                "values(0,?,?,"+str_Dongia_GC_itemMon+",0,"+str_soluong_itemMon+",0,"+str_soluong_itemMon+",0,datetime())";

         String  sqlUpdate = "update menuitems set gh_chu='',sl_oder=null where code=?";

            frag_login_code.database.execSQL(sqlInsert, new Object[]{str_mamon_itemMon, str_GC_itemMon});
            frag_login_code.database.execSQL(sqlUpdate, new Object[]{str_mamon_itemMon});
        }
        cursor.close();


    }

}
