/*
 * Lets the user list, add, rename and delete the rows of the menu_group table through a list and
 * one shared option dialog. onCreateView inflates the list and the dialog layout and wires taps
 * and long presses. It then calls Create_Basic_Dlog_Category_option, which binds the dialog
 * widgets and builds the AlertDialog that every later handler uses. A long press stores the row's
 * name and id in two fields, and the dialog's save buttons run SQL on frag_login_code.database
 * with them, reloading the list through Show_Category on success. A plain tap hands the chosen
 * group to the sub-category screen by switching layouts through MainActivity's static members.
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterCategory_oder;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemCategory;

import java.util.ArrayList;

public class frag_manager_nhom_loai_code extends Fragment {
    static String Category_string;

    static String[] Category_array;

    /**
     * Id of the last tapped or long-pressed row, kept as a decimal string because it is pasted
     * into the SQL of UpdateCategory, DeleteCategory and chophep_xoanhom. It is rebuilt through
     * Integer.parseInt, so a row text of "07" is stored as "7", and text that is not a number
     * throws NumberFormatException.
     */
    String CODE_ofCategory_current;
    /**
     * Trimmed name of that same row; the radio button handlers copy it back into the dialog
     * fields.
     */
    String NAME_ofCategory_current;
    ListView lv_CategoryManager;

    /**
     * Built once by Create_Basic_Dlog_Category_option and reused for add, rename and delete. Each
     * opening shows different sections of the same view.
     */
    AlertDialog Dlog_Category_option;
    /**
     * Inflated once and kept, so its text fields and section visibility carry over between
     * openings unless reset_Dialog_category clears them.
     */
    View view_dialog_Category_option;// layout dialog edit name-category
    RadioButton radioButton_UpdateCategory, radioButton_DeleteCategory;

    EditText edt_Ten_category_add, edt_Ten_category_update;
    TextView edt_Ten_category_delete;
    Button btn_save_updatecategory,btn_save_themCategory,btn_save_xoacategory,
            btn_huy_updateCategory,btn_huy_xoaCategory,btn_huy_themCategory,btn_close_dlogCategory;
    LinearLayout LayoutCategory,Layout_button_category;


    LinearLayout layout_suaCategory;
    LinearLayout layout_themCategory;
    LinearLayout layout_xoaCategory;
    LinearLayout button_layout_suaCategory;
    LinearLayout button_layout_themCategory;
    LinearLayout button_layout_xoaCategory;
    int tem1;


    // ------------------ controller 1 -----------------------
    String new_updatecategory_name = "";
    String new_addtecategory_name = "";
    /**
     * The same list instance is cleared and refilled by getCategory on each reload rather than
     * replaced.
     */
    ArrayList<ItemCategory> listcategory = new ArrayList<ItemCategory>();

    /**
     * Returns to the settings screen by hiding the action bar items, setting the title and
     * swapping which MainActivity layout is visible.
     */
    public void backPress() {
        MainActivity.hide_all_item_actionbar();
        MainActivity.actionBar.setTitle("Cài đặt");
        MainActivity.Layout_setup.setVisibility(View.VISIBLE);
        MainActivity.Layout_manager_nhom_loai.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.frag_setup_nhom_loai, container, false);
        // The container only supplies layout parameters; this view is later handed to the
        // AlertDialog.Builder.
        view_dialog_Category_option = inflater.inflate(R.layout.dialog_option_category, container,
                false);


        lv_CategoryManager = (ListView) v.findViewById(R.id.lv_Ten_nhom_chinh_manager);
        lv_CategoryManager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Name and id are read from the row's own TextViews, so the row layout used by
                // AdapterCategory_oder must contain both ids, with the id shown as plain integer
                // text.
                TextView take_nhom_name = (TextView) view
                        .findViewById(R.id.tv_ten_Category_oder);
                TextView take_nhom_code = (TextView) view
                        .findViewById(R.id.tv_stt_category_oder);
                NAME_ofCategory_current = take_nhom_name.getText().toString().trim();
                // Passes the chosen name to frag_sua_mon_code through its static field so that
                // screen can show the group name.
                frag_sua_mon_code.str_tennhom_trave = NAME_ofCategory_current;
                CODE_ofCategory_current = Integer.parseInt(take_nhom_code
                        .getText().toString().trim()) + "";
                MainActivity.actionBar.setTitle(NAME_ofCategory_current);

                MainActivity.hide_all_item_actionbar();

                // Only the add-item menu entry stays visible on the sub-category screen, which is
                // refreshed before its layout replaces this one.
                MainActivity.itemMenu_them_mon.setVisible(true);
                MainActivity.f_nhom_loai_sub_code.Renew_layout();
                MainActivity.Layout_manager_nhom_loai_sub.setVisibility(View.VISIBLE);
                MainActivity.Layout_manager_nhom_loai.setVisibility(View.GONE);

            }
        });
        lv_CategoryManager
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    public boolean onItemLongClick(
                            AdapterView<?> arg0,
                            View v,
                            int position, long id) {
                        TextView take_nhom_name = (TextView) v
                                .findViewById(R.id.tv_ten_Category_oder);
                        TextView take_nhom_code = (TextView) v
                                .findViewById(R.id.tv_stt_category_oder);
                        NAME_ofCategory_current = take_nhom_name.getText()
                                .toString().trim();
                        CODE_ofCategory_current = Integer.parseInt(take_nhom_code.getText().toString().trim()) + "";
                        edt_Ten_category_delete.setText(NAME_ofCategory_current);
                        edt_Ten_category_update.setText(NAME_ofCategory_current);

                        // This clears the texts set just above; the radio button handlers fill the
                        // name back in from NAME_ofCategory_current.
                        reset_Dialog_category();
                        // A long press offers both rename and delete. Choosing a radio button
                        // shows its own button row and hides the other.
                        button_layout_suaCategory.setVisibility(View.VISIBLE);
                        button_layout_xoaCategory.setVisibility(View.VISIBLE);

                        Dlog_Category_option.show();

                        // Returning true consumes the long press, so onItemClick does not also run
                        // for the same touch.
                        return true;
                    }
                });
        //======================== dialog layout setup ========================
        Create_Basic_Dlog_Category_option();
        return v;
    }


    /**
     * Entry point for adding a group: clears the dialog, then shows only the add section and its
     * buttons.
     */
    public void themNhom() {
        reset_Dialog_category();
        button_layout_themCategory.setVisibility(View.VISIBLE);
        layout_themCategory.setVisibility(View.VISIBLE);
        Dlog_Category_option.show();
        Toast.makeText(getActivity(), "them nhom", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a new adapter over a fresh query on each call; every successful save calls this to
     * refresh the list.
     */
    public void Show_Category() {

        AdapterCategory_oder adapter = new AdapterCategory_oder(getActivity(),
                getCategory());
        lv_CategoryManager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * Hides all three action sections and their button rows and blanks the three fields, so
     * callers start from an empty dialog and switch on only what they need.
     */
    void reset_Dialog_category(){
        button_layout_suaCategory.setVisibility(View.GONE);
        button_layout_themCategory.setVisibility(View.GONE);
        button_layout_xoaCategory.setVisibility(View.GONE);
        layout_suaCategory.setVisibility(View.GONE);
        layout_themCategory.setVisibility(View.GONE);
        layout_xoaCategory.setVisibility(View.GONE);

        edt_Ten_category_add.setText("");
        edt_Ten_category_update.setText("");
        edt_Ten_category_delete.setText("");

    }
    /**
     * Binds every dialog widget by id from the single inflated view, attaches the listeners and
     * only then creates the dialog. reset_Dialog_category and themNhom use these fields, so they
     * depend on this having run.
     */
    private void Create_Basic_Dlog_Category_option() {

        // ========================= ids ==========================
        radioButton_DeleteCategory = (RadioButton) view_dialog_Category_option
                .findViewById(R.id.radio_deleteMain);
        radioButton_UpdateCategory = (RadioButton) view_dialog_Category_option
                .findViewById(R.id.radio_changenameMain);
        edt_Ten_category_add = (EditText) view_dialog_Category_option
                .findViewById(R.id.edt_add_category);
        edt_Ten_category_update = (EditText) view_dialog_Category_option
                .findViewById(R.id.edt_sua_category);
        edt_Ten_category_delete = (TextView) view_dialog_Category_option
                .findViewById(R.id.edt_xoa_category);

        button_layout_themCategory = (LinearLayout) view_dialog_Category_option
                .findViewById(R.id.layout_button_addCategory);
        button_layout_xoaCategory = (LinearLayout) view_dialog_Category_option
                .findViewById(R.id.layout_button_deleteCategory);
        button_layout_suaCategory = (LinearLayout) view_dialog_Category_option
                .findViewById(R.id.layout_button_updateCategory);

        btn_close_dlogCategory= (Button) view_dialog_Category_option
                .findViewById(R.id.btn_close_dlogCategory);

        btn_save_updatecategory = (Button) view_dialog_Category_option
                .findViewById(R.id.btn_save_update_category);
        btn_save_themCategory= (Button) view_dialog_Category_option
                .findViewById(R.id.btn_save_add_category);
        btn_save_xoacategory= (Button) view_dialog_Category_option
                .findViewById(R.id.btn_save_delete_category);
        btn_huy_themCategory= (Button) view_dialog_Category_option
                .findViewById(R.id.btn_huy_add_category);
        btn_huy_updateCategory= (Button) view_dialog_Category_option
                .findViewById(R.id.btn_huy_update_category);
        btn_huy_xoaCategory= (Button) view_dialog_Category_option
                .findViewById(R.id.btn_huy_xoa_category);

        layout_themCategory = (LinearLayout) view_dialog_Category_option
                .findViewById(R.id.layout_them_category);
        layout_xoaCategory = (LinearLayout) view_dialog_Category_option
                .findViewById(R.id.layout_xoa_category);
        layout_suaCategory = (LinearLayout) view_dialog_Category_option
                .findViewById(R.id.layout_sua_category);


        // ------------------------ controller ----------------------------

        radioButton_DeleteCategory
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Picking delete shows its own buttons and hides the rename buttons, so
                        // only one action can be saved.
                        button_layout_suaCategory.setVisibility(View.GONE);
                        button_layout_xoaCategory.setVisibility(View.VISIBLE);
                        layout_xoaCategory.setVisibility(View.VISIBLE);
                        edt_Ten_category_delete.setText(NAME_ofCategory_current);

                    }
                });
        radioButton_UpdateCategory
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Mirrors the delete handler: shows the rename input and buttons and hides
                        // the delete buttons.
                        button_layout_xoaCategory.setVisibility(View.GONE);
                        button_layout_suaCategory.setVisibility(View.VISIBLE);
                        layout_suaCategory.setVisibility(View.VISIBLE);
                        edt_Ten_category_update.setText(NAME_ofCategory_current);
                    }
                });
        btn_save_updatecategory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Input is trimmed first, so "   " becomes "" and is rejected with a toast while
                // the dialog stays open for another try.
                new_updatecategory_name = edt_Ten_category_update.getText()
                        .toString().trim();
                if (new_updatecategory_name.length() == 0) {
                    Toast.makeText(getActivity(),
                            "Tên nhóm hàng không phù hợp", Toast.LENGTH_SHORT)
                            .show();
                } else if (UpdateCategory(new_updatecategory_name, CODE_ofCategory_current)) {
                    Show_Category();
                    Dlog_Category_option.dismiss();
                } else
                    Toast.makeText(getActivity(), "Update error",
                            Toast.LENGTH_SHORT).show();

            }
        });

        btn_save_themCategory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new_addtecategory_name = edt_Ten_category_add.getText()
                        .toString().trim();
                // An empty name after trimming gets a toast; a failed insert gets a different
                // toast, and in both cases the dialog stays open.
                if (new_addtecategory_name.length() > 0) {
                    if (InsertCategory(new_addtecategory_name)) {
                        Show_Category();
                        Dlog_Category_option.dismiss();
                    } else
                        Toast.makeText(getActivity(), "Không them duoc",
                                Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getActivity(), "Tên Table không hop lệ",
                            Toast.LENGTH_SHORT).show();

            }
        });
        btn_save_xoacategory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deleting is refused while any menu item still uses this group. The warning is
                // written into the dialog's name label rather than a toast, and the dialog stays
                // open.
                if(!chophep_xoanhom(CODE_ofCategory_current)){
                    edt_Ten_category_delete.setText("Xóa các món trong nhóm này trước!");
                    return;
                }
                // Only a successful delete refreshes the list and closes the dialog; a failure
                // leaves it open with a toast.
                if (DeleteCategory(CODE_ofCategory_current)) {
                    Show_Category();
                    Dlog_Category_option.dismiss();
                } else
                    Toast.makeText(getActivity(), "Hiden error",
                            Toast.LENGTH_SHORT).show();
            }
        });

        // Cancel buttons and the close button only dismiss the dialog. Because it is not
        // cancelable, they are the only way to leave it.
        btn_huy_updateCategory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dlog_Category_option.dismiss();
            }
        });
        btn_huy_themCategory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dlog_Category_option.dismiss();
            }
        });
        btn_huy_xoaCategory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dlog_Category_option.dismiss();
            }
        });
        btn_close_dlogCategory.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Dlog_Category_option.dismiss();
            }
        });

        // setCancelable(false) blocks closing by the back key or a tap outside the dialog.
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setView(view_dialog_Category_option);
        Dlog_Category_option = adb.create();
        Dlog_Category_option.setCancelable(false);

    }
    // a category may only be deleted while no menu item refers to it
    boolean chophep_xoanhom(String ma_nhom){
        // Counts the rows of menuitems whose category equals the given id. For example, id "3"
        // with two items gives count 2, and the method returns false.
        int count;
        String sql="select category from menuitems  where category="+ma_nhom;
        Cursor c = frag_login_code.database.rawQuery(sql, null);
        count = c.getCount();
        c.close();
        return count == 0;
    }
    public ArrayList<ItemCategory> getCategory() {
        int count;
        listcategory.clear();
        // Reads every row by cursor position and wraps each id and name in an ItemCategory. An
        // empty table leaves the list empty, and the cursor is closed before returning.
        String sql = "SELECT id, name_group  FROM menu_group";
        Cursor c = frag_login_code.database.rawQuery(sql, null);
        count = c.getCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {

                c.moveToPosition(i);

                int id = c.getInt(0);

                String name_group = c.getString(1);
                listcategory.add(new ItemCategory(id, name_group));

            }

        }
        c.close();

        return listcategory;
    }


    /**
     * The new name is bound as a parameter, while the id is appended to the SQL text. The method
     * returns false only when execSQL throws. Because execSQL reports no row count, true does not
     * mean that a row matched the id.
     */
    public boolean UpdateCategory(String new_name, String NHOM_HANG_KEY) {
        String sql = "update menu_group set name_group = ? where id=" + NHOM_HANG_KEY;
        try {

            frag_login_code.database.execSQL(sql, new Object[]{new_name});
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Only name_group is supplied, bound as a parameter. Any exception from the insert is turned
     * into false for the caller's toast.
     */
    public boolean InsertCategory(String new_name) {
        String sql = "insert into menu_group (name_group) values(?)";
        try {
            frag_login_code.database.execSQL(sql, new Object[]{new_name});
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Removes the group row by id with no check of its own; the delete button calls
     * chophep_xoanhom first. Any exception is turned into false.
     */
    public boolean DeleteCategory(String Category_KEY) {
        String sql = "delete from menu_group where id=" + Category_KEY;
        try {
            frag_login_code.database.execSQL(sql);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Joins the array with "|" between elements and shows the result followed by the element count
     * in a toast. For example, {"A","B"} returns "A|B" and shows "A|B2".
     */
    private String Encode_category(String[] array){
        String s="";
        for(int i=0;i<array.length;i++){
            if(i==0){
                s+=array[i];
            }
            else s+="|"+array[i];
        }
        Toast.makeText(getActivity(),s+array.length,Toast.LENGTH_SHORT).show();
        return s;
    }


}
