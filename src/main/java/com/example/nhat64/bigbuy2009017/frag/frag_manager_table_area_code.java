/*
 * Manages areas and the table rows inside them in the shared SQLite database, and shows them as
 * one button per area above a grid of that area's rows. Clicking an area button loads its rows
 * into the grid. Long-clicking an area, clicking a grid item, or calling themTableArea opens one
 * dialog that is built once in onCreateView and reused. Each opening path first hides every
 * section with reset_Dialog_Table and then shows only its own buttons. Static fields carry the
 * selected area and table and the typed text into the database methods, and the flags themban,
 * suaban and xoaban pick whether the save buttons act on a table or an area.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterTable;
import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.Library.GirdExpnad;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemKhuvuc;
import com.example.nhat64.bigbuy2009017.item.ItemTable;

import java.util.ArrayList;

public class frag_manager_table_area_code extends Fragment {
    /**
     * CODE_ofKhuvuc_current is -1 until an area button is clicked or long-clicked, and the
     * add-table radio button refuses to open while it is -1. These selection fields are static, so
     * their values outlive a single fragment instance.
     */
    public static int CODE_ofKhuvuc_current = -1, CODE_ofTable_current;
    public static String NAME_ofKhuvuc_current;
    public static String NAME_ofTable_current;
    public static String SDT_ofTable_current;
    /**
     * Filled from the add field just before ThemKV runs; ThemKV reads it instead of taking a
     * parameter.
     */
    static String tenKV_them_moi = "";
    AlertDialog Dlog_option;
    View view_dialog_option;
    RadioButton radioButtonThemtb, radioButtonThemarea, radioButtonXoa, radioButtonSua;
    EditText edt_ten_them, edt_sdt_them, edt_ten_update, edt_sdt_update;
    TextView edt_ten_xoa, edt_sdt_xoa, tv_title;
    Button btn_save_update, btn_huy_update, btn_save_them, btn_huy_them, btn_save_xoa, btn_huy_xoa,
            btnKhuvuc, btn_close_dlog;
    /**
     * The area button last clicked or long-clicked. Update_khuvuc renames this button directly, so
     * a rename shows without rebuilding the area list.
     */
    static Button btn_Current_KV_selected;
    LinearLayout layout_them, layout_xoa, layout_sua, layout_DanhSach_khuvuc,
            button_layout_sua, button_layout_xoa, button_layout_themArea, button_layout_themTable, LayoutTable;
    ArrayList<ItemKhuvuc> DanhSachKv;
    GirdExpnad girdExpnad_ds_table;
    TextView tv_tenKV_dangchon;
    /**
     * Replaced with a new list on every ShowTable call.
     */
    static ArrayList<ItemTable> Listban;
    /**
     * Like tenKV_them_moi, these fields pass trimmed dialog input to Themtable and Update_table,
     * and they are set right before those calls.
     */
    static String tenTable_them_moi = "", SDT_them_moi = "";
    static String tenTable_update = "", tenKV_update = "", SDT_update = "";
    /**
     * suaban and xoaban are set true by ItemTable_click and false by an area long-click, and they
     * steer both the dialog prefill and the save branch. themban is set only by the two add radio
     * buttons, so it keeps its last value until one of them is clicked.
     */
    boolean themban = false, suaban = false, xoaban = false;

    /**
     * Hides all four button rows and the three input sections and clears the two name fields, so
     * each caller starts from a blank dialog. Phone fields and delete labels are not cleared here,
     * because callers overwrite them when they show those sections.
     */
    void reset_Dialog_Table() {

        button_layout_sua.setVisibility(View.GONE);
        button_layout_themTable.setVisibility(View.GONE);
        button_layout_themArea.setVisibility(View.GONE);
        button_layout_xoa.setVisibility(View.GONE);

        layout_sua.setVisibility(View.GONE);
        layout_them.setVisibility(View.GONE);
        layout_xoa.setVisibility(View.GONE);

        edt_ten_them.setText("");
        edt_ten_update.setText("");

    }

    /**
     * Looks up every dialog view inside view_dialog_option, so that view must be inflated first,
     * as onCreateView does. setCancelable(false) means only the close and cancel buttons below can
     * dismiss the dialog.
     */
    private void Create_Basic_Dlog_option() {
        radioButtonThemtb = view_dialog_option.findViewById(R.id.radio_themTablex);
        radioButtonThemarea = view_dialog_option.findViewById(R.id.radio_themkhux);
        radioButtonXoa = view_dialog_option.findViewById(R.id.radio_xoaTableAreax);
        radioButtonSua = view_dialog_option.findViewById(R.id.radio_suaTableAreax);

        edt_ten_them = view_dialog_option.findViewById(R.id.edt_tenTableAreax_them);
        edt_ten_update = view_dialog_option.findViewById(R.id.edt_tenTableAreax_sua);
        edt_ten_xoa = view_dialog_option.findViewById(R.id.edt_tenTableAreax_xoa);

        edt_sdt_them = view_dialog_option.findViewById(R.id.edt_SDTTableAreax_them);
        edt_sdt_update = view_dialog_option.findViewById(R.id.edt_SDTTableAreax_sua);
        edt_sdt_xoa = view_dialog_option.findViewById(R.id.edt_SDTTableAreax_xoa);

        btn_close_dlog = view_dialog_option.findViewById(R.id.btn_close_dlogTableAreax);
        tv_title = view_dialog_option.findViewById(R.id.tv_title_dlogx);

        btn_save_update = view_dialog_option.findViewById(R.id.btn_save_update_TableAreax);
        btn_save_them = view_dialog_option.findViewById(R.id.btn_save_them_TableAreax);
        btn_save_xoa = view_dialog_option.findViewById(R.id.btn_save_xoa_TableAreax);

        btn_huy_them = view_dialog_option.findViewById(R.id.btn_huy_them_TableAreax);
        btn_huy_update = view_dialog_option.findViewById(R.id.btn_huy_update_TableAreax);
        btn_huy_xoa = view_dialog_option.findViewById(R.id.btn_huy_xoa_TableAreax);

        button_layout_sua = view_dialog_option.findViewById(R.id.layout_button_sua_TableAreax);
        button_layout_themArea = view_dialog_option.findViewById(R.id.layout_button_them_khux);
        button_layout_themTable = view_dialog_option.findViewById(R.id.layout_button_them_Tablex);
        button_layout_xoa = view_dialog_option.findViewById(R.id.layout_button_xoa_TableAreax);

        layout_them = view_dialog_option.findViewById(R.id.layout_them_TableAreax);
        layout_xoa = view_dialog_option.findViewById(R.id.layout_xoa_TableAreax);
        layout_sua = view_dialog_option.findViewById(R.id.layout_sua_TableAreax);


        radioButtonThemarea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reset_Dialog_Table();
                // themban false makes btn_save_them take the area-insert branch.
                themban = false;
                button_layout_themTable.setVisibility(View.GONE);
                layout_them.setVisibility(View.VISIBLE);

                tv_title.setText("Thêm nhóm khach");


            }
        });
        radioButtonThemtb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reset_Dialog_Table();
                themban = true;
                // Both checks are needed because deleting an area clears the label but leaves
                // CODE_ofKhuvuc_current at the deleted code. The empty label blocks adding a row
                // to an area that no longer exists.
                if (CODE_ofKhuvuc_current != -1 && tv_tenKV_dangchon.getText().toString().length() != 0) {
                    button_layout_themArea.setVisibility(View.GONE);
                    layout_them.setVisibility(View.VISIBLE);
                    tv_title.setText("Tạo khách hàng");
                } else {
                    Toast.makeText(getActivity(), "Chưa xác đjnh khu vực", Toast.LENGTH_SHORT).show();
                }

            }
        });
        radioButtonXoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reset_Dialog_Table();
                // xoaban is true only after a grid item was clicked, so the delete section shows
                // the table's name and phone. Otherwise it shows the selected area's name with an
                // empty phone.
                if (xoaban) {
                    edt_ten_xoa.setText(NAME_ofTable_current);
                    edt_sdt_xoa.setText(SDT_ofTable_current);
                    tv_title.setText("Xóa khách hàng");
                } else {
                    edt_ten_xoa.setText(NAME_ofKhuvuc_current);
                    edt_sdt_xoa.setText("");
                    tv_title.setText("Xóa nhóm khách");
                }
                button_layout_themTable.setVisibility(View.GONE);
                button_layout_sua.setVisibility(View.GONE);

                layout_xoa.setVisibility(View.VISIBLE);
            }
        });
        radioButtonSua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reset_Dialog_Table();
                if (suaban) {
                    edt_ten_update.setText(NAME_ofTable_current);
                    edt_sdt_update.setText(SDT_ofTable_current);
                    tv_title.setText("Sửa tên khách");
                } else {
                    edt_ten_update.setText(NAME_ofKhuvuc_current);
                    edt_sdt_update.setText(SDT_ofTable_current);
                    tv_title.setText("Sửa nhóm khách");
                }
                button_layout_themTable.setVisibility(View.GONE);
                button_layout_xoa.setVisibility(View.GONE);

                layout_sua.setVisibility(View.VISIBLE);
            }
        });
        btn_save_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // suaban picks a table update (name and phone) or an area rename (name only). An
                // empty name after trimming stops the save with a toast and keeps the dialog open.
                if (suaban) {
                    tenTable_update = edt_ten_update.getText().toString().trim();
                    SDT_update = edt_sdt_update.getText().toString().trim();
                    if (tenTable_update.length() > 0) {
                        // Update_table returns false only when another row already uses the name;
                        // in that case the dialog stays open for another try.
                        if (Update_table()) {
                            Dlog_option.dismiss();
                            ShowTable(CODE_ofKhuvuc_current);
                        } else {
                            Toast.makeText(getActivity(), "Tên khách đã có", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Tên khách không họp ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    tenKV_update = edt_ten_update.getText().toString().trim();
                    if (tenKV_update.length() > 0) {
                        // On success Update_khuvuc has already renamed the selected area button,
                        // so only the grid is reloaded here.
                        if (Update_khuvuc()) {
                            Dlog_option.dismiss();
                            ShowTable(CODE_ofKhuvuc_current);
                        } else {
                            Toast.makeText(getActivity(), "Tên khu vực đã có", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Tên KV không họp ", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });
        btn_save_them.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (themban) {
                    // Area code 1 is the default area, and tables cannot be added to it. The check
                    // reads the current area, which is the last area clicked.
                    if (CODE_ofKhuvuc_current == 1) {
                        Toast.makeText(getActivity(), "Không thêm được khách vào khu vực mặc định", Toast.LENGTH_SHORT).show();
                    } else {
                        // Input is trimmed, so a name made only of spaces counts as empty and is
                        // refused below.
                        tenTable_them_moi = edt_ten_them.getText().toString().trim();
                        SDT_them_moi = edt_sdt_them.getText().toString().trim();
                        if (tenTable_them_moi.length() > 0) {
                            // Themtable inserts into the current area; the grid is reloaded with
                            // that area's code so the new row appears at once.
                            if (Themtable()) {
                                ShowTable(CODE_ofKhuvuc_current);
                                Dlog_option.dismiss();
                            } else {
                                Toast.makeText(getActivity(), "Không thêm đuoc", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Tên khách không hop lệ", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    tenKV_them_moi = edt_ten_them.getText().toString().trim();
                    if (tenKV_them_moi.length() > 0) {
                        // ThemKV refuses a name that already exists in areas. Show_Areas rebuilds
                        // every area button so the new area gets one.
                        if (ThemKV()) {
                            Show_Areas();
                            Dlog_option.dismiss();
                        } else {
                            Toast.makeText(getActivity(), "Không thêm đuoc", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Tên KV không hop lệ", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });
        btn_save_xoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (xoaban) {
                    // The row with table code 1 is kept from deletion here; Delete_table itself
                    // does no such check.
                    if (CODE_ofTable_current == 1) {
                        Toast.makeText(getActivity(), "Không xóa được khách mặc định", Toast.LENGTH_SHORT).show();
                    } else {
                        // Delete_table returns nothing, so this branch always closes the dialog
                        // and reloads the grid.
                        Delete_table();
                        Dlog_option.dismiss();
                        ShowTable(CODE_ofKhuvuc_current);
                    }
                } else {
                    // On success the area buttons are rebuilt and no area is picked.
                    if (Delete_khuvuc()) {
                        tv_tenKV_dangchon.setText("");
                        Dlog_option.dismiss();
                        Show_Areas();
                    } else {
                        // Delete_khuvuc returns false while any table row still has this area's
                        // code.
                        Toast.makeText(getActivity(), "Xóa khách hàng trong khu vuc truoc", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });
        btn_huy_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dlog_option.dismiss();
            }
        });
        btn_huy_them.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dlog_option.dismiss();
            }
        });
        btn_huy_xoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dlog_option.dismiss();
            }
        });
        btn_close_dlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dlog_option.dismiss();
            }
        });


        // The dialog is created only after every listener is attached, and it wraps the same
        // view_dialog_option for its whole life.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view_dialog_option);
        Dlog_option = builder.create();
        Dlog_option.setCancelable(false);
    }

    /**
     * Switches MainActivity back to its setup screen: sets the action bar title, hides the action
     * bar items, shows Layout_setup and hides this manager's layout.
     */
    public void backPress() {
        MainActivity.actionBar.setTitle("Cài đặt");
        MainActivity.hide_all_item_actionbar();
        MainActivity.Layout_setup.setVisibility(View.VISIBLE);
        MainActivity.Layout_table_khuvuc_manager.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_setup_table_area, container, false);

        // Inflated without attaching to container so that it can be handed to the AlertDialog as
        // its content view.
        view_dialog_option = inflater.inflate(R.layout.dialog_option_table_area, container, false);
        tv_tenKV_dangchon = view.findViewById(R.id.tv_ten_kv_dangchon);
        // Must run after view_dialog_option is inflated, because every view lookup in it uses that
        // view.
        Create_Basic_Dlog_option();

        // Show_Areas fills this layout, so Show_Areas works only after onCreateView has run.
        layout_DanhSach_khuvuc = (LinearLayout) view.findViewById(R.id.Layout_DS_Khuvuc_manager);

        girdExpnad_ds_table = (GirdExpnad) view.findViewById(R.id.Gird_table_of_KV);
        girdExpnad_ds_table.setExpanded(true);//chinh chieu cao cua Gird theo noi dung
        LayoutTable = (LinearLayout) view.findViewById(R.id.Layout_table_khuvuc);
        return view;
    }

    /**
     * Opens the dialog with both add button rows visible. The user then picks area or table with
     * the radio buttons, which set themban.
     */
    public void themTableArea() {
        reset_Dialog_Table();

        //hien cac button them
        button_layout_themArea.setVisibility(View.VISIBLE);
        button_layout_themTable.setVisibility(View.VISIBLE);

        Dlog_option.show();
        tv_title.setText("Thêm nhóm / khách");

    }

    /**
     * Rebuilds the area buttons from the areas table on every call; removeAllViews first keeps
     * earlier buttons from piling up.
     */
    public void Show_Areas() {
        layout_DanhSach_khuvuc.removeAllViews();
        DanhSachKv = GetTenKhuVuc();

        // The current-area fields keep the area that the label tv_tenKV_dangchon shows.
        for (int i = 0; i < DanhSachKv.size(); i++) {
            ItemKhuvuc itemKhuvuc = DanhSachKv.get(i);
            // nut Khu vuc
            btnKhuvuc = new Button(getActivity());
            btnKhuvuc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_Current_KV_selected = (Button) view;
                    // The tag is the int set from itemKhuvuc.STT. For example, tag 3 becomes the
                    // string "3" and then the code 3, which ShowTable uses as area_code.
                    CODE_ofKhuvuc_current = Integer.parseInt(view.getTag().toString());
                    NAME_ofKhuvuc_current = btn_Current_KV_selected.getText() + "";
                    tv_tenKV_dangchon.setText(NAME_ofKhuvuc_current);


                    ShowTable(CODE_ofKhuvuc_current);//hiển thi danh sach ban cho khu vuc current
                }
            });

            // The long-click selects the area the same way as a click, then opens the dialog for
            // area rename or delete. It sets suaban and xoaban false so the save buttons take
            // their area branches.
            btnKhuvuc.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    reset_Dialog_Table();

                    suaban = false;
                    xoaban = false;

                    btn_Current_KV_selected = (Button) view;
                    CODE_ofKhuvuc_current = Integer.parseInt(view.getTag().toString());
                    NAME_ofKhuvuc_current = btn_Current_KV_selected.getText() + "";
                    tv_tenKV_dangchon.setText(NAME_ofKhuvuc_current);

                    ShowTable(CODE_ofKhuvuc_current);

                    button_layout_sua.setVisibility(View.VISIBLE);
                    button_layout_xoa.setVisibility(View.VISIBLE);

                    Dlog_option.show();
                    tv_title.setText("Sửa/xóa nhóm khách");
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire.
                    return true;
                }
            });
            btnKhuvuc.setText(itemKhuvuc.TenKV); //ten khu vuc
            // STT holds the first column read from areas, and Update_khuvuc and Delete_khuvuc
            // match it against areas.code.
            btnKhuvuc.setTag(itemKhuvuc.STT);//mã so khu vuc
            //them btnKhuvuc va layout_khuvuc
            layout_DanhSach_khuvuc.addView(btnKhuvuc);
        }
    }

    /**
     * Reads the clicked grid cell's name, code and phone TextViews into the current-table fields
     * and fills both the edit and delete sections. Setting suaban and xoaban true makes the save
     * buttons act on this table row.
     */
    private void ItemTable_click(View view) {
        reset_Dialog_Table();

        suaban = true;
        xoaban = true;

        TextView tv_name = view.findViewById(R.id.txtTableName);
        TextView tv_code = view.findViewById(R.id.txtTableCode);
        TextView tv_sdt = view.findViewById(R.id.txtSDT);
        NAME_ofTable_current = (String) tv_name.getText();
        SDT_ofTable_current = (String) tv_sdt.getText();
        edt_ten_update.setText(NAME_ofTable_current);
        edt_sdt_update.setText(SDT_ofTable_current);
        edt_ten_xoa.setText(NAME_ofTable_current);
        edt_sdt_xoa.setText(SDT_ofTable_current);
        // The code text must be a plain integer, or parseInt throws NumberFormatException.
        CODE_ofTable_current = Integer.parseInt(tv_code.getText().toString());

        button_layout_sua.setVisibility(View.VISIBLE);
        button_layout_xoa.setVisibility(View.VISIBLE);

        Dlog_option.show();
        tv_title.setText("Sửa/xóa khách");
    }

    /**
     * Queries the rows of tables whose area_code equals the given code and builds one ItemTable
     * per row, with "white" and 0 as fixed arguments. It then attaches a new adapter and click
     * listener to the grid, so each call fully replaces what the grid shows.
     */
    private void ShowTable(int khuvuc_SelectedCODE) {
        Listban = new ArrayList<ItemTable>();
        Listban.clear();

        AdapterTable adapterTable = new AdapterTable(getActivity(), Listban);

        String sql_select = "SELECT name,code,offprice,SDT FROM tables where area_code=" + khuvuc_SelectedCODE;
        Cursor cursor_ban = frag_login_code.database.rawQuery(sql_select, null);
        // An area with no rows yields an empty list and an empty grid.
        for (int i = 0; i < cursor_ban.getCount(); i++) {
            cursor_ban.moveToPosition(i);
            String name = cursor_ban.getString(0);
            String code = cursor_ban.getString(1);
            int offprice = cursor_ban.getInt(2);
            String sdt = cursor_ban.getString(3);
            ItemTable ban = new ItemTable(name, code, "white", offprice, sdt, 0);
            Listban.add(ban);
        }
        cursor_ban.close();

        // The listener is set again on every reload; each click passes the cell view to
        // ItemTable_click, which reads its TextViews.
        girdExpnad_ds_table.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ItemTable_click(view);
            }
        });
        girdExpnad_ds_table.setAdapter(adapterTable);

        // Sets each column to a quarter of MainActivity.Size_screen, so a value of 1080 gives
        // columns 270 wide.
        girdExpnad_ds_table.setColumnWidth(MainActivity.Size_screen / 4);
        adapterTable.notifyDataSetChanged();

    }

    /**
     * SELECT * depends on column order: column 0 is read as the int code and column 1 as the name.
     * The list follows the order in which the cursor returns rows.
     */
    private ArrayList<ItemKhuvuc> GetTenKhuVuc() {
        ArrayList<ItemKhuvuc> Listkhu = new ArrayList<ItemKhuvuc>();
        String sql_Khu = "SELECT * FROM areas";
        Cursor cursor = frag_login_code.database.rawQuery(sql_Khu, null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int ma = cursor.getInt(0);
            String ten = cursor.getString(1);
            ItemKhuvuc itemKhuvuc = new ItemKhuvuc(ma, ten);
            Listkhu.add(itemKhuvuc);
        }
        cursor.close();
        return Listkhu;
    }

    /**
     * Exact name match: any existing row in areas with the same name makes it return false without
     * writing. New areas are inserted with unitmode 0, and Database.updateversion_area is called
     * just before the insert.
     */
    private boolean ThemKV() {
        String sql_check = "select * from areas where name=?";
        Cursor cursor = frag_login_code.database.rawQuery(sql_check, new String[]{tenKV_them_moi});
        if (cursor.getCount() > 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        String sql_insert = "insert into areas (name,unitmode) values (?,0)";
        Database.updateversion_area();
        frag_login_code.database.execSQL(sql_insert, new Object[]{tenKV_them_moi});
        return true;
    }

    /**
     * Any area with the new name, the current one included, makes it return false without writing.
     * The rename targets CODE_ofKhuvuc_current, and btn_Current_KV_selected must already be set,
     * which the long-click path does before this dialog opens.
     */
    private boolean Update_khuvuc() {

        String sql_check = "select * from areas where name=?";
        Cursor cursor = frag_login_code.database.rawQuery(sql_check, new String[]{tenKV_update});
        if (cursor.getCount() > 0) {
            cursor.close();
            return false;
        }
        cursor.close();

        String sql_update = "Update areas set name=? where code=" + CODE_ofKhuvuc_current;
        frag_login_code.database.execSQL(sql_update, new Object[]{tenKV_update});
        Database.updateversion_area();
        btn_Current_KV_selected.setText(tenKV_update);
        return true;
    }

    /**
     * Refuses while any tables row still points at the area, so rows must be deleted first. Only
     * on success does it delete the area and call Database.updateversion_area.
     */
    private boolean Delete_khuvuc() {
        String sql_ktra_deletekv = "select area_code from tables where area_code='" + CODE_ofKhuvuc_current + "'";
        Cursor cursor = frag_login_code.database.rawQuery(sql_ktra_deletekv, null);
        if (cursor.getCount() > 0) {
            cursor.close();
            return false;
        }
        cursor.close();

        String sql_update = "delete from areas where code='" + CODE_ofKhuvuc_current + "'";
        frag_login_code.database.execSQL(sql_update);
        Database.updateversion_area();
        return true;
    }

    /**
     * The duplicate check spans all of tables, not just the current area, so two areas cannot hold
     * rows with the same name. On a duplicate it shows its own toast before returning false, and
     * the caller then shows a second one.
     */
    private boolean Themtable() {
        String sql_check = "select * from tables where name=?";
        Cursor cursor = frag_login_code.database.rawQuery(sql_check, new String[]{tenTable_them_moi});
        if (cursor.getCount() > 0) {
            Toast.makeText(getActivity(), "Tên này đã có", Toast.LENGTH_SHORT).show();
            cursor.close();
            return false;
        }
        cursor.close();
        // area_code comes from CODE_ofKhuvuc_current, the area last clicked, and name and phone
        // are bound as parameters. code and offprice are not set here.
        String sql_insert = "insert into tables (area_code,name,SDT) values ('" + CODE_ofKhuvuc_current + "',?,?)";
        frag_login_code.database.execSQL(sql_insert, new Object[]{tenTable_them_moi, SDT_them_moi});
        Database.updateversion_table();
        return true;
    }

    /**
     * The check skips the row being edited, so saving the same name keeps working. For example, if
     * row 5 is named "A" and the user saves "A" again, only row 5 matches, it is excluded, the
     * count is 0 and the update runs.
     */
    private boolean Update_table() {
        String sql_check = "select * from tables where name=? and code !='" + CODE_ofTable_current + "'";
        Cursor cursor = frag_login_code.database.rawQuery(sql_check, new String[]{tenTable_update});
        if (cursor.getCount() > 0) {
            Toast.makeText(getActivity(), "Tên này đã có", Toast.LENGTH_SHORT).show();
            cursor.close();
            return false;
        }
        cursor.close();

        String sql_update = "update tables set name=?,SDT=? where code='" + CODE_ofTable_current + "'";
        frag_login_code.database.execSQL(sql_update, new Object[]{tenTable_update, SDT_update});
        Database.updateversion_table();
        return true;
    }

    /**
     * Deletes the row with CODE_ofTable_current and then calls Database.updateversion_table.
     * Guarding table code 1 is left to btn_save_xoa.
     */
    private void Delete_table() {
        String sql = "delete from tables where  code='" + CODE_ofTable_current + "'";
        frag_login_code.database.execSQL(sql);
        Database.updateversion_table();
    }
}
