/*
 * Lets the user pick a customer, grouped by area or filtered by a search term. GetTenKhuVuc lists
 * the areas that have customers, and Show_Areas_and_Customers adds a title and an expanded grid
 * per area, each filled by ShowKhach. Show_All_filter_search_khach instead fills one grid with
 * rows matching the name or phone. Tapping any cell runs itemTable_click, which copies the
 * customer's name, code and discount into static fields and MainActivity, then switches to the
 * order detail screen. backPress returns to that order screen only if a customer name has been
 * chosen, otherwise to the dashboard.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.AlertDialog;
import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterTable;
import com.example.nhat64.bigbuy2009017.Library.GirdExpnad;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemKhuvuc;
import com.example.nhat64.bigbuy2009017.item.ItemTable;

import java.util.ArrayList;

public class frag_table_khuvuc_code extends Fragment {
    LinearLayout LayoutTable_khuvuc;
   /**
    * These are static, so they keep the last tapped customer and discount across fragment
    * instances.
    */
   static public TextView TV_OFFPRICE_current;
    AdapterTable adapterTable;
    /**
     * Listkhach and adapterTable are replaced on every fill. After Show_Areas_and_Customers they
     * refer to the last area's grid.
     */
    ArrayList<ItemTable> Listkhach;
    public static String NAME_ofKhach_current;
   public static String CODE_ofKhach_current;
    public static double OFFPRICE_current;

    /**
     * The search view is collapsed first so the search does not stay open when this screen hides.
     */
    public void backPress() {
        if (!MainActivity.searchView_khach.isIconified()) {
            MainActivity.searchView_khach.onActionViewCollapsed();
        }

        MainActivity.Layout_tables_khuvuc.setVisibility(View.GONE);

        // A non-empty NAME_khach_temp, set by itemTable_click, means a customer was already
        // chosen, so the order screen is shown again instead of the dashboard.
        if(MainActivity.NAME_khach_temp.length()!=0){
            MainActivity.Layout_CT_Oder.setVisibility(View.VISIBLE);
            MainActivity.f_CT_oder_main.hienthichitiet_ban_();
            MainActivity. f_CT_oder_main.hienthiTenKhachOder();

            MainActivity.hide_all_item_actionbar();
            MainActivity. itemMenu_them_order.setVisible(true);
            MainActivity. itemMenu_ds_khachhang.setVisible(true);
        } else {
            MainActivity.actionBar.hide();
            MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
        }
    }

    AlertDialog alert12;
    AlertDialog.Builder confilm;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_table_khuvuc,container,false);
        LayoutTable_khuvuc=(LinearLayout)view.findViewById(R.id.Layout_table_khuvuc);
        confilm = new AlertDialog.Builder(getActivity());
        confilm .setCancelable(false);
        return view;
    }

    /**
     * Only areas referenced by at least one tables row are returned, sorted by code. With no such
     * rows the list is empty, and the area view stays blank.
     */
    public ArrayList<ItemKhuvuc> GetTenKhuVuc(){
       ArrayList<ItemKhuvuc> arrKhuvuc = new ArrayList<>();
        Cursor cursor= frag_login_code. database.rawQuery("SELECT code,name FROM areas  where code in (select area_code from tables) order by code ",null);
        for(int i=0;i<cursor.getCount();i++){
            cursor.moveToPosition(i);
            int idkv= cursor.getInt(0);
            String tenkv  = cursor.getString(1);
            arrKhuvuc.add(new ItemKhuvuc(idkv,tenkv));    }
        cursor.close();
        return arrKhuvuc;
    }
    /**
     * Loads one area's customers into a new list and adapter and attaches them to the given grid.
     * areaCode is an int, so it is placed directly into the SQL.
     */
    private void ShowKhach(int areaCode, GirdExpnad gridView) {
        Listkhach = new ArrayList<ItemTable>();
        adapterTable = new AdapterTable(getActivity(), Listkhach);
        String sql="SELECT name,code,offprice,SDT FROM tables where area_code="+areaCode;
        Cursor cursor= frag_login_code.database.rawQuery(sql,null);
        for(int i=0;i<cursor.getCount();i++) {
            cursor.moveToPosition(i);
            String name_khach = cursor.getString(0);
            String code_khach = cursor.getString(1);
            int offprice=cursor.getInt(2);
            String sdt= cursor.getString(3);
            // A null phone becomes an empty string, and other phone values are trimmed.
            Listkhach.add(new ItemTable(name_khach, code_khach, "ko biet tt", offprice, sdt == null ? "" : sdt.trim(), 0));
        }
        cursor.close();
    gridView.setAdapter(adapterTable);
        adapterTable.notifyDataSetChanged();
    }

 public void Show_Areas_and_Customers(ArrayList<ItemKhuvuc> arrKhuvuc) {
     // Clearing the layout first keeps repeated calls from stacking duplicate area sections.
     LayoutTable_khuvuc.removeAllViews();

     for (int i = 0; i < arrKhuvuc.size(); i++) {
         // The title view is inflated without a parent. It only gets layout parameters when it is
         // added to LayoutTable_khuvuc.
         View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_templet_1, null);
         TextView tenKhuvuc = (TextView) convertView.findViewById(R.id.radio_ten_khuvuc);
         ItemKhuvuc khuvuc = arrKhuvuc.get(i);
         tenKhuvuc.setText(khuvuc.TenKV);

         int ma_khuvuc = khuvuc.STT;
         // Every area, the first too, gets its title above its grid.
         LayoutTable_khuvuc.addView(convertView);
         GirdExpnad gridView = new GirdExpnad(getActivity());
         // The grid is expanded so that it shows all its rows inside the scrolling area layout.
         gridView.setExpanded(true);
         ShowKhach(ma_khuvuc, gridView);
         LayoutTable_khuvuc.addView(gridView);
         gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 itemTable_click(view);
             }
         });
     }
 }
    private void Show_Customers_search(String subString,  GirdExpnad gridView)
    {
        Listkhach = new ArrayList<>();
        String sql = "SELECT name,code,offprice,SDT FROM tables where name like ? or SDT like ? ";
        // The term is wrapped in % on both sides and matched against name or phone. "09" matches
        // any name or phone containing "09", an empty term matches every row with a non-null name,
        // and any % or _ typed by the user acts as a LIKE wildcard.
        Cursor cs = frag_login_code.database.rawQuery(sql, new String[]{"%" + subString + "%", "%" + subString + "%"});
        for(int i=0; i<cs.getCount();i++) {
            cs.moveToPosition(i);
            String name = cs.getString(0);
            String code = cs.getString(1);
            int offpriceKhach = cs.getInt(2);
            String phoneKhach = cs.getString(3);
            Listkhach.add(new ItemTable(name, code, "ko biet tt", offpriceKhach, phoneKhach == null ? "" : phoneKhach.trim(), 0));
        }
        cs.close();
        adapterTable=new AdapterTable(getActivity(),Listkhach);
        gridView.setAdapter(adapterTable);
        adapterTable.notifyDataSetChanged();
    }

   /**
    * Replaces the per-area sections with one flat grid of search results, using the same tap
    * handling.
    */
   public void Show_All_filter_search_khach(String subString){
        LayoutTable_khuvuc.removeAllViews();
        GirdExpnad gridView = new GirdExpnad(getActivity());
        gridView.setExpanded(true);
        Show_Customers_search(subString,gridView);
        LayoutTable_khuvuc.addView(gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemTable_click(view);
            }
        });
    }
    /**
     * Name and code come from the tapped cell's text views, so the item layout must contain
     * txtTableName, txtTableCode and txtgiamgia; the discount is the tapped row's txtgiamgia.
     */
    private void itemTable_click(View view){
        TV_OFFPRICE_current=(TextView)view.findViewById(R.id.txtgiamgia);
        NAME_ofKhach_current=((TextView)view.findViewById(R.id.txtTableName)).getText().toString();
        // Setting this makes a later backPress return to the order screen.
        MainActivity.NAME_khach_temp=NAME_ofKhach_current;
        CODE_ofKhach_current=((TextView)view.findViewById(R.id.txtTableCode)).getText().toString();
        // The discount cell's text must parse as a number. A cell showing "10" gives 10.0, and the
        // next steps write "10.0" back into the cell and pass 10.0 to the invoice preview.
        MainActivity.giamgia_temp=Double.parseDouble(TV_OFFPRICE_current.getText().toString());
        OFFPRICE_current=MainActivity.giamgia_temp;
        TV_OFFPRICE_current.setText( OFFPRICE_current+"");
        MainActivity.f_hd_preview.hienthi_giamgia(OFFPRICE_current );
        // The picker is closed before the order screen is shown. hide_all_item_actionbar runs
        // before the two order menu items are turned on, so afterwards the order detail is titled
        // with the chosen customer.
        MainActivity.searchView_khach.onActionViewCollapsed();
        MainActivity.itemMenu_hoantat.setVisible(true);
        MainActivity.Layout_tables_khuvuc.setVisibility(View.GONE);
        MainActivity.f_CT_oder_main. tv_tenTable_inbep.setText(NAME_ofKhach_current+"");
        MainActivity.actionBar.show();
        MainActivity.  hide_all_item_actionbar();
        MainActivity. itemMenu_them_order.setVisible(true);
        MainActivity. itemMenu_ds_khachhang.setVisible(true);
        MainActivity. Layout_CT_Oder.setVisibility(View.VISIBLE);
        MainActivity. actionBar.setTitle(NAME_ofKhach_current);
        MainActivity.f_CT_oder_main.hienthichitiet_ban_();
    }
}
