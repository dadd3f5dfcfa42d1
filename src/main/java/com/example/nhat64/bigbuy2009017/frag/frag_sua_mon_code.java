/*
 * Edits an existing menu item. ReceiveInfo_sua fills the static EditTexts and stores the loaded
 * name in ten_chuasua, so it must run after onCreateView has bound those fields. The save button
 * runs button_suammon_click, which checks the name, its uniqueness through GetItemCode, the code
 * and the price in that order. Each failed check shows a message through ShowalarmDialog. When
 * every check passes, save_update writes the row, bumps the menu version and refreshes the item
 * list.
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

import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;

import java.text.Normalizer;
import java.util.regex.Pattern;

public class frag_sua_mon_code extends Fragment{
    Button btn_ok;GridLayout LayoutCategory,Layout_sub_Category;
    static String[] SubCategory;
    /**
     * These fields are static, so ReceiveInfo_sua can fill them without an instance. They refer to
     * whichever view onCreateView inflated most recently.
     */
    static EditText editText_tenmon,editText_donvi,editText_mamon,editText_nhomcon,editText_price;
    String title_thongbao1 = "Tạo món mới";
    String tempval = "",searchString = "";
   /**
    * This is the name as it was loaded. Keeping it unchanged skips the duplicate-name check.
    */
   static String ten_chuasua;
    String suaten_,suamamon_,suagia_,suadonvi_,suanhomcon_;

    /**
     * backPress restores this as the action bar title when leaving the edit screen.
     */
    public static String str_tennhom_trave="" ;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sua_mon,container,false);
        LayoutCategory = (GridLayout) view.findViewById(R.id.Layout_Ten_nhom_chinhsua);
        Layout_sub_Category = (GridLayout) view.findViewById(R.id.Layout_sub_catesua);
        editText_tenmon=(EditText)view.findViewById(R.id.edt_ten_mon_sua);
        editText_donvi=(EditText)view.findViewById(R.id.edt_donvi_sua);
        editText_mamon=(EditText)view.findViewById(R.id.edt_mamon_sua);
        editText_nhomcon=(EditText)view.findViewById(R.id.edt_subCate_sua);
        editText_price=(EditText)view.findViewById(R.id.edt_price_sua);
        btn_ok = (Button)view.findViewById(R.id.btn_save_sua_mon);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button_suammon_click();
            }
        });
        return view;
    }


    void save_update()
    {
        // Name, unit and the search word are bound as parameters. The price text is placed
        // directly into the SQL, and the caller has already parsed it as a positive int. sync=0
        // marks the row as changed, and the row is matched by the code typed at save time.
        String sql = "update menuitems set name=?,unit=?,price1=" + suagia_
                + ",word=?,sync=0 where code=?";
        frag_login_code.database.execSQL(sql, new Object[]{suaten_, suadonvi_, searchString, suamamon_});
        // The menu version is bumped before the list is refreshed, and the confirmation message is
        // shown last.
        Database.updateversion_menu();
        MainActivity.f_nhom_loai_sub_code. ShowMenudetail();
        ShowalarmDialog("Đã cập nhật món",title_thongbao1);
    }
    /**
     * Same as ShowalarmDialog plus a second button. Its positive button only closes the dialog,
     * while the negative one saves through save_update.
     */
    void ShowalarmDialog3(String msg, String title) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(msg);
        dialog.setTitle(title);
        dialog.setCancelable(true);
        dialog.setPositiveButton(
                "Đồng ý",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();}});
        dialog.setNegativeButton("Không dùng nhóm con", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                save_update();
                dialog.dismiss();
            }});
        AlertDialog alert1 = dialog.create();
        alert1.show();
    }
    private void button_suammon_click()
    {
        suaten_ = editText_tenmon.getText().toString().trim();
        // The code is trimmed and upper-cased, so "ab1 " is saved as "AB1".
        suamamon_ = editText_mamon.getText().toString().trim().toUpperCase();
        suagia_ = editText_price.getText().toString().trim();
        suadonvi_ = editText_donvi.getText().toString().trim();
        if(suaten_.trim().length() == 0) {
            ShowalarmDialog("Chưa có tên món",title_thongbao1);
        }else if(!suaten_.equals(ten_chuasua)&& GetItemCode(suaten_).length()>0)
        {
            ShowalarmDialog("Tên này đã tồn tại/" +ten_chuasua +"/"+suaten_ +".",title_thongbao1);
        }else if(suamamon_.trim().length() == 0) {
            ShowalarmDialog("Chưa có mã món",title_thongbao1);
        }else if(suagia_.trim().length() > 0)
        {
            // Text such as "12.5", "0" and negatives reach the price message.
            int gia;
            // "15000" parses to 15000 and goes on to save. A value too large for an int, such as
            // "99999999999", throws here, becomes 0 and also gets the price message.
            try { gia = Integer.parseInt(suagia_); } catch (NumberFormatException e) { gia = 0; }
            if(gia > 0)
            {
                suanhomcon_ = "sua";
                // Builds the search key as the code, a pipe, and the name without accents. For
                // example, code "AB1" and name "Trà sữa" give "AB1|Tra sua".
                searchString = suamamon_.toUpperCase() +"|"+ removeAccent(suaten_);
                if(suanhomcon_.trim().length() > 0) {
                    save_update();
                }else {  ShowalarmDialog3("Nhập tên phân nhóm cho món mới", title_thongbao1);

                }}else { ShowalarmDialog("Kiểm tra lại giá bán", title_thongbao1);}
        }else { ShowalarmDialog("Kiểm tra lại giá bán", title_thongbao1);}
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex deletes
     * the marks. Letters with no decomposition, such as "đ", pass through unchanged.
     */
    public static String removeAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }
    /**
     * Restores the group title and the add-item menu entry, then swaps the edit layout back to the
     * group list.
     */
    public void backPress(){ MainActivity. actionBar.setTitle(str_tennhom_trave);
        MainActivity.   hide_all_item_actionbar();
        MainActivity. itemMenu_them_mon.setVisible(true);
        MainActivity. Layout_manager_nhom_loai_sub.setVisibility(View.VISIBLE);
        MainActivity. Layout_sua_mon.setVisibility(View.GONE);
    }
    /**
     * Loads an item into the form. Recording ten_chuasua here is what lets an unchanged name pass
     * the duplicate check on save.
     */
    public static void ReceiveInfo_sua(String ma, String ten, String donvi, String giaban){
        editText_tenmon.setText(ten);
        editText_donvi.setText(donvi);
        editText_price.setText(giaban);
        editText_mamon.setText(ma);
        ten_chuasua=ten;}

    void ShowalarmDialog(String msg,String title) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(msg);
        dialog.setTitle(title);
        dialog.setCancelable(true);
        dialog.setPositiveButton(
                "Đồng ý",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();}});
        AlertDialog alert1 = dialog.create();
        alert1.show();
    }
    /**
     * Returns the code of the first row with del=0 whose name matches exactly, or an empty string
     * if none match. The cursor is closed in both cases.
     */
    public String GetItemCode(String ten) {
        String temp = "";
        String SQL = "select code from menuitems where del=0 and  name=?";
        Cursor cs = frag_login_code.database.rawQuery(SQL, new String[]{ten});
        if (cs.getCount() > 0) {
            cs.moveToPosition(0);
            temp = cs.getString(0);
        }
        cs.close();
        return temp;
    }
}
