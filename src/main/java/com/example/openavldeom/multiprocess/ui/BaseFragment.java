/*
 * Base for the scan and update pages. A static factory picks the page type from the pager position
 * and stores that position under "pos", which onCreate reads back into the position field.
 */
package com.example.openavldeom.multiprocess.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment基类（更新和扫描）
 */
public class BaseFragment extends Fragment {

	public static BaseFragment newInstance(int position) {
		BaseFragment f = null;
		// Position 0 yields a ScanFragment and position 1 an UpdateFragment.
		switch (position) {
		case 0: // 扫描
			f = new ScanFragment();
			break;
		case 1: // 更新
			f = new UpdateFragment();
			break;
		}
		Bundle args = new Bundle();
		args.putInt("pos", position);
		f.setArguments(args);
		return f;
	}

	int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the fragment has no arguments, the position falls back to 1.
		position = getArguments() != null ? getArguments().getInt("pos") : 1;
	}
}
