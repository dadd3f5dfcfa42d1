/*
 * Validates a form for a new menu item, writes it to the menuitems table, and refreshes the item
 * list shown by MainActivity.f_nhom_loai_sub_code. button_themmon_click checks price, name and
 * code in turn, stopping with a dialog at the first problem, then builds the search word and calls
 * save_monmoi. save_monmoi updates a row whose code already exists, even a deleted one, and
 * otherwise inserts a new row. Either path bumps the menu version through
 * Database.updateversion_menu. The validated values travel in instance fields from the check to
 * the save.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;

import java.text.Normalizer;
import java.util.regex.Pattern;

/**
 * A simple {@link Fragment} subclass.
 */
public class frag_create_new_mon_code extends Fragment {

    GridLayout LayoutCategory, Layout_sub_Category;
    LinearLayout Layout_button_category, Layout_button_sub_category;
    EditText editText_tenmon, editText_mamon, editText_price, editText_donvi, editText_nhomcon,editText_cate_name;
    Button btn_ok;
    /**
     * Hold the last validated form values. title_thongbao1 is the title of every dialog here, and
     * tempval holds the last name lookup.
     */
    String themmamon_, themten_, themgia_, themdonvi_, title_thongbao1 = "Tạo món mới", tempval = "";
    public frag_create_new_mon_code() {
        // Required empty public constructor
    }

    /**
     * Leaves the form and shows the sub-category management layout again.
     */
    public void backPress() {
        MainActivity.Layout_manager_nhom_loai_sub.setVisibility(View.VISIBLE);
        MainActivity.Layout_create_new_mon.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_create_new_mon, container, false);
        LayoutCategory = (GridLayout) v.findViewById(R.id.Layout_Ten_nhom_chinh1);
        Layout_sub_Category = (GridLayout) v.findViewById(R.id.Layout_sub_cate);

        editText_tenmon = (EditText) v.findViewById(R.id.edt_ten_mon_themmoi);
        editText_donvi = (EditText) v.findViewById(R.id.edt_donvi_themmoi);
        editText_mamon = (EditText) v.findViewById(R.id.edt_mamon_moi);
        editText_nhomcon = (EditText) v.findViewById(R.id.edt_nhomcon);
        editText_price = (EditText) v.findViewById(R.id.edt_price);
        btn_ok = (Button) v.findViewById(R.id.btn_save_new_mon);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button_themmon_click();
            }
        });

        return v;

    }

    /**
     * Checks run in this order: price present and a positive int, name present and not used by an
     * item with del=0, code present and not used by an item with del=0. The code is upper-cased,
     * so "ab1" and "AB1" count as the same code.
     */
    private void button_themmon_click() {
        themten_ = editText_tenmon.getText().toString().trim();
        themmamon_ = editText_mamon.getText().toString().trim().toUpperCase();
        themgia_ = editText_price.getText().toString().trim();
        if (themgia_.trim().length() <= 0) {
            ShowalarmDialog("Kiểm tra lại giá bán",title_thongbao1);
            return;
        }
        int gia;
        try {
            gia = Integer.parseInt(themgia_);
        } catch (NumberFormatException e) {
            gia = 0; // "12.5" or a number beyond int gets the price message below
        }
        if (gia <= 0) {
            ShowalarmDialog("Kiểm tra lại giá bán",title_thongbao1);
            return;
        }
        themdonvi_ = editText_donvi.getText().toString().trim();
        // The name must be unique only among items with del=0, so a deleted item's name can be
        // reused.
        if (themten_.trim().length() == 0) {
            ShowalarmDialog("Chưa có tên món",title_thongbao1);
            return;
        } else if (GetItemCode(themten_).length() > 0) {
            ShowalarmDialog("Tên này đã tồn tại",title_thongbao1);
            return;
        }

        if (themmamon_.trim().length() == 0) {
            ShowalarmDialog("Chưa có mã món",title_thongbao1);
            return;
        }
        // Only non-deleted items block the code; a deleted one is revived by save_monmoi instead.
        tempval = GetItemName(themmamon_).trim();

        if (tempval.length() > 0) {
            ShowalarmDialog("Mã món " + themmamon_ + " đã được dùng cho " + tempval + ".",title_thongbao1);
            return;
        }

        // The search word is CODE|name without diacritics. For example, code PHO1 and name "Cà
        // phê" give "PHO1|Ca phe".
        searchString = themmamon_.toUpperCase() + "|"
                + removeAccent(themten_);

        save_monmoi();
    }

    /**
     * The price box gets "000", which parses to 0 and is rejected if submitted unchanged.
     */
    void clearScreen() {
        editText_tenmon.setText("");
        editText_donvi.setText("");
        editText_price.setText("000");
        editText_mamon.setText("");
    }

    /**
     * GetItemName1 ignores del, so any existing row with this code, deleted or not, is updated in
     * place and marked del=0 and sync=0 rather than inserted a second time. The price is
     * concatenated as the text already checked to parse as a positive int, while name, unit, word
     * and code are bound parameters.
     */
    void save_monmoi() {

        tempval = GetItemName1(themmamon_).trim();

        if (tempval.length() > 0) {
            try {
                String str_update_item = "update menuitems set name=?,unit=?,price1="
                        + themgia_+ ",price2=0,price3=0,kind=1 " +
                        " ,word=?,del=0,sync=0 where code=?";

                frag_login_code.database.execSQL(str_update_item,
                        new Object[]{themten_, themdonvi_, searchString, themmamon_});
                Database.updateversion_menu();
                ShowalarmDialog("Đã thêm (phục hồi) món",title_thongbao1);
                clearScreen();
                MainActivity.f_nhom_loai_sub_code.ShowMenudetail();
            } catch (Exception e) {
                ShowalarmDialog("Không thêm được",title_thongbao1);
                return;
            }

        } else {
            {
                // New rows always get category 1, tag 'nhomconShop', kind 1, and zero for price2
                // and price3.
                String sql = "insert into menuitems " +
                        "(code,name,unit,price1,price2,price3,kind,category,tag,word) " +
                        "values (?,?,?,"
                        + themgia_+ ",0,0,1,1,'nhomconShop',?)";

                try {
                    frag_login_code.database.execSQL(sql,
                            new Object[]{themmamon_, themten_, themdonvi_, searchString});
                    Database.updateversion_menu();
                    ShowalarmDialog("Thêm thành công.",title_thongbao1);
                    clearScreen();
                    MainActivity.f_nhom_loai_sub_code.ShowMenudetail();
                } catch (Exception e) {
                    // On failure the form keeps what was typed, because clearScreen is not
                    // reached.
                    ShowalarmDialog("Lỗi thêm (phục hồi) món",title_thongbao1);
                    return;
                }
            }
        }

    }


    String searchString = "";

    /**
     * NFD splits accented letters into a base letter plus combining marks, which the pattern then
     * removes. Letters with no decomposition, such as "đ", are kept.
     */
    public static String removeAccent(String s) {

        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

    /**
     * Collects the distinct non-blank tags of a category, joined by "|" and split again. Tags a
     * and b give "a|b|" and then ["a","b"], since split drops the trailing empty field. With no
     * tags the result is one empty string.
     */
    public String[] getSubCategory(String action) {
        String arr = "";
        String sql = "SELECT distinct tag FROM menuitems where category=?";

        Cursor cursor = frag_login_code.database.rawQuery(sql, new String[]{action});

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String temp1 = cursor.getString(0);
            if (temp1.trim().length() > 0) {
                arr += cursor.getString(0) + "|";
            }

        }
        cursor.close();
        return arr.split("\\|");
    }


    void ShowalarmDialog(String str_message, String str_tittle) {
        AlertDialog.Builder alarm = new AlertDialog.Builder(getActivity());

        alarm.setMessage(str_message);
        alarm.setTitle(str_tittle);
        alarm.setCancelable(true);

        alarm.setPositiveButton("Đồng ý", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alarm.create().show();
    }

    /**
     * Like ShowalarmDialog but with a second button that saves at once through save_monmoi, using
     * the form values stored by the last button_themmon_click.
     */
    void ShowalarmDialog3(String str_message, String str_tittle) {
        AlertDialog.Builder alarm = new AlertDialog.Builder(getActivity());

        alarm.setMessage(str_message);
        alarm.setTitle(str_tittle);
        alarm.setCancelable(true);

        alarm.setPositiveButton("Đồng ý", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        alarm.setNegativeButton("Không dùng nhóm con", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                save_monmoi();
                dialog.dismiss();
            }
        });
        alarm.create().show();
    }

    /**
     * Returns the name of the first item with this code and del=0, or "" when there is none.
     */
    public String GetItemName(String code) {
        String str_name = "";
        String sql = "select name from menuitems where del=0 and  code=?";
        Cursor cursor = frag_login_code.database.rawQuery(sql, new String[]{code});
        if (cursor.getCount() > 0) {
            cursor.moveToPosition(0);
            str_name = cursor.getString(0);
        }
        cursor.close();
        return str_name;
    }

    /**
     * Returns the code of the first item with this name and del=0, or "" when there is none.
     */
    public String GetItemCode(String name) {
        String str_code = "";
        String sql = "select code from menuitems where del=0 and  name=?";
        Cursor cursor = frag_login_code.database.rawQuery(sql, new String[]{name});
        if (cursor.getCount() > 0) {
            cursor.moveToPosition(0);
            str_code = cursor.getString(0);
        }
        cursor.close();
        return str_code;
    }
    /**
     * Same as GetItemName, but deleted items also match.
     */
    public String GetItemName1(String code) {
        String str_name = "";
        String sql = "select name from menuitems where  code=?";
        Cursor cursor = frag_login_code.database.rawQuery(sql, new String[]{code});
        if (cursor.getCount() > 0) {
            cursor.moveToPosition(0);
            str_name = cursor.getString(0);
        }
        cursor.close();
        return str_name;
    }

    /**
     * Same as GetItemCode, but deleted items also match.
     */
    public String GetItemCode1(String name) {
        String str_code = "";
        String sql = "select code from menuitems where  name=?";
        Cursor cursor = frag_login_code.database.rawQuery(sql, new String[]{name});
        if (cursor.getCount() > 0) {
            cursor.moveToPosition(0);
            str_code = cursor.getString(0);
        }
        cursor.close();
        return str_code;
    }

}
