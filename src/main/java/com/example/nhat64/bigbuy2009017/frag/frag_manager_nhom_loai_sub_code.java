/*
 * Lists every menu item not marked deleted in a grid and lets the user edit or delete one through
 * a dialog. onCreateView inflates the screen and builds the option dialog once, and ShowMenudetail
 * queries the database and replaces the grid. A tap copies the cell's texts into the *_dangchon
 * fields, which the dialog's edit and delete actions then read. Everything uses the static
 * database held by frag_login_code and switches screens by toggling MainActivity's static layouts.
 * onCreateView must run before ShowMenudetail or any tap, because both use views it looks up.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterMonAn;
import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.Library.GirdExpnad;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemMonAn;

import java.util.ArrayList;

public class frag_manager_nhom_loai_sub_code extends Fragment {
    /**
     * A new grid is built on every ShowMenudetail call, and the old one is removed from
     * Layout_menu_detail first.
     */
    GirdExpnad GV;
    AdapterMonAn adapterctMonAn;

    TextView tvTennhom, tvSTTnhom;
    LinearLayout Layout_menu_detail;

    /**
     * The last tapped cell of this fragment's grid.
     */
    View view_monDangChon;
    TextView edt_tenMon_xoa;

    RadioButton radioButtonXoaMon, radioButtonSuaMon;
    LinearLayout layout_xoa_Mon, button_layout_xoaMon, button_layout_suaMon;
    Button btn_close_dlogMon, btn_save_xoaMon, btn_huy_xoaMon;

    View view_dialog_Mon_option;
    AlertDialog Dlog_Mon_option;


    /**
     * Backing list for the adapter. Get_All_Mon_manager clears and refills this same instance and
     * returns it.
     */
    ArrayList<ItemMonAn> mon_of_subGrup = new ArrayList<>();
    String ten_subCate_dangchon;
    /**
     * Trimmed texts of the last tapped cell. The edit radio and the delete button both read them,
     * so they always act on the most recent tap.
     */
    String mamon_dangchon, tenmon_dangchon, donvi_dangchon, dongia_dangchon;



    /**
     * Returns to the settings screen by hiding this layout and showing Layout_setup. The action
     * bar items are hidden as well.
     */
    public void backPress() {
        MainActivity.actionBar.setTitle("Cài đặt");
        MainActivity.hide_all_item_actionbar();

        MainActivity.Layout_manager_nhom_loai_sub.setVisibility(View.GONE);
        MainActivity.Layout_setup.setVisibility(View.VISIBLE);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_setup_nhom_loai_sub, container, false);

        tvTennhom = (TextView) view.findViewById(R.id.tv_title_tennhom);
        tvSTTnhom = (TextView) view.findViewById(R.id.tv_title_STT);
        Layout_menu_detail = (LinearLayout) view.findViewById(R.id.Layout_Monan_setup);

        //dialog option mon
        view_dialog_Mon_option = inflater.inflate(R.layout.dialog_option_mon, container, false);
        // Must follow the inflate above, because it looks up every dialog control inside
        // view_dialog_Mon_option. The dialog view and the AlertDialog are reused for every tap.
        Create_Basic_Dlog_Mon_option();



        return view;
    }

    public void themMon() {
        MainActivity.Layout_manager_nhom_loai_sub.setVisibility(View.GONE);
        MainActivity.Layout_create_new_mon.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(), "them mon", Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the grid from the database, for example after an item was added or edited
     * elsewhere.
     */
    public void Renew_layout() {
        Layout_menu_detail.removeAllViews();
        ShowMenudetail();
    }


    /**
     * Reads every row with del=0 as strings, in the column order the ItemMonAn constructor takes.
     * An empty table yields an empty list, not null.
     */
    private ArrayList Get_All_Mon_manager() {
        mon_of_subGrup.clear();
        String sqlSelect = "SELECT code,name,unit,price1,gh_chu,sl_oder,tag,SL_tonkho FROM menuitems where   del=0";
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
            mon_of_subGrup.add(temp);
        }
        cursor.close();

        return mon_of_subGrup;
    }

    public void ShowMenudetail() {
        Layout_menu_detail.removeAllViews();
        GV = new GirdExpnad(getActivity());
        GV.setNumColumns(GridView.AUTO_FIT);

        // This first adapter is never given to the grid. Only the adapter built after the fresh
        // query below is attached.
        adapterctMonAn = new AdapterMonAn(getActivity(), mon_of_subGrup);
        adapterctMonAn.notifyDataSetChanged();

        mon_of_subGrup = new ArrayList<>();
        // Get_All_Mon_manager clears and refills the list it finds in the field, so the new list
        // created above ends up holding the query result.
        mon_of_subGrup = Get_All_Mon_manager();
        adapterctMonAn = new AdapterMonAn(getActivity(), mon_of_subGrup);
        adapterctMonAn.notifyDataSetChanged();

        GV.setAdapter(adapterctMonAn);
        GV.setExpanded(true);
        GV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell view is passed along, not the position. Values are read back from the
                // cell's TextViews instead of from mon_of_subGrup.
                Xuly_monan_Clck(view);

            }
        });


        Layout_menu_detail.addView(GV);
    }

    /**
     * Assumes the cell layout from AdapterMonAn contains all five ids. Also needs
     * Create_Basic_Dlog_Mon_option to have run, since edt_tenMon_xoa is written here.
     */
    void Xuly_monan_Clck(View view) {
        view_monDangChon = view;

        TextView  tvtemp;
        tvtemp = (TextView) view_monDangChon.findViewById(R.id.txtMaMon);
        mamon_dangchon = tvtemp.getText().toString().trim();

        tvtemp = (TextView) view_monDangChon.findViewById(R.id.txtTen);
        tenmon_dangchon = tvtemp.getText().toString().trim();
        edt_tenMon_xoa.setText(tvtemp.getText().toString());

        tvtemp = (TextView) view_monDangChon.findViewById(R.id.txtGia);
        dongia_dangchon = tvtemp.getText().toString().trim();

        tvtemp = (TextView) view_monDangChon.findViewById(R.id.txtDvt);
        donvi_dangchon = tvtemp.getText().toString().trim();

        tvtemp = (TextView) view_monDangChon.findViewById(R.id.txt_nhomcon);
        ten_subCate_dangchon = tvtemp.getText().toString().trim();

        // Reset first so the delete confirmation hidden by reset_Dialog_Mon stays closed. Then
        // both action rows are shown again, because choosing delete on an earlier tap may have
        // hidden the edit row.
        reset_Dialog_Mon();
        button_layout_suaMon.setVisibility(View.VISIBLE);
        button_layout_xoaMon.setVisibility(View.VISIBLE);

        edt_tenMon_xoa.setText(tenmon_dangchon);

        Dlog_Mon_option.show();
    }

    /**
     * Returns false if the item appears in pays or if the delete throws. On success the row is
     * removed outright rather than flagged with del, and Database.updateversion_menu is called.
     */
    public boolean deleteMenuItem(String ma_mon) {
        if (chophep_xoamon(ma_mon)) {
            try {
                String sqlDelete = "delete from menuitems  where code=?";
                frag_login_code.database.execSQL(sqlDelete, new Object[]{ma_mon});
                Database.updateversion_menu();
                return true;
            } catch (Exception e) {
                return false;
            }
        } else
            return false;
    }

    /**
     * The pattern needs the code wrapped in commas. For code A1, item_codes ",B2,A1," matches and
     * blocks deletion, but "A1,B2" does not match.
     */
    boolean chophep_xoamon(String ma_mon) {
        String sqlSelect = "select item_codes from pays where item_codes like ?";
        Cursor cursor = frag_login_code.database.rawQuery(sqlSelect, new String[]{"%," + ma_mon + ",%"});
        if (cursor.getCount() > 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }

    /**
     * Hides both action rows and the delete confirmation, so the dialog opens in a neutral state.
     */
    void  reset_Dialog_Mon(){

        button_layout_suaMon.setVisibility(View.GONE);
        button_layout_xoaMon.setVisibility(View.GONE);
        layout_xoa_Mon.setVisibility(View.GONE);
        layout_xoa_Mon.setVisibility(View.GONE);

    }

    private void Create_Basic_Dlog_Mon_option() {

        radioButtonXoaMon = (RadioButton) view_dialog_Mon_option.findViewById(R.id.radio_xoaMon);
        radioButtonSuaMon = (RadioButton) view_dialog_Mon_option.findViewById(R.id.radio_suaMon);

        edt_tenMon_xoa = (TextView) view_dialog_Mon_option.findViewById(R.id.edt_tenMon_xoa);

        button_layout_xoaMon = (LinearLayout) view_dialog_Mon_option.findViewById(R.id.layout_button_xoa_Mon);
        button_layout_suaMon = (LinearLayout) view_dialog_Mon_option.findViewById(R.id.layout_button_sua_Mon);
        btn_close_dlogMon = (Button) view_dialog_Mon_option.findViewById(R.id.btn_close_dlogMon);
        btn_save_xoaMon = (Button) view_dialog_Mon_option.findViewById(R.id.btn_save_xoa_Mon);
        btn_huy_xoaMon = (Button) view_dialog_Mon_option.findViewById(R.id.btn_huy_xoa_Mon);

        layout_xoa_Mon = (LinearLayout) view_dialog_Mon_option.findViewById(R.id.layout_xoa_Mon);


        // Choosing delete hides the edit row and reveals the confirmation. The edit row only comes
        // back on the next tap, through Xuly_monan_Clck.
        radioButtonXoaMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    button_layout_suaMon.setVisibility(View.GONE);
                    layout_xoa_Mon.setVisibility(View.VISIBLE);


            }
        });

        radioButtonSuaMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.actionBar.setTitle("Sửa mặt hàng");
                MainActivity.hide_all_item_actionbar();

                MainActivity.Layout_manager_nhom_loai_sub.setVisibility(View.GONE);
                MainActivity.Layout_sua_mon.setVisibility(View.VISIBLE);

                // Hands the cached fields of the tapped cell to the edit screen through a static
                // method, before the dialog closes.
                frag_sua_mon_code.ReceiveInfo_sua(mamon_dangchon, tenmon_dangchon, donvi_dangchon, dongia_dangchon);

                Dlog_Mon_option.dismiss();
            }
        });

        btn_save_xoaMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the dialog closes and the grid is rebuilt, so the deleted item
                // disappears. On failure a toast is shown and the dialog stays open.
                if (deleteMenuItem(mamon_dangchon)) {
                    Dlog_Mon_option.dismiss();
                    ShowMenudetail();

                } else Toast.makeText(getActivity(), "Không xóa được!", Toast.LENGTH_SHORT).show();
            }
        });

        btn_huy_xoaMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_Mon_option.dismiss();
            }
        });

        btn_close_dlogMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_Mon_option.dismiss();
            }
        });

        AlertDialog.Builder a_builder = new AlertDialog.Builder(getActivity());
        a_builder.setView(view_dialog_Mon_option);
        Dlog_Mon_option = a_builder.create();
        // Back and outside taps cannot close the dialog. Only the close, cancel, successful save
        // and edit actions dismiss it.
        Dlog_Mon_option.setCancelable(false);
    }

}
