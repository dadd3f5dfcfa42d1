package com.example.nhat64.bigbuy2009017.frag;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterBillToday;
import com.example.nhat64.bigbuy2009017.Adaptor.AdapterChitietHD_preview;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemJsonBillSelectedDay;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Bills from a first to a last chosen day, with their count and total, or the merged sales per
 * item; built on frag_bill_today_code's public methods.
 */
public class frag_bill_selectDays_code extends Fragment {
    Button btn_tungay, btn_denngay;
    ListView lv_bill_selectDay, lv_doanhso_selectDay;
    TextView tv_tongsobill, tv_tongsotien;
    Calendar cal_tungay = Calendar.getInstance(), cal_denngay = Calendar.getInstance();
    ArrayList<ItemJsonBillSelectedDay> listBill = new ArrayList<>();

    public void backPress() {
        MainActivity.actionBar.hide();
        MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
        MainActivity.Layout_billSelectDay_full.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_bill_selectday, container, false);
        btn_tungay = (Button) v.findViewById(R.id.btn_tungay_selectday);
        btn_denngay = (Button) v.findViewById(R.id.btn_denngay_selectday);
        lv_bill_selectDay = (ListView) v.findViewById(R.id.lv_Bill_selectday);
        lv_doanhso_selectDay = (ListView) v.findViewById(R.id.lv_Doanhso_selectday);
        tv_tongsobill = (TextView) v.findViewById(R.id.tv_soluongbill_selectday);
        tv_tongsotien = (TextView) v.findViewById(R.id.tv_sumtienbill_selectday);
        btn_tungay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chon_ngay(cal_tungay);
            }
        });
        btn_denngay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chon_ngay(cal_denngay);
            }
        });
        lv_bill_selectDay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ItemJsonBillSelectedDay bill = listBill.get(i);
                NumberFormat nf = NumberFormat.getIntegerInstance();
                MainActivity.Layout_billSelectDay_full.setVisibility(View.GONE);
                MainActivity.Layout_HD_preview.setVisibility(View.VISIBLE);
                MainActivity.itemMenu_print_select_day.setVisible(true);
                MainActivity.f_hd_preview.hienthichitiet_oldBill(MainActivity.f_bill_today.Convert_billJSON_To_bill_preview(bill.Code, bill.Count, bill.Price),
                        bill.Tablename, bill.Username, bill.BillNum, bill.Timeout, nf.format(bill.Rawmoney), nf.format(bill.Ofprice), nf.format(bill.Money));
                MainActivity.f_hd_preview.backScreen = "billselectday";
            }
        });
        return v;
    }

    /**
     * Lets the user pick the day into cal, then reloads the bills.
     */
    void chon_ngay(final Calendar cal) {
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                cal.set(year, month, day);
                ShowBillSelectDays();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Loads the bills from the first to the last chosen day, both included.
     */
    public void ShowBillSelectDays() {
        btn_tungay.setText(MainActivity.fortmat_to_dmy.format(cal_tungay.getTime()));
        btn_denngay.setText(MainActivity.fortmat_to_dmy.format(cal_denngay.getTime()));
        listBill = MainActivity.f_bill_today.GetBill_json(" date(time) between ? and ?", MainActivity.fortmat_to_ymd.format(cal_tungay.getTime()),
                MainActivity.fortmat_to_ymd.format(cal_denngay.getTime()));
        lv_bill_selectDay.setAdapter(new AdapterBillToday(getActivity(), listBill));
        tv_tongsobill.setText(listBill.size() + "");
        tv_tongsotien.setText(MainActivity.f_bill_today.get_tongsotien_listbill(listBill));
        if (lv_doanhso_selectDay.getVisibility() == View.VISIBLE)
            hienthi_doanhso();
    }

    void hienthi_doanhso() {
        lv_doanhso_selectDay.setAdapter(new AdapterChitietHD_preview(getActivity(), MainActivity.f_bill_today.tonghop_DoanhsoBan(listBill)));
    }

    /**
     * Toggles between the bill list and the merged sales per item.
     */
    public void switch_selectDay() {
        if (lv_doanhso_selectDay.getVisibility() == View.VISIBLE) {
            lv_doanhso_selectDay.setVisibility(View.GONE);
            lv_bill_selectDay.setVisibility(View.VISIBLE);
        } else {
            lv_doanhso_selectDay.setVisibility(View.VISIBLE);
            lv_bill_selectDay.setVisibility(View.GONE);
            hienthi_doanhso();
        }
    }
}
