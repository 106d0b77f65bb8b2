/*
 * Serves as the shared base and factory for the pager's pages, mapping position 0 to ScanFragment
 * and position 1 to UpdateFragment and storing the position under the "pos" argument.
 */
package com.example.openavldeom.singleprocess.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    public static BaseFragment newInstance(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new ScanFragment();
                break;
            case 1:
                fragment = new UpdateFragment();
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    int position;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the position falls back to 1.
        position = getArguments() != null ? getArguments().getInt("pos") : 1;
    }
}
