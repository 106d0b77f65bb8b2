/*
 * Drives virus scans from one page of the tab screen. Button clicks start a fast, deep or SD-card
 * scan through AVLEngine, stop a scan or open the white list, with repeated clicks filtered first.
 * The engine reports back through the AVLScanListener methods, which update the status text and
 * the scanning flag. BackKeyListener reads that flag to choose between a stop confirmation and
 * leaving. The confirmation is built here and wired to StopScanClickListener and
 * CancelClickListener.
 */
package com.example.openavldeom.singleprocess.ui;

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

import com.avl.engine.AVLEngine;
import com.avl.engine.AVLScanListener;
import com.avl.engine.ui.WhiteListActivity;
import com.example.openavldeom.util.AvlLog;
import com.example.openavldeom.util.RepeatGuard;
import com.example.openavldeom.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class ScanFragment extends BaseFragment implements View.OnClickListener, AVLScanListener {

	/**
	 * Set by ScanSingleIng and cleared by ScanFinished and ScanStop; ScanStart leaves it alone, so
	 * it stays false until the first item is reported.
	 */
	boolean scanning = false;

    TextView statusText;
    Button fastScanButton;
    Button deepScanButton;
	Button sdCardScanButton;
	Button stopScanButton;
	Button whiteListButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // A click that RepeatGuard flags as repeated for this view id, checked with 500L, is
        // dropped without any feedback.
        if (isRapidClick(v.getId())) {
            return;
        }

        // Buttons are matched by identity against the fields bound in onCreateView, and each scan
        // call passes this fragment as the listener for its progress callbacks.
        if (v == fastScanButton) {

            // 快速查杀 有返回值
            int fastScan = AVLEngine.FastScan(getActivity(), this);

            AvlLog.d("AVLEngine.FastScan::" + fastScan);

        } else if (v == deepScanButton) { // 全盘查杀

            int deepScan = AVLEngine.DeepScan(getActivity(), this);
            // 全盘查杀 有返回值
            AvlLog.d("AVLEngine.DeepScan::" + deepScan);

        } else if (v == sdCardScanButton) { // SD 卡 查杀
            // The SD-card scan takes a list of paths; here it holds at most one, the external
            // storage directory.
            List<String> sdList = new ArrayList<String>();

            String sdCardPath = getSdCardPath();

            // isEmpty also covers the null that getSdCardPath returns when storage is not mounted,
            // which leads to the toast instead of a scan.
            if (!TextUtils.isEmpty(sdCardPath)) {
                sdList.add(sdCardPath);

                // 外置存储卡查杀有返回值
                int sdScan = AVLEngine.SDCardScan(getActivity(), this,
                        sdList);
                AvlLog.d("AVLEngine.SDCardScan::" + sdScan);
            } else {
                Toast.makeText(
                        getActivity(),
                        ResourceHelper.getString(getActivity(),
                                "sdcard_no_exists"), Toast.LENGTH_SHORT)
                        .show();
            }

        } else if (v == stopScanButton) { // 停止查杀
            AVLEngine.StopScan(getActivity());
            AvlLog.d("AVLEngine.StopScan");

        } else if (v == whiteListButton) { // 白名单
            startActivity(new Intent(getActivity(), WhiteListActivity.class));
            AvlLog.d("go to WhiteListActivity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                ResourceHelper.getLayoutId(getActivity(), "fragment_scan"),
                container, false);

        statusText = (TextView) view.findViewById(ResourceHelper.getViewId(getActivity(), "txt_ts"));
        fastScanButton = (Button) view.findViewById(ResourceHelper.getViewId(getActivity(), "btn_fastscan"));
        deepScanButton = (Button) view.findViewById(ResourceHelper.getViewId(getActivity(), "btn_deepscan"));
        sdCardScanButton = (Button) view.findViewById(ResourceHelper.getViewId(getActivity(), "btn_sdscan"));
        stopScanButton = (Button) view.findViewById(ResourceHelper.getViewId(getActivity(), "btn_stopscan"));
        whiteListButton = (Button) view.findViewById(ResourceHelper.getViewId(getActivity(), "btn_whitelist"));
        fastScanButton.setOnClickListener(this);
        deepScanButton.setOnClickListener(this);
        sdCardScanButton.setOnClickListener(this);
        stopScanButton.setOnClickListener(this);
        whiteListButton.setOnClickListener(this);
        return view;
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
        // The root view is made focusable and given focus so it receives key events; a new
        // BackKeyListener is attached on every resume, replacing the previous one.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener(this));
    }

    // System path of the SD card
    private String getSdCardPath() {
        // Storage counts as present only in the MEDIA_MOUNTED state; read-only or unmounted states
        // return null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        AvlLog.d("sdCardExist " + sdCardExist);
        if (sdCardExist) {

            String sdCardDir = Environment.getExternalStorageDirectory()
                    .toString();
            return sdCardDir;

        } else {
            return null;
        }
    }

    @Override
    public void onCrash() {
        AvlLog.e("Scan onCrash");
    }

    @Override
    public void ScanCount(int count) {
        AvlLog.d("count::" + count);
    }

    @Override
    public void ScanFinished() {
        scanning = false;
        // Engine callbacks can arrive after the fragment has left its activity; the status is then
        // skipped, while the scanning flag is still updated.
        if (getActivity() != null) {
            showStatus(ResourceHelper.getString(getActivity(), "scan_finish"));
        }
    }

    @Override
    public void ScanSingleEnd(int type ,String name,
                              String path, String desc) {
    }

    @Override
    public void ScanSingleIng(String name, String detail, String filePath) {
        scanning = true;

        if (getActivity() != null) {
            // The status reads the scan_ing text, a colon, then the item name, or the file path
            // when the name is empty; for example, name "foo" gives the scan_ing text followed by
            // ":foo".
            StringBuffer sb = new StringBuffer(ResourceHelper.getString(
                    getActivity(), "scan_ing"));
            sb.append(":");
            if (!TextUtils.isEmpty(name)) {
                sb.append(name);
                showStatus(sb.toString());
            } else {
                sb.append(filePath);
                showStatus(sb.toString());
            }
        }
    }

    @Override
    public void ScanStart() {
		if (getActivity() != null) {
			showStatus(ResourceHelper.getString(getActivity(), "scan_start"));
		}
    }

    @Override
    public void ScanStop() {
        scanning = false;
		if (getActivity() != null) {
			showStatus(ResourceHelper.getString(getActivity(), "scan_stop"));
		}
    }

    private boolean isRapidClick(int viewId) {
        return RepeatGuard.isRepeated(viewId, 500L);
    }

    private void showStatus(String text) {
        // Relies on onCreateView having run, since statusText is bound only there.
        statusText.setText(text);
    }

    final void showStopConfirm() {
        // OK goes to StopScanClickListener and Cancel to CancelClickListener; BackKeyListener
        // shows this only while scanning is true.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(ResourceHelper.getString(getActivity(), "stop_scan_msg"));
        builder.setPositiveButton(android.R.string.ok, new StopScanClickListener(this));
        builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));
        builder.create().show();
    }
}
