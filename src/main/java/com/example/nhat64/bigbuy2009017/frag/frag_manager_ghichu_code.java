/*
 * Edits twelve note values kept as one "|"-joined string in the configs row whose key is
 * MenuItemExtra. ShowGhichu splits that string into text views A to L, and the save button joins
 * them back in the same order, writes the string, and returns to the setup screen. It reads and
 * writes through frag_login_code.database, so that fragment must already have opened it, and
 * ShowGhichu needs this fragment's views, so it must run after onCreateView.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;

public class frag_manager_ghichu_code extends Fragment {
    TextView tvA, tvB, tvC, tvD, tvE, tvF, tvG, tvH, tvI, tvJ, tvK, tvL;
    Button btn_save_ghichu;
    String[] oldGhichu;
    /**
     * Puts back the setup title and layout and hides this note layout; the save button calls it
     * only after a successful write.
     */
    public void backPress() {
        MainActivity.actionBar.setTitle("Cài đặt");
        MainActivity.hide_all_item_actionbar();
        MainActivity.Layout_setup.setVisibility(View.VISIBLE);
        MainActivity.Layout_setup_ghichu.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_setup_ghichu, container, false);
        tvA = (TextView) v.findViewById(R.id.tv_A);
        tvB = (TextView) v.findViewById(R.id.tv_B);
        tvC = (TextView) v.findViewById(R.id.tv_C);
        tvD = (TextView) v.findViewById(R.id.tv_D);
        tvE = (TextView) v.findViewById(R.id.tv_E);
        tvF = (TextView) v.findViewById(R.id.tv_F);
        tvG = (TextView) v.findViewById(R.id.tv_G);
        tvH = (TextView) v.findViewById(R.id.tv_H);
        tvI = (TextView) v.findViewById(R.id.tv_I);
        tvJ = (TextView) v.findViewById(R.id.tv_J);
        tvK = (TextView) v.findViewById(R.id.tv_K);
        tvL = (TextView) v.findViewById(R.id.tv_L);
        btn_save_ghichu = (Button) v.findViewById(R.id.btn_save_new_ghichu);
        btn_save_ghichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only A and H are replaced with "Null" when empty; other blank fields stay empty
                // and leave adjacent pipes in the joined string.
                if (tvA.getText().toString().length() == 0)
                    tvA.setText("Null");
                if (tvH.getText().toString().length() == 0)
                    tvH.setText("Null");
                // The order A to L here must match the index order in ShowGhichu, or values shift
                // into the wrong fields on the next load.
                if (save_Ghichu(tvA.getText() + "|" + tvB.getText() + "|" + tvC.getText() + "|" + tvD.getText() +"|" + tvE.getText() + "|" + tvF.getText() + "|" + tvG.getText() +"|" + tvH.getText() + "|" + tvI.getText() +"|"
                + tvJ.getText()+"|"+ tvK.getText()+"|"+ tvL.getText()))
                    backPress();
            }
        });
        return v;
    }

    String[] getGhichu() {
        String sql = "select string from configs where key='MenuItemExtra'";
        Cursor c = frag_login_code.database.rawQuery(sql, null);
        // The MenuItemExtra row must exist; with an empty cursor, getString throws.
        c.moveToPosition(0);
        // The pipe is escaped because split takes a regex. Trailing empty parts are dropped, so
        // "x|y||" gives only ["x","y"].
        String[] ghichu = c.getString(0).split("\\|");
        c.close();
        return ghichu;
    }

    public void ShowGhichu() {
        oldGhichu = getGhichu();
        // Fewer than twelve parts leaves the remaining views unchanged, and parts past index 11
        // are ignored.
        for (int i = 0; i < oldGhichu.length; i++) {
            if (i == 0) tvA.setText(oldGhichu[i]);
            if (i == 1) tvB.setText(oldGhichu[i]);
            if (i == 2) tvC.setText(oldGhichu[i]);
            if (i == 3) tvD.setText(oldGhichu[i]);
            if (i == 4) tvE.setText(oldGhichu[i]);
            if (i == 5) tvF.setText(oldGhichu[i]);
            if (i == 6) tvG.setText(oldGhichu[i]);
            if (i == 7) tvH.setText(oldGhichu[i]);
            if (i == 8) tvI.setText(oldGhichu[i]);
            if (i == 9) tvJ.setText(oldGhichu[i]);
            if (i == 10) tvK.setText(oldGhichu[i]);
            if (i == 11) tvL.setText(oldGhichu[i]);

        }
    }

    /**
     * Returns false and shows a toast only if execSQL throws; an update that matches no row still
     * returns true and closes the screen.
     */
    Boolean save_Ghichu(String ghichu) {
        try {
            String sql = "update configs set string=? where key='MenuItemExtra'";
            frag_login_code.database.execSQL(sql, new Object[]{ghichu});
            return true;
        } catch (Exception e) {
            Toast.makeText(getActivity(), "L\u00f4\u0303i c\u00e2\u0323p nh\u00e2\u0323t ghi chu\u0301", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
