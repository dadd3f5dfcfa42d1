/*
 * Shows one of three panels (add, edit or delete a row of the moneys table), chosen by the
 * "key_action" string extra. It writes the change straight to that table through the shared
 * database handle on frag_login_code. onCreate binds the views and wires each panel's cancel
 * button to finish with RESULT_CANCELED. Each OK button runs the matching SQL and finishes with
 * RESULT_OK. onCreate then fills the chosen panel from the intent's string extras.
 */
package com.example.nhat64.bigbuy2009017;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.frag.frag_login_code;

import java.text.NumberFormat;

/*
 * Giao diện, activity cho thu chi
 * các nút bấm Thêm, xóa, update
 */
public class ThuchiConfigActivity extends Activity {
    /**
     * Each instance binds these to its own views in onCreate.
     */
    Button btn_thuchithemOk, btn_thuchixoaOk, btn_thuchisuaOk;
    Button btn_thuchithemHuy, btn_thuchixoaHuy, btn_thuchisuaHuy;
    EditText edt_thuChi_sua_detail, edt_thuChi_them_money, edt_thuChi_them_detail, edt_thuChi_sua_money;
    TextView tv_thuchi_detailXoa, tv_thuchi_moneyXoa;
    TextView tv_thuchiCode, tv_thuchi_LoaiXoa;
    Spinner sp_thuchiThem, sp_thuchiLoaiSua;
    LinearLayout Layout_thuchi_modify, Layout_thuchi_del, Layout_thuchi_new;
    Bundle bundle_receive;
    /**
     * Parsed from the extras only when the action is not "them"; when adding they keep their
     * default of 0.
     */
    int int_thuchiCode,
            int_type,
            int_thuchiMoney;
    /**
     * str_thuOrchi holds the key_typeChar extra, which the delete panel shows unchanged.
     */
    String str_thuOrchi,
            str_comment;

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_thuchi_config);
        // A touch outside the window does not close the activity, so it ends through its buttons
        // or back rather than a stray tap.
        setFinishOnTouchOutside(false);
        btn_thuchithemOk = (Button) findViewById(R.id.bnt_ok_luu_new_gd);
        btn_thuchixoaOk = (Button) findViewById(R.id.bnt_ok_xoa_gd);
        btn_thuchisuaOk = (Button) findViewById(R.id.bnt_ok_luu_sua_gd);
        btn_thuchithemHuy = (Button) findViewById(R.id.btn_huy_luu_new_gd);
        btn_thuchixoaHuy = (Button) findViewById(R.id.btn_huy_xoa_gd);
        btn_thuchisuaHuy = (Button) findViewById(R.id.btn_huy_luu_sua_gd);
        sp_thuchiThem = (Spinner) findViewById(R.id.sp_loai_gd_them);
        tv_thuchiCode = (TextView) findViewById(R.id.tv_id_thuchi);
        sp_thuchiLoaiSua = (Spinner) findViewById(R.id.sp_loai_gd_sua);
        tv_thuchi_LoaiXoa = (TextView) findViewById(R.id.tv_loai_gd_xoa);
        tv_thuchi_detailXoa = (TextView) findViewById(R.id.tv_content_gd_xoa);
        edt_thuChi_them_detail = (EditText) findViewById(R.id.edt_new_gd_content);
        edt_thuChi_them_money = (EditText) findViewById(R.id.edt_sotien_gd_them);
        edt_thuChi_sua_money = (EditText) findViewById(R.id.edt_sotien_gd_sua);
        tv_thuchi_moneyXoa = (TextView) findViewById(R.id.tv_money_gd_xoa);
        edt_thuChi_sua_detail = (EditText) findViewById(R.id.edt_sua_gd_content);
        Layout_thuchi_modify = (LinearLayout) findViewById(R.id.layout_sua_thuchi);
        Layout_thuchi_del = (LinearLayout) findViewById(R.id.layout_xoa_thuchi);
        Layout_thuchi_new = (LinearLayout) findViewById(R.id.layout_them_thuchi);
        // getExtras returns null when the intent carries no extras; then no panel is switched and
        // all three keep their layout visibility.
        bundle_receive = getIntent().getExtras();
        // The three cancel buttons behave the same: they write nothing and report RESULT_CANCELED.
        btn_thuchixoaHuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        btn_thuchithemHuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        btn_thuchisuaHuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        btn_thuchixoaOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id comes from key_itemCode, which fills tv_thuchiCode only when the action is
                // not "them".
                Dele_thuchi(Integer.parseInt(tv_thuchiCode.getText().toString()));
                setResult(RESULT_OK);
                finish();
            }
        });
        btn_thuchithemOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 0 is never written: a failed parse shows a toast and returns, leaving the
                // activity open. For example, empty text, "12a" or "3000000000" (above int range)
                // all fail.
                int money = 0;
                try {
                    money = Integer.parseInt(edt_thuChi_them_money.getText().toString());
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Số tiền không phù hợp", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The spinner position is stored as the type. The "sua" branch relies on this to
                // restore the selection.
                Add_thuchi(sp_thuchiThem.getSelectedItemPosition(),
                        money,
                        edt_thuChi_them_detail.getText().toString().trim());
                setResult(RESULT_OK);
                finish();
            }
        });
        btn_thuchisuaOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same money check as the add panel, so a bad amount leaves the row untouched.
                int money = 0;
                try {
                    money = Integer.parseInt(edt_thuChi_sua_money.getText().toString());
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Số tiền không phù hợp", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The row id is read back from tv_thuchiCode, not from int_thuchiCode, so it must
                // hold a number before this button is pressed.
                Update_thuchi(
                        Integer.parseInt(tv_thuchiCode.getText().toString()),
                        sp_thuchiLoaiSua.getSelectedItemPosition(),
                        money,
                        edt_thuChi_sua_detail.getText().toString().trim());
                setResult(RESULT_OK);
                finish();
            }
        });
        // A missing key_action makes getString return null and equals throw. Any non-"them" action
        // also needs numeric key_itemMoney, key_itemCode and key_typeNum extras, or
        // Integer.parseInt throws inside onCreate.
        if (bundle_receive != null) {
            if (bundle_receive.getString("key_action").equals("them")) {
                setVisibleLayout(Layout_thuchi_new);
            } else {
                int_thuchiMoney = Integer.parseInt(bundle_receive.getString("key_itemMoney"));
                int_thuchiCode = Integer.parseInt(bundle_receive.getString("key_itemCode"));
                tv_thuchiCode.setText(int_thuchiCode + "");
                int_type = Integer.parseInt(bundle_receive.getString("key_typeNum"));
                str_thuOrchi = bundle_receive.getString("key_typeChar");
                // "sua" and "xoa" are separate checks. An action that is neither still fills
                // tv_thuchiCode but switches no panel.
                if (bundle_receive.getString("key_action").equals("sua")) {
                    setVisibleLayout(Layout_thuchi_modify);
                    edt_thuChi_sua_detail.setText(bundle_receive.getString("key_comment"));
                    edt_thuChi_sua_money.setText(int_thuchiMoney + "");
                    // int_type is used directly as a spinner position, so it has to fall within
                    // the spinner's item count.
                    sp_thuchiLoaiSua.setSelection(int_type);
                }
                if (bundle_receive.getString("key_action").equals("xoa")) {
                    setVisibleLayout(Layout_thuchi_del);
                    tv_thuchi_detailXoa.setText(bundle_receive.getString("key_comment"));
                    tv_thuchi_LoaiXoa.setText(str_thuOrchi);
                    // getIntegerInstance groups digits by the default locale; for example, 1500000
                    // shows as "1,500,000" in an English locale.
                    tv_thuchi_moneyXoa.setText(NumberFormat.getIntegerInstance().format(int_thuchiMoney));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides all three panels before showing the given one, so after each call exactly one of them
     * is visible when passed one of the three.
     */
    void setVisibleLayout(View view) {
        Layout_thuchi_new.setVisibility(View.GONE);
        Layout_thuchi_modify.setVisibility(View.GONE);
        Layout_thuchi_del.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * subtype is always 0, and time comes from SQLite's Datetime('now','localtime') as local-time
     * text. The comment is bound to the ? placeholder, so quotes in it are stored as typed.
     * Example: type 1, money 50000 builds "... values (1,0,50000,?,Datetime('now','localtime'))".
     * Returns true unconditionally, and the click handler ignores the result.
     */
    boolean Add_thuchi(int type, int money, String detail) {
        String str_query = "insert into moneys (type,subtype,money,comment,time) values ("
                + type + ","
                + 0 + ","
                + money + ",?,"
                + "Datetime('now','localtime'))";
        frag_login_code.database.execSQL(str_query, new Object[]{detail});
        return true;
    }

    /**
     * Removes every row whose id equals code. Returns true whether or not a row matched.
     */
    boolean Dele_thuchi(int code) {
        String str_query = "delete from moneys where id=" + code;
        frag_login_code.database.execSQL(str_query);
        return true;
    }

    /**
     * Rewrites type, comment and money of the row with that id, leaving subtype and time as they
     * were. The comment is bound as a parameter.
     */
    boolean Update_thuchi(int code, int type, int money, String detail) {
        String str_query = "update moneys set type=" + type + ",comment=?, " +
                                                                                       "money=" + money + " where id=" + code;
        frag_login_code.database.execSQL(str_query, new Object[]{detail});
        return true;
    }
}
