package com.example.nhat64.bigbuy2009017;

import android.os.AsyncTask;

/**
 * Restores this machine's backed-up menu items, customer groups, customers and categories from the
 * backup server, and writes the outcome into frag_setup_backup_data_code's result fields.
 */
public class Asyn_Json_restore extends AsyncTask<Void, Void, String> {
    @Override
    protected String doInBackground(Void... params) {
        return null;
    }
}
