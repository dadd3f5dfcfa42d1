package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.User;

/**
 * Dashboard after login: one button per module that the user's permission string (User.type,
 * digits 1 to 6) allows. Each button opens its screen the way that screen's back press returns
 * from it.
 */
public class frag_daboard_code extends Fragment implements View.OnClickListener {
    /**
     * The settings permission; frag_setup_code.backPress also checks it.
     */
    public String phanquyen_caidat = "5";
    Button btn_banhang, btn_bill_today, btn_bill_selectDay, btn_thuchi, btn_tonkho, btn_caidat, btn_mayin;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_daboard, container, false);
        btn_banhang = (Button) v.findViewById(R.id.btn_daboard_banhang);
        btn_bill_today = (Button) v.findViewById(R.id.btn_daboard_bill_today);
        btn_bill_selectDay = (Button) v.findViewById(R.id.btn_daboard_bill_selectday);
        btn_thuchi = (Button) v.findViewById(R.id.btn_daboard_thuchi);
        btn_tonkho = (Button) v.findViewById(R.id.btn_daboard_tonkho);
        btn_caidat = (Button) v.findViewById(R.id.btn_daboard_caidat);
        btn_mayin = (Button) v.findViewById(R.id.btn_daboard_mayin);
        for (Button b : new Button[]{btn_banhang, btn_bill_today, btn_bill_selectDay, btn_thuchi, btn_tonkho, btn_caidat, btn_mayin})
            b.setOnClickListener(this);
        return v;
    }

    /**
     * Called after a successful login: shows only the buttons that User.type allows
     * (1 selling, 2 today's bills, 3 reports, 4 stock, 5 settings, 6 printer setup).
     */
    public void prepare_loadApdata() {
        hienthi_theo_quyen(btn_banhang, "1");
        hienthi_theo_quyen(btn_bill_today, "2");
        hienthi_theo_quyen(btn_bill_selectDay, "3");
        hienthi_theo_quyen(btn_thuchi, "3");
        hienthi_theo_quyen(btn_tonkho, "4");
        hienthi_theo_quyen(btn_caidat, phanquyen_caidat);
        hienthi_theo_quyen(btn_mayin, "6");
    }

    void hienthi_theo_quyen(Button btn, String quyen) {
        btn.setVisibility(User.type.contains(quyen) ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the dashboard and shows the screen under the action bar with the title and no menu item.
     */
    void mo_manhinh(LinearLayout layout, String title) {
        MainActivity.Layout_Dashboard.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
        MainActivity.hide_all_item_actionbar();
        MainActivity.actionBar.setTitle(title);
        MainActivity.actionBar.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_daboard_banhang:
                mo_manhinh(MainActivity.Layout_tables_khuvuc, "Danh sách khách hàng");
                MainActivity.itemMenu_search_khach.setVisible(true);
                MainActivity.f_table_khuvuc.Show_Areas_and_Customers(MainActivity.f_table_khuvuc.GetTenKhuVuc());
                break;
            case R.id.btn_daboard_bill_today:
                mo_manhinh(MainActivity.Layout_bill_today, "Hóa đơn hôm nay");
                MainActivity.itemMenu_switch_to_day.setVisible(true);
                MainActivity.f_bill_today.ShowBillToday();
                break;
            case R.id.btn_daboard_bill_selectday:
                mo_manhinh(MainActivity.Layout_billSelectDay_full, "Hóa đơn theo ngày");
                MainActivity.itemMenu_switch_select_day.setVisible(true);
                MainActivity.f_bill_selectDays.ShowBillSelectDays();
                break;
            case R.id.btn_daboard_thuchi:
                mo_manhinh(MainActivity.Layout_thuchi, "Sổ thu chi");
                MainActivity.f_thuchi.Show_thuchi();
                break;
            case R.id.btn_daboard_tonkho:
                mo_manhinh(MainActivity.Layout_tonkho_pay_his, "Kho hàng");
                MainActivity.f_tonkho_pay_his.Show_pays_hisM();
                break;
            case R.id.btn_daboard_caidat:
                mo_manhinh(MainActivity.Layout_setup, "Cài đặt");
                break;
            case R.id.btn_daboard_mayin:
                // selectMenusetup(3) sets the printer setup's own title and menu item.
                mo_manhinh(MainActivity.Layout_setup, "");
                MainActivity.f_setup.selectMenusetup(3);
                break;
        }
    }

    /**
     * The dashboard has nothing of its own to close, so back asks to exit.
     */
    public boolean backpress() {
        return false;
    }
}
