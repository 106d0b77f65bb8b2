/*
 * Loads the vulnerabilities that match the device's SDK level once, in onCreate, and shows each
 * one as "name: state" text. Tapping a row stores that vulnerability's package as fixed and
 * rebuilds the whole list, so the new state shows at once.
 */
package com.zaltedor.antivirus.security.android;

import android.app.ListActivity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;
import com.zaltedor.antivirus.security.android.blacklist.BlacklistStore;
import com.zaltedor.antivirus.security.android.blacklist.Vulnerability;
import com.zaltedor.antivirus.security.android.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the vulnerabilities that apply to this SDK level with their fixed state; tapping one marks
 * it fixed.
 */
public class VulnerabilitiesActivity extends ListActivity {
    private List<Vulnerability> vulnerabilities;

    private void showList() {
        List<String> rows = new ArrayList<String>();
        for (Vulnerability v : vulnerabilities) {
            // The fixed state is stored in preferences keyed by package name, so entries that
            // share a package also share one state.
            boolean fixed = AppPreferences.isVulnerabilityFixed(this, v.getPackageName());
            rows.add(v.getName() + ": " + getString(fixed ? R.string.vuln_fixed : R.string.vuln_not_fixed));
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vulnerabilities = BlacklistStore.readBlacklistEntries(this, "vulnerabilities.xml",
                Build.VERSION.SDK_INT);
        showList();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // A row's position equals its index in vulnerabilities, because showList adds one row per
        // entry in the same order.
        AppPreferences.setVulnerabilityFixed(this, vulnerabilities.get(position).getPackageName(), true);
        showList();
    }
}
