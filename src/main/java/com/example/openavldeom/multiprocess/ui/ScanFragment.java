/*
 * Scan page that drives a ScanClient. Button clicks start a fast, deep or SD-card scan, stop the
 * scan, or open the white list. The fragment implements AVLScanListener, is wrapped in a
 * ScanResultHandler, and that handler is registered as the client's listener; the scan callbacks
 * write their progress into the status text. The isScanning flag set by those callbacks is read by
 * ScanKeyListener, which decides whether Back asks to stop the scan or closes the activity.
 */
package com.example.openavldeom.multiprocess.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.avl.engine.AVLScanListener;
import com.avl.engine.ui.WhiteListActivity;
import com.example.openavldeom.multiprocess.ScanClient;
import com.example.openavldeom.multiprocess.ScanResultHandler;
import com.example.openavldeom.util.AvlLog;
import com.example.openavldeom.util.RepeatGuard;
import com.example.openavldeom.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class ScanFragment extends BaseFragment implements View.OnClickListener,
		AVLScanListener {

	ScanResultHandler scanListener;
	ScanClient scanManager;
	/**
	 * Set true by ScanSingleIng and false by ScanFinished and ScanStop. ScanStart leaves it
	 * unchanged, so it only turns true once the first item is reported.
	 */
	boolean isScanning = false;

	TextView statusText;
	Button fastScanButton;
	Button deepScanButton;
	Button sdCardScanButton;
	Button stopScanButton;
	Button whiteListButton;

	/**
	 * Returns null when external storage is not mounted. onClick treats that null as empty and
	 * shows a toast instead of scanning.
	 */
	private String getSdCardPath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		AvlLog.d("sdCardExist " + sdCardExist);
		if (sdCardExist) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	private void setStatus(String s) {
		statusText.setText(s);
	}

	// 提示手动停止扫描对话框
	final void showStopScanDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(ResourceHelper.getString(getActivity(),
				"stop_scan_msg"));
		builder.setPositiveButton(android.R.string.ok, new StopDialogListener(
				this));
		builder.setNegativeButton(android.R.string.cancel,
				new DismissDialogListener(this));
		builder.create().show();
	}

	// 防止重复执行
	private boolean isClickTooFast(int res) {
		// The guard is keyed by the view id, so a quick tap on one button does not block a tap on
		// a different button.
		return RepeatGuard.isRepeated(res, 500L);
	}

	@Override
	public void ScanCount(int count) {
		AvlLog.d("count::" + count);
	}

	@Override
	public void ScanFinished() {
		isScanning = false;
		// Callbacks can arrive after the fragment has left its activity, and ResourceHelper needs
		// a context, so the status update is skipped in that case.
		if (getActivity() != null) {
			setStatus(ResourceHelper.getString(getActivity(), "scan_finish"));
		}
	}

	@Override
	public void ScanSingleEnd(int danger, String pkgName, String appName,
			String result) {
	}

	@Override
	public void ScanSingleIng(String appName, String pkgName, String path) {
		// Marks a scan as running, so a Back press from this point on shows the stop dialog.
		isScanning = true;
		System.out.println("appname::" + appName);
		if (getActivity() != null) {
			// Builds the status text as the "scan_ing" string, then a colon, then the app name, or
			// the path when the name is empty; for example, an app named Foo gives
			// "<scan_ing>:Foo".
			StringBuffer sb = new StringBuffer(ResourceHelper.getString(
					getActivity(), "scan_ing"));
			sb.append(":");
			if (!TextUtils.isEmpty(appName)) {
				setStatus(sb.append(appName).toString());
			} else {
				setStatus(sb.append(path).toString());
			}
		}
	}

	@Override
	public void ScanStart() {
		if (getActivity() != null) {
			setStatus(ResourceHelper.getString(getActivity(), "scan_start"));
		}
	}

	@Override
	public void ScanStop() {
		isScanning = false;
		if (getActivity() != null) {
			setStatus(ResourceHelper.getString(getActivity(), "scan_stop"));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View view) {
		if (!isClickTooFast(view.getId())) {
			if (view == fastScanButton) { // 快速扫描
				scanManager.fastScan();
			} else if (view == deepScanButton) { // 全盘扫描
				scanManager.deepScan();
			} else if (view == sdCardScanButton) { // SD卡扫描
				// The SD-card scan takes a list of roots; here the list holds only the single
				// external storage directory.
				List<String> sdCardPaths = new ArrayList<String>();
				String path = getSdCardPath();
				if (!TextUtils.isEmpty(path)) {
					sdCardPaths.add(path);
					scanManager.sdcardScan(sdCardPaths);
				} else {
					Toast.makeText(
							getActivity(),
							ResourceHelper.getString(getActivity(),
									"sdcard_no_exists"), Toast.LENGTH_SHORT)
							.show();
				}
			} else if (view == stopScanButton) { // 手动停止扫描
				// This button calls stop(), while the dialog's OK button calls stopScan(false).
				scanManager.stop();
			} else if (view == whiteListButton) {
				startActivity(new Intent(getActivity(),
						WhiteListActivity.class));
				AvlLog.d("go to WhiteListActivity");
			}
		}
	}

	@Override
	public void onCrash() {
		AvlLog.e("Scan onCrash");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The client is built with the host activity, so it can only be created once the fragment
		// is attached, which is already true in onCreate.
		scanManager = new ScanClient(getActivity());
		scanListener = new ScanResultHandler(this);
		// The listener is set before any button can start a scan, because the buttons only exist
		// after onCreateView.
		scanManager.setListener(scanListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(ResourceHelper.getLayoutId(getActivity(),
				"fragment_scan"), container, false);
		statusText = (TextView) v.findViewById(ResourceHelper.getViewId(
				getActivity(), "txt_ts"));
		fastScanButton = (Button) v.findViewById(ResourceHelper.getViewId(
				getActivity(), "btn_fastscan"));
		deepScanButton = (Button) v.findViewById(ResourceHelper.getViewId(
				getActivity(), "btn_deepscan"));
		sdCardScanButton = (Button) v.findViewById(ResourceHelper.getViewId(
				getActivity(), "btn_sdscan"));
		stopScanButton = (Button) v.findViewById(ResourceHelper.getViewId(
				getActivity(), "btn_stopscan"));
		whiteListButton = (Button) v.findViewById(ResourceHelper.getViewId(
				getActivity(), "btn_whitelist"));
		fastScanButton.setOnClickListener(this);
		deepScanButton.setOnClickListener(this);
		sdCardScanButton.setOnClickListener(this);
		stopScanButton.setOnClickListener(this);
		whiteListButton.setOnClickListener(this);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A view's OnKeyListener only receives key events while the view has focus, so the root
		// view is made focusable and given focus on every resume.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		// A new listener replaces the previous one each time the fragment resumes.
		getView().setOnKeyListener(new ScanKeyListener(this));
	}

}
