/*
 * Lists the bills dated by MainActivity.getTodayYMD from the local pays table, totals their count
 * and money, and can swap the list for a per-item sales summary or package the bills as a report
 * string. GetBill_json reads rows into ItemJsonBillSelectedDay objects and resolves table names.
 * ShowBillToday and get_json_send_report_today store that result in the static listBill, which
 * switch_today and the totals then read. A tap on a bill copies the texts shown in its row,
 * rebuilds the item lines with Convert_billJSON_To_bill_preview, and hands them to the preview
 * fragment held by MainActivity.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterBillToday;
import com.example.nhat64.bigbuy2009017.Adaptor.AdapterChitietHD_preview;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemJsonBillSelectedDay;
import com.example.nhat64.bigbuy2009017.item.ItemchitietHD_preview;
import com.example.nhat64.bigbuy2009017.kiemtra_dangky;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class frag_bill_today_code extends Fragment {

    /**
     * Static, so it is shared by every instance. It holds the last result of ShowBillToday or
     * get_json_send_report_today and stays null until one of them runs.
     */
    static ArrayList<ItemJsonBillSelectedDay> listBill;
    /**
     * Scratch state written by Convert_billJSON_To_bill_preview on each call; after a call these
     * fields keep the values of the last line converted.
     */
    static String[] Astr_bill_menucode, Astr_bill_menucount, Astr_bill_menuprice;
    static String str_bill_menuName = "ten", str_bill_menucode, str_bill_menucount = "1", str_bill_menuprice = "0";
    ListView lv_bill_today, lv_doanhso_today;
    static TextView tv_bill_table, tv_bill_user, tv_bill_stt, tv_bill_timeout, tv_bill_aray_menucode, tv_bill_aray_menucount, tv_bill_aray_menuprice, tv_bill_raw_money, tv_bill_final_money, tv_bill_ofmoney;
    static String str_bill_table_name, str_bill_user_name, str_bill_number, str_bill_timeout, str_bill_raw_money, str_bill_final_money, str_bill_ofmoney;
    /**
     * Reassigned on each row tap and on each switch to the summary, so it holds whichever list was
     * built last.
     */
    static ArrayList<ItemchitietHD_preview> ar_itemchitietHD_previews_One_Bill = new ArrayList<>();
    AdapterChitietHD_preview adapter_ChitietHoadon_pre;
    TextView tv_tongsobill, tv_tongsotien;
    public frag_bill_today_code() {
        // Required empty public constructor
    }

    /**
     * Hides the action bar and shows the dashboard layout owned by MainActivity in place of the
     * bill list.
     */
    public void backPress() {
        MainActivity.actionBar.hide();
        MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
        MainActivity.Layout_bill_today.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_bill_today, container, false);
        lv_bill_today = (ListView) v.findViewById(R.id.lv_Bill_today);
        lv_doanhso_today = (ListView) v.findViewById(R.id.lv_Doanhso_today);
        // The summary list starts hidden, and switch_today toggles between the two lists.
        lv_doanhso_today.setVisibility(View.GONE);
        tv_tongsobill = (TextView) v.findViewById(R.id.tv_soluongbill_today);
        tv_tongsotien = (TextView) v.findViewById(R.id.tv_sumtienbill_today);
        return v;
    }
    /**
     * The summary is rebuilt from listBill each time it is shown, so listBill must already be
     * loaded by ShowBillToday or get_json_send_report_today.
     */
    public  void switch_today(){
        if ( lv_doanhso_today.getVisibility()==View.VISIBLE){
            lv_doanhso_today.setVisibility(View.GONE);
            lv_bill_today.setVisibility(View.VISIBLE);
        }else{
            lv_doanhso_today.setVisibility(View.VISIBLE);
            lv_bill_today.setVisibility(View.GONE);
            ar_itemchitietHD_previews_One_Bill = tonghop_DoanhsoBan(listBill);
            adapter_ChitietHoadon_pre = new AdapterChitietHD_preview(getActivity(), ar_itemchitietHD_previews_One_Bill);
            lv_doanhso_today.setAdapter(adapter_ChitietHoadon_pre);
            adapter_ChitietHoadon_pre.notifyDataSetChanged();
        }

    }
    /**
     * document is appended verbatim after WHERE, and args fill its ? placeholders. Each row's time
     * comes back as day-month-year with seconds, and each table code is looked up in tables. The
     * cursor is walked by position from 0 to getCount()-1 and closed before returning.
     */
    public ArrayList<ItemJsonBillSelectedDay> GetBill_json(String document, String... args) {
        ArrayList<ItemJsonBillSelectedDay> listBill = new ArrayList<>();
        String sql = "SELECT pay_id,strftime('%d-%m-%Y %H:%M:%S',time)as time,item_codes,item_counts,rawmoney,item_prices,user_code,table_code,offprice, money FROM pays where " + document;
        Cursor cursor = frag_login_code.database.rawQuery(sql, args);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String pay_id = cursor.getString(0);
            String time = cursor.getString(1);
            String item_codes = cursor.getString(2);
            String item_counts = cursor.getString(3);
            int rawmoney = cursor.getInt(4);
            String item_prices = cursor.getString(5);
            String user_code = cursor.getString(6);
            String table_code = cursor.getString(7);
            int offprice = cursor.getInt(8);
            int money = cursor.getInt(9);
            String str_tableName = get_billTableName(table_code);

            listBill.add(new ItemJsonBillSelectedDay(time, pay_id, item_codes, item_counts, item_prices, rawmoney, str_tableName, user_code, offprice, money));
        }
        cursor.close();
        return listBill;
    }

    /**
     * Reloads listBill for today and returns a body of the form report=<JSON array of
     * bills>&mamay=<code>&tongtien=<grouped sum>. With no bills, Gson writes report=[] and
     * tongtien is 0.
     */
    public String get_json_send_report_today() {
        listBill = GetBill_json(" date(time)='" + MainActivity.getTodayYMD() + "'");
        Gson gson = new Gson();
        return "report=" + gson.toJson(listBill) + "&mamay=" + kiemtra_dangky.str_mamay_ddk + "&tongtien=" +get_tongsotien_listbill(listBill);
    }

    /**
     * Rebinds the list to today's bills. hienthi_tongsobill_tongsotien writes the count itself and
     * returns the money text, which is then set on tv_tongsotien.
     */
    public void ShowBillToday() {
        listBill = GetBill_json(" date(time)='" + MainActivity.getTodayYMD() + "'");
        AdapterBillToday adapterBillToday = new AdapterBillToday(getActivity(), listBill);
        lv_bill_today.setAdapter(adapterBillToday);
        lv_bill_today.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Empties the list left by the previous selection before a fresh one is assigned
                // below.
                ar_itemchitietHD_previews_One_Bill.clear();
                // Bill fields are read back from the texts the adapter put in the tapped row, not
                // from listBill, so they carry whatever formatting the row shows.
                tv_bill_table = (TextView) view.findViewById(R.id.tv_table_bill);
                str_bill_table_name = tv_bill_table.getText().toString();

                tv_bill_user = (TextView) view.findViewById(R.id.tv_user_bill);
                str_bill_user_name = tv_bill_user.getText().toString();

                tv_bill_stt = (TextView) view.findViewById(R.id.tv_stt_bill);
                str_bill_number = tv_bill_stt.getText().toString().trim();

                tv_bill_timeout = (TextView) view.findViewById(R.id.tv_timeout_bill);
                str_bill_timeout = tv_bill_timeout.getText().toString().trim();

                tv_bill_aray_menucode = (TextView) view.findViewById(R.id.tv_code_bill);
                tv_bill_aray_menucount = (TextView) view.findViewById(R.id.tv_count_bill);
                tv_bill_aray_menuprice = (TextView) view.findViewById(R.id.tv_price_bill);


                tv_bill_raw_money = (TextView) view.findViewById(R.id.tv_rawmoney_bill);
                tv_bill_ofmoney = (TextView) view.findViewById(R.id.tv_ofmoney_bill);
                tv_bill_final_money = (TextView) view.findViewById(R.id.tv_finalmoney_bill);

                str_bill_raw_money = tv_bill_raw_money.getText().toString();
                str_bill_final_money = tv_bill_final_money.getText().toString();
                str_bill_ofmoney = tv_bill_ofmoney.getText().toString();

                ar_itemchitietHD_previews_One_Bill = Convert_billJSON_To_bill_preview(tv_bill_aray_menucode.getText().toString().trim(), tv_bill_aray_menucount.getText().toString().trim(), tv_bill_aray_menuprice.getText().toString().trim());


                // Swaps the bill list for the preview layout and shows the print menu item before
                // the preview is filled.
                MainActivity.Layout_bill_today.setVisibility(View.GONE);
                MainActivity.Layout_HD_preview.setVisibility(View.VISIBLE);
                MainActivity.itemMenu_print_to_day.setVisible(true);
                MainActivity.f_hd_preview.hienthichitiet_oldBill(ar_itemchitietHD_previews_One_Bill, str_bill_table_name, str_bill_user_name, str_bill_number, str_bill_timeout, str_bill_raw_money, str_bill_ofmoney, str_bill_final_money);
                // Tags the preview with "billtoday" as the screen it was opened from.
                MainActivity.f_hd_preview.backScreen = "billtoday";
            }

        });

        adapterBillToday.notifyDataSetChanged();
        tv_tongsotien.setText(hienthi_tongsobill_tongsotien());
    }

    /**
     * Sums Money over the list and formats it with grouping for the default locale. For example,
     * 1500000 and 250000 give "1,750,000" in an English locale, and an empty list gives "0". The
     * int sum overflows past about 2.1 billion.
     */
    public String get_tongsotien_listbill(ArrayList<ItemJsonBillSelectedDay> arBill){
        int sum=0;
        int soluongBill = arBill.size();
        for(int i =0;i<soluongBill;i++){
            sum +=arBill.get(i).Money;

        }
        return NumberFormat.getIntegerInstance().format(sum);
    }

    /**
     * Resets both totals to "0" and sets the count from listBill.size(). It returns the formatted
     * money sum instead of setting it, so the caller writes that text.
     */
    public String hienthi_tongsobill_tongsotien() {
        tv_tongsotien.setText("0");
        tv_tongsobill.setText("0");
        int soluongBill = listBill.size();
        int tongtien = 0;
        tv_tongsobill.setText(soluongBill + "");
        for (int i = 0; i < soluongBill; i++) {
            tongtien += listBill.get(i).Money;
        }
        return NumberFormat.getIntegerInstance().format(tongtien);
    }

    /**
     * Merges every bill's item lines into one entry per MaMon, adding up quantities and amounts,
     * in first-seen order. For example, bill 1 with A×2 and bill 2 with A×1 and B×1 give A×3 and
     * B×1. The first line seen for a code is stored as the entry itself, and later lines for that
     * code are added into it.
     */
    public ArrayList<ItemchitietHD_preview> tonghop_DoanhsoBan(ArrayList<ItemJsonBillSelectedDay> arBill) {
        ArrayList<ItemchitietHD_preview> arDoanhso = new ArrayList<>();
        ArrayList<ItemchitietHD_preview> billTmp = new ArrayList<>();
        for (int i = 0; i < arBill.size(); i++) {
            billTmp = Convert_billJSON_To_bill_preview(
                    arBill.get(i).Code,
                    arBill.get(i).Count,
                    arBill.get(i).Price
            );
            for (int j = 0; j < billTmp.size(); j++) {
                // set once the item has been merged into or appended to the totals
                boolean checkExist = false;
                // A match adds into the existing entry. Reaching the last entry without a match
                // appends the item. Either way the loop ends with the item placed whenever the
                // list is non-empty.
                for (int k = 0; k < arDoanhso.size(); k++) {
                    if (billTmp.get(j).MaMon.equals(
                            arDoanhso.get(k).MaMon)) {
                        arDoanhso.get(k).SLuong += billTmp.get(j).SLuong;
                        arDoanhso.get(k).ThanhTien += billTmp.get(j).ThanhTien;
                        checkExist =true;
                        break;
                    }else{
                        if(k==arDoanhso.size()-1){
                            arDoanhso.add(billTmp.get(j));
                            checkExist =true;
                            break;
                        }
                    }
                }
                // Only an item seen while arDoanhso is still empty gets here, because then the
                // inner loop did not run.
                if(!checkExist) {
                    arDoanhso.add(billTmp.get(j));
                }
            }
        }
        return arDoanhso;
    }

    /**
     * Splits the three comma lists in step and builds one preview line per position, looking up
     * each item's name. The count and price lists need at least as many fields as the code list,
     * and each count and price must parse as an int; otherwise an exception is thrown.
     */
    public ArrayList<ItemchitietHD_preview> Convert_billJSON_To_bill_preview(String str_bill_code, String str_bill_count, String str_bill_price) {

        ArrayList<ItemchitietHD_preview> arBill_preview = new ArrayList<>();
        Astr_bill_menucode = str_bill_code.split("\\,");
        Astr_bill_menucount = str_bill_count.split("\\,");
        Astr_bill_menuprice = str_bill_price.split("\\,");
        // Index 0 is skipped: ",A,B" splits to ["", "A", "B"] and yields items A and B.
        for (int i = 1; i < Astr_bill_menucode.length; i++) {
            str_bill_menucode = Astr_bill_menucode[i];
            str_bill_menucount = Astr_bill_menucount[i];
            str_bill_menuprice = Astr_bill_menuprice[i];
            str_bill_menuName = get_menuName(str_bill_menucode);
            // The price is passed both as text and as an int.
            arBill_preview.add(new ItemchitietHD_preview(str_bill_menucode, str_bill_menuName, str_bill_menuprice, Integer.parseInt(str_bill_menuprice), Integer.parseInt(str_bill_menucount)));
        }
        return arBill_preview;
    }

    String get_menuName(String str_code) {
        String return_name = "";
        String sql = "select name from menuitems where code=?";
        Cursor cursor = frag_login_code.database.rawQuery(sql, new String[]{str_code});
        // Stays "" when the item has been deleted from menuitems since the bill.
        if (cursor.getCount() > 0) {
            cursor.moveToPosition(0);
            return_name = cursor.getString(0);
        }
        cursor.close();
        return return_name;
    }

    /**
     * Returns the first matching name, or "unknown" when the code is not in tables.
     */
    String get_billTableName(String str_table_code) {
        String tablename = "unknown";
        String sql = "select name from tables where code=?";
        Cursor cursor = frag_login_code.database.rawQuery(sql, new String[]{str_table_code});
        if (cursor.getCount() > 0) {
            cursor.moveToPosition(0);
            tablename = cursor.getString(0);
        }
        cursor.close();
        return tablename;
    }
}
