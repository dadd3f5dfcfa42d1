/*
 * Runs the login screen: it opens the shared database, fills the name and password boxes from a
 * remembered-login row in configs, and on the login button stores or clears that row before
 * checking the pair against the users table. A successful check fills nguoidangnhap and
 * MainActivity's static login fields, may run the kiemtra_dangky license check, then hides the
 * login layout and shows the dashboard. The static database field is what other fragments query
 * through, so onCreateView must run before any of them touch it.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.User;
import com.example.nhat64.bigbuy2009017.kiemtra_dangky;

public class frag_login_code extends Fragment {
    /**
     * Assigned only in onCreateView, so it stays null until this fragment's view has been created;
     * frag_manager_ghichu_code reads it directly.
     */
    public static SQLiteDatabase database;
    TextView tv_ketquDangnhap;
    EditText edtName,edtPas;
    CheckBox cb_remember;
    Button btnlogin,btncancel;
    static boolean SaveTen_Matkhau, KiemtraTen_Matkhau;
    static String Tendangnhap, Matkhau;
    public static User nguoidangnhap;

    void show_remember_login() {
        // The remembered login lives in the configs row with number 8888: key holds the name and
        // string holds the password. If no such row exists, the fields are left as they are.
        String sql = "Select key,number,string from configs where number=8888";
        Cursor c= database.rawQuery(sql,null);
        if (c!=null)
            if (c.moveToFirst()){
                c.moveToPosition(0);
                edtName.setText(c.getString(0));
                edtPas.setText(c.getString(2));
                // A non-empty stored name means remember was ticked at the last login, because
                // save_remember_login writes empty strings otherwise; the checkbox is made visible
                // in both branches.
                if (c.getString(0).length()>0){
                    cb_remember.setChecked(true);
                    cb_remember.setVisibility(View.VISIBLE);
                }else {
                    edtName.setText("");
                    edtPas.setText("");
                    cb_remember.setChecked(false);
                    cb_remember.setVisibility(View.VISIBLE);
                    //hien phan rem
                }
            }
        c.close();
    }
    void save_remember_login(String user, String pas) {
        // An update and not an insert, so nothing is remembered unless a configs row with number
        // 8888 already exists.
        String sql = "update configs set key=?,string=? where number=8888";
        database.execSQL(sql, new Object[]{user, pas});
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_login, container, false);
        // This has to come before show_remember_login at the end of this method, which queries
        // this database.
        database = Database.initDatabase(getActivity(),"data.db");
        tv_ketquDangnhap= (TextView) v.findViewById(R.id.tv_ketqua);
        cb_remember = (CheckBox) v.findViewById(R.id.checkBox_remember);
        edtName= (EditText) v.findViewById(R.id.editText_tenDN);
        edtPas= (EditText) v.findViewById(R.id.editText_matkhau);
        btnlogin= (Button) v.findViewById(R.id.btn_login);
        btncancel= (Button) v.findViewById(R.id.btn_cancel_login);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.alert_exit.show();
            }
        });
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The width is read here, while the login layout is still shown; it is hidden
                // further down on success.
                MainActivity.Size_screen= MainActivity.layou_login_main.getWidth();
                Tendangnhap=edtName.getText().toString();
                Matkhau=edtPas.getText().toString();
                // The remember choice is written before validation, so credentials are stored or
                // cleared even when the login then fails.
                if (cb_remember.isChecked()){
                    save_remember_login(Tendangnhap,Matkhau);
                }else save_remember_login("","");
                if (CheckUserAndPass(Tendangnhap,Matkhau)) {
                    MainActivity.Matkhau_main=Matkhau;
                    MainActivity.Tendangnhap_main=Tendangnhap;
                    MainActivity.loginOK=true;
                    // The license time check runs only when both kiemtra_dangky calls return true;
                    // parseInt throws NumberFormatException if thoiluongSD_ddk is not a whole
                    // number.
                    if(kiemtra_dangky.kiemtrakeyBQCSDL()){
                        if(kiemtra_dangky.layThongtinDangky()){
                            //kiem tra han lic
                            kiemtra_dangky.checkTimeLicnet(kiemtra_dangky.date_ngaydangky_dautien_ddk,kiemtra_dangky.date_ngaydangky_gannhat_ddk,Integer.parseInt(kiemtra_dangky.thoiluongSD_ddk));
                        }
                    }
                    MainActivity.layou_login_main.setVisibility(View.GONE);
                    MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
                    MainActivity.enbale_dashboard=true;
                    MainActivity.f_hd_preview.conn_print_handler();
                }
                // hide vk
                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // This runs whether or not the login succeeded.
                mgr.hideSoftInputFromWindow(edtPas.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        show_remember_login();
        return v;
    }
    /**
     * Empty name or password fails before any query, and no matching user gives a different
     * message. Success sets nguoidangnhap and starts the dashboard's data preparation.
     */
    boolean CheckUserAndPass(String Ten, String pas) {
        if (Ten.length()==0||pas.length()==0) {
            tv_ketquDangnhap.setText("Tên / mật khẩu không hợp lệ");
            return false;
        }
        else {
            nguoidangnhap=getUserInfo(Ten,pas);
            if (nguoidangnhap==null) {
                tv_ketquDangnhap.setText("Đăng nhập thất bại");
                return false;
            }
            else {
                SaveTen_Matkhau=true;
                MainActivity.f_dashboard.prepare_loadApdata();
                return true;
            }
        }
    }
    public User getUserInfo(String userName, String userPasss) {
        // When anyUser holds, the where clause becomes "1 and pass=?", so the password alone
        // selects the row; otherwise name "an" with password "123" binds args {"an","123"}.
        boolean anyUser = (userName=="<CODE_ofKhach_current>");
        String sql="select code,name,type,areas from users where "+
                (anyUser?"1":"user=?") +
                " and pass=?;";
        String[] args = anyUser ? new String[]{userPasss} : new String[]{userName, userPasss};
        Cursor c= database.rawQuery(sql, args);
        if (c!=null)
            if (c.moveToFirst()){
                c.moveToPosition(0);
                String areas=c.getString(3);
                // The code column is parsed as an int, and a non-numeric value throws
                // NumberFormatException.
                int code =Integer.parseInt(c.getString(0));
                String name = c.getString(1);
                String type=c.getString(2);
                c.close();
                // The password given by the caller is passed into User rather than a value read
                // from the row, and the phone argument is a fixed string.
                return new User(areas,code,name,userPasss,"0so dien thoai",type,userName);
            }
        c.close();
        return null;
    }
}
