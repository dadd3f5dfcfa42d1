/*
 * Runs a user-management screen backed by the users table in the SQLite database held in
 * frag_login_code.database. The fragment switches between three panes: the user list, an action
 * bar for the selected user, and an add/edit form with six role checkboxes. Tapping a row caches
 * that user's fields. Delete and edit then act on those cached values. The form's OK button
 * validates the input and then either inserts or updates, depending on flag_edit_user. Every
 * successful write ends in loaduser(), which reloads the list and returns to the list pane.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterChitiet_user;
import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.Itemuser;

import java.util.ArrayList;

public class frag_create_new_user_code extends Fragment {

    EditText edt_fullname, edt_username, edt_pas1, edt_pas2;
    ListView lv_danhsach_user;
    ArrayList<Itemuser> danhsachUser;
    AdapterChitiet_user adapter_user;
    LinearLayout ln_ds_user, ln_button_xoasua, ln_phanquyen, ln_form_them_sua;
    Button btn_them_user, btn_edit_user, btn_xoa_user, btn_phanquyen, btn_ok_them_edit_user, btn_cancel_them_edit_user;
    TextView tv_showSelectedName;
    /**
     * Chooses the OK button's path: true sends it to update_user, false to insert_user. The edit
     * button sets it to true and them_user() resets it to false.
     */
    boolean flag_edit_user = false;
    String selected_user_username, selected_user_fullname, selected_user_pass, selected_user_vaitro;
    /**
     * Code of the user cached by the last row tap, or 0 after them_user(). The value 1 gets
     * special handling in three places: the role button only shows a toast, delete is refused, and
     * update_user keeps the username and role fixed.
     */
    int id_selected_user;

    CheckBox checkBox1_banhang, checkBox2_trongngay, checkBox3_baocao,
            checkBox4_kho, checkBox5_caidat, checkBox6_caimay_in;

    /**
     * Static, so the last role string built by get_new_phanquyen is shared by every instance and
     * readable from other classes.
     */
    public static String selectQuyen = "";
    /**
     * One builder is reused for each delete confirmation. ShowDialog_xacnhan_xoa_user overwrites
     * its title, message and buttons before each create().
     */
    AlertDialog.Builder confilm;
    AlertDialog alert11;

    /**
     * Steps back one pane per call: form first, then the action bar, then the list. Leaving the
     * list hands control back to the settings layout in MainActivity.
     */
    public void backPress() {
        // Set on every back press, whichever pane is closed.
        MainActivity.enbale_dashboard = true;
        // The order of these checks matters. The form and the action bar are closed before the
        // list, so only a press made while the list is showing leaves the screen.
        if (ln_form_them_sua.getVisibility() == View.VISIBLE) {
            ln_ds_user.setVisibility(View.VISIBLE);
            ln_form_them_sua.setVisibility(View.GONE);
        } else if (ln_button_xoasua.getVisibility() == View.VISIBLE) {
            ln_ds_user.setVisibility(View.VISIBLE);
            ln_button_xoasua.setVisibility(View.GONE);
        } else if (ln_ds_user.getVisibility() == View.VISIBLE) {
            MainActivity.actionBar.setTitle("Cài đặt");
            MainActivity.hide_all_item_actionbar();
            MainActivity.Layout_setup.setVisibility(View.VISIBLE);
            MainActivity.Layout_new_user.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_create_user, container, false);

        confilm = new AlertDialog.Builder(getActivity());

        // Opens the database file and stores it in the static field on frag_login_code. Every
        // query and update in this fragment goes through that field.
        frag_login_code.database = Database.initDatabase(getActivity(), "data.db");

        edt_fullname = (EditText) view.findViewById(R.id.edt_ten_nguoidungS);
        edt_username = (EditText) view.findViewById(R.id.edt_ten_dangnhapS);
        edt_pas1 = (EditText) view.findViewById(R.id.edt_matkhauS);
        edt_pas2 = (EditText) view.findViewById(R.id.edt_matkhau2S);

        ln_ds_user = (LinearLayout) view.findViewById(R.id.ln_DS_user);
        ln_button_xoasua = (LinearLayout) view.findViewById(R.id.ln_action);
        ln_form_them_sua = (LinearLayout) view.findViewById(R.id.ln_them_sua_user);

        // Layout chon vai tro user
        ln_phanquyen = (LinearLayout) view.findViewById(R.id.layout_phanquyen);
        checkBox1_banhang = (CheckBox) view.findViewById(R.id.chb_q1);
        checkBox2_trongngay = (CheckBox) view.findViewById(R.id.chb_q2);
        checkBox3_baocao = (CheckBox) view.findViewById(R.id.chb_q3);
        checkBox4_kho = (CheckBox) view.findViewById(R.id.chb_q4);
        checkBox5_caidat = (CheckBox) view.findViewById(R.id.chb_q5);
        checkBox6_caimay_in = (CheckBox) view.findViewById(R.id.chb_q6);

        btn_ok_them_edit_user = (Button) view.findViewById(R.id.btn_Ok_save_user);
        btn_cancel_them_edit_user = (Button) view.findViewById(R.id.btn_Cancel_save_user);

        btn_xoa_user = (Button) view.findViewById(R.id.btn_xoa_user);
        btn_edit_user = (Button) view.findViewById(R.id.btn_sua_user);

        tv_showSelectedName = (TextView) view.findViewById(R.id.tv_ten_user_duocchon);

        btn_phanquyen = (Button) view.findViewById(R.id.btn_vaitro);
        btn_phanquyen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For code 1 the role panel is never toggled, so that user's roles cannot be
                // changed from here.
                if (id_selected_user == 1) {
                    Toast.makeText(getActivity(), "Admin toàn quyền", Toast.LENGTH_SHORT).show();
                }else {
                    if (ln_phanquyen.getVisibility() == View.VISIBLE) {
                        ln_phanquyen.setVisibility(View.GONE);
                    } else {
                        ln_phanquyen.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        lv_danhsach_user = (ListView) view.findViewById(R.id.lv_DS_user);
        lv_danhsach_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemClickView, int position, long id) {
                ln_ds_user.setVisibility(View.GONE);
                ln_button_xoasua.setVisibility(View.VISIBLE);
                ln_form_them_sua.setVisibility(View.GONE);

                TextView tv_id_user_selected = (TextView) itemClickView.findViewById(R.id.txt_ID_user);
                // The id comes from the row's displayed text rather than from the adapter. Text
                // that is not numeric makes parseInt throw NumberFormatException.
                id_selected_user = Integer.parseInt(tv_id_user_selected.getText().toString().trim());

                // The password is taken from the Itemuser at this position, not from a view in the
                // row. It is kept so the edit form can prefill both password fields.
                selected_user_pass = ((Itemuser) parent.getItemAtPosition(position)).password;

                TextView txt_username_selected = (TextView) itemClickView.findViewById(R.id.txt_username);
                selected_user_username = txt_username_selected.getText().toString();

                TextView txt_fullname_selected = (TextView) itemClickView.findViewById(R.id.txt_fullname);
                selected_user_fullname = txt_fullname_selected.getText().toString();

                TextView txt_vaitro_selected = (TextView) itemClickView.findViewById(R.id.txt_vaitro);
                selected_user_vaitro = txt_vaitro_selected.getText().toString();

                tv_showSelectedName.setText(selected_user_username);
            }
        });

        // Deleting is refused for code 1. Any other selection opens a confirmation dialog keyed by
        // the cached username.
        btn_xoa_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (id_selected_user == 1) {
                    Toast.makeText(getActivity(), "Không xóa được", Toast.LENGTH_SHORT).show();
                } else {
                    ShowDialog_xacnhan_xoa_user(selected_user_username);
                }
            }
        });

        btn_ok_them_edit_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edt_fullname.getText().toString().trim();
                String username = edt_username.getText().toString().trim();
                String pass1 = edt_pas1.getText().toString().trim();
                String pass2 = edt_pas2.getText().toString().trim();
                // The role string is built from the checkboxes before validation runs. It is
                // passed to both insert and update, but update_user ignores it for code 1.
                String phanquyen = get_new_phanquyen();
                // If validation fails, nothing is written and the form stays open, because only
                // loaduser() switches the panes back.
                if (checkUserInfoBeforeInsertUpdate(name, username, pass1, pass2)) {
                    if (flag_edit_user) {
                        if (update_user(id_selected_user, name, username, pass1, phanquyen)) {
                            loaduser();
                        }
                    } else {
                        if (insert_user(name, username, pass1, phanquyen)) {
                            loaduser();
                        }
                    }
                }
            }
        });

        // Cancel only switches panes. The cached selection and flag_edit_user keep their values.
        btn_cancel_them_edit_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ln_ds_user.setVisibility(View.VISIBLE);
                ln_button_xoasua.setVisibility(View.GONE);
                ln_form_them_sua.setVisibility(View.GONE);
            }
        });

        btn_edit_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must be set before OK is pressed so the save takes the update path with
                // id_selected_user.
                flag_edit_user = true;
                ln_ds_user.setVisibility(View.GONE);
                ln_button_xoasua.setVisibility(View.GONE);
                ln_form_them_sua.setVisibility(View.VISIBLE);

                edt_fullname.setText(selected_user_fullname);
                edt_username.setText(selected_user_username);
                edt_pas1.setText(selected_user_pass);
                edt_pas2.setText(selected_user_pass);

                // Ticks the checkboxes that match the role digits of the cached user.
                show_phanquyen_of_user(selected_user_vaitro);
            }
        });
        return view;
    }

    /**
     * Prepares the form for a new user. It clears the edit flag and the fields, and resets the id
     * to 0 so that none of the special handling for code 1 applies.
     */
    public void them_user() {
        flag_edit_user = false;
        id_selected_user = 0;
        ln_ds_user.setVisibility(View.GONE);
        ln_button_xoasua.setVisibility(View.GONE);
        ln_form_them_sua.setVisibility(View.VISIBLE);

        edt_fullname.setText("");
        edt_username.setText("");
        edt_pas1.setText("");
        edt_pas2.setText("");

        // An empty code contains no digit, so all six checkboxes end up unchecked.
        show_phanquyen_of_user("");
    }

    /**
     * Appends one digit per checked box, always in order 1 to 6. For example, boxes 1, 3 and 6
     * checked give "136", and no boxes checked give "".
     */
    String get_new_phanquyen() {
        selectQuyen = "";
        if (checkBox1_banhang.isChecked()) {
            selectQuyen = selectQuyen + "1";
        }
        if (checkBox2_trongngay.isChecked()) {
            selectQuyen = selectQuyen + "2";
        }
        if (checkBox3_baocao.isChecked()) {
            selectQuyen = selectQuyen + "3";
        }
        if (checkBox4_kho.isChecked()) {
            selectQuyen = selectQuyen + "4";
        }
        if (checkBox5_caidat.isChecked()) {
            selectQuyen = selectQuyen + "5";
        }
        if (checkBox6_caimay_in.isChecked()) {
            selectQuyen = selectQuyen + "6";
        }
        return selectQuyen;
    }

    /**
     * Does the reverse of get_new_phanquyen by testing whether each digit appears anywhere in the
     * code. Digit order does not matter, so "631" ticks the same boxes as "136".
     */
    void show_phanquyen_of_user(String code) {
        if (code.contains("1")) {
            checkBox1_banhang.setChecked(true);
        } else {
            checkBox1_banhang.setChecked(false);
        }
        if (code.contains("2")) {
            checkBox2_trongngay.setChecked(true);
        } else {
            checkBox2_trongngay.setChecked(false);
        }
        if (code.contains("3")) {
            checkBox3_baocao.setChecked(true);
        } else {
            checkBox3_baocao.setChecked(false);
        }
        if (code.contains("4")) {
            checkBox4_kho.setChecked(true);
        } else {
            checkBox4_kho.setChecked(false);
        }
        if (code.contains("5")) {
            checkBox5_caidat.setChecked(true);
        } else {
            checkBox5_caidat.setChecked(false);
        }
        if (code.contains("6")) {
            checkBox6_caimay_in.setChecked(true);
        } else {
            checkBox6_caimay_in.setChecked(false);
        }
    }

    /**
     * Returns true once execSQL completes. On an exception it shows a toast and returns false, so
     * the caller skips loaduser() and the form stays open.
     */
    boolean update_user(int code, String name, String username, String pass, String phanquyen) {
        String sql = "";
        Object[] args;
        // This branch depends on the id_selected_user field, not the code parameter. In it, type
        // and user are written as fixed literals, so the entered username and roles have no
        // effect.
        if (id_selected_user == 1) {
            sql = "update users set name=?,phone='phone',type='123456',areas='area',user='admin'," +
                    "pass=? where code=1";
            args = new Object[]{name, pass};
        } else {
            // The code is concatenated into the WHERE clause, while the other values are bound as
            // arguments in the same order as the placeholders.
            sql = "update users set name=?,phone='phone',type=?,areas='area',user=?," +
                    "pass=? where code=" + code;
            args = new Object[]{name, phanquyen, username, pass};
        }
        try {
            frag_login_code.database.execSQL(sql, args);
            return true;
        } catch (Exception ex) {
            Toast.makeText(getActivity(), "Update fail", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Always returns true. Any exception thrown by execSQL is not caught here and passes up to the
     * OK click handler.
     */
    boolean insert_user(String name, String username, String pass, String phanquyen) {
        String sql = "insert into users (name,phone,type,areas,user,pass) values " +
                "(?,'phone',?,'area',?,?)";
        // The argument order name, role, username, pass matches the four placeholders. The phone
        // and area columns get fixed literals.
        frag_login_code.database.execSQL(sql, new Object[]{name, phanquyen, username, pass});
        return true;
    }

    /**
     * Looks up the code of any existing row with the entered username. It then applies the rules
     * in order: both names must be non-blank, the username must be free, and the two passwords
     * must match. A toast is shown for the first rule that fails.
     */
    boolean checkUserInfoBeforeInsertUpdate(String fullname, String username, String pass1, String pass2) {
        String sql = "select code from users where user = ?";
        Cursor cursor = frag_login_code.database.rawQuery(sql, new String[]{username});
        // -1 means no row has this username. Only the first row is read if more than one matches.
        int id = -1;
        if (cursor.getCount() > 0) {
            cursor.moveToPosition(0);
            id = cursor.getInt(0);
        }
        cursor.close();

        if (!(fullname.trim().length() == 0) && username.trim().length() != 0) {
            // When adding, any existing row rejects the username. When editing, the username is
            // rejected only if it belongs to a different code. For example, editing code 5 with a
            // name owned by code 3 gives 3 != 5 and fails, a name owned by code 5 passes, and an
            // unused name gives -1 and passes.
            if (!flag_edit_user) {
                if (id > 0) {
                    Toast.makeText(getActivity(), "Không thêm Tên đăng nhập đã có, chọn tên khác", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                //Kiểm tra tên đăng nhập >=0 nhung khác với id = đã tồn tại người khác
                if (flag_edit_user && id != id_selected_user && id >= 0) {
                    Toast.makeText(getActivity(), "Tên đăng nhập đã tồn tại của nguoi khác", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            // The comparison is case-sensitive on the already trimmed passwords. An empty pair of
            // passwords counts as matching.
            if (!pass1.equals(pass2)) {
                Toast.makeText(getActivity(), "Mật khẩu không đúng", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(getActivity(), "Chưa nhập tên người dùng", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Builds and shows a confirmation dialog that cannot be dismissed by tapping outside it. Only
     * the negative button deletes; the positive button just closes the dialog.
     */
    public void ShowDialog_xacnhan_xoa_user(final String username) {
        confilm.setCancelable(false);
        confilm.setTitle("Xác nhận xóa");
        confilm.setMessage(username);
        confilm.setIcon(R.drawable.ic_icon);
        confilm.setNegativeButton("Đồng ý", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String sql = "delete from users where user=?";
                // Deletes by username rather than code, so every row with that user value is
                // removed. loaduser() then refreshes the list and switches back to the list pane.
                frag_login_code.database.execSQL(sql, new Object[]{username});
                loaduser();
                dialog.dismiss();
            }
        });

        confilm.setPositiveButton("Hủy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert11 = confilm.create();
        alert11.show();
    }


    /**
     * Reads every row of users into a new list in cursor order. The columns are selected as code,
     * name, user, pass, type, but they are passed to the Itemuser constructor as id, name, user,
     * type, pass.
     */
    public ArrayList<Itemuser> getUserInfo() {
        ArrayList<Itemuser> arr = new ArrayList<>();
        String sql = "select code,name,user, pass,type  from users";
        Cursor cursor = frag_login_code.database.rawQuery(sql, null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            // The code is read as a string and parsed. A null or non-numeric value makes parseInt
            // throw before the cursor is closed.
            int id = Integer.parseInt(cursor.getString(0));
            String fullname = cursor.getString(1);
            String name = cursor.getString(2);
            String pass = cursor.getString(3);
            String vaitro = cursor.getString(4);
            arr.add(new Itemuser(id, fullname, name, vaitro, pass));
        }
        cursor.close();
        return arr;
    }

    /**
     * Returns the screen to the list pane and hides the action bar and the form. It then reloads
     * all users from the database and attaches a new adapter, so the list always matches the table
     * after each write.
     */
    public void loaduser() {
        ln_ds_user.setVisibility(View.VISIBLE);
        ln_button_xoasua.setVisibility(View.GONE);
        ln_form_them_sua.setVisibility(View.GONE);

        danhsachUser = getUserInfo();
        adapter_user = new AdapterChitiet_user(getActivity(), danhsachUser);
        lv_danhsach_user.setAdapter(adapter_user);
        adapter_user.notifyDataSetChanged();
    }
}
