/*
 * Update page. One button runs a two-step update and its label stores the state: the first click
 * checks for updates, UpdateCheckEnd relabels the button "download_update" when the engine or
 * library needs updating, and the next click downloads. UpdateProgress posts each percentage to an
 * UpdateHandler, which writes it into the status text. UpdateEnd clears any pending progress and
 * shows the outcome. Other buttons start the engine's own update UI or show the engine, library
 * and SDK versions.
 */
package com.example.openavldeom.multiprocess.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.avl.engine.AVLCheckUpdate;
import com.avl.engine.AVLEngine;
import com.avl.engine.AVLUpdateCallback;
import com.avl.engine.AVLUpdateCheckCallBack;
import com.avl.engine.AVLUpdateCompleteCallback;
import com.example.openavldeom.model.UpdateInfo;
import com.example.openavldeom.util.AvlLog;
import com.example.openavldeom.util.NetworkUtil;
import com.example.openavldeom.util.RepeatGuard;
import com.example.openavldeom.util.ResourceHelper;

/**
 * Fragment 更新
 */
public class UpdateFragment extends BaseFragment implements View.OnClickListener,
		AVLUpdateCallback, AVLUpdateCheckCallBack, AVLUpdateCompleteCallback {

	TextView statusText;
	Button updateButton;
	Button updateUiButton;
	Button engineVersionButton;
	Button libVersionButton;
	Button sdkVersionButton;
	/**
	 * A Handler made with no Looper argument binds to the thread that constructs the fragment, so
	 * queued progress is handled on that thread.
	 */
	Handler progressHandler = new UpdateHandler(this);

	void setStatus(String s) {
		statusText.setText(s);
	}

	// 判断是否重复操作
	private boolean isClickTooFast(int res) {
		// The guard is keyed by the view id, so a quick tap on one button does not block a
		// different button.
		return RepeatGuard.isRepeated(res, 500L);
	}

	@Override
	public void UpdateCheckEnd(final AVLCheckUpdate result) {
		// A null check result leaves the status and button label unchanged; one that comes after
		// the user has left the screen finds no activity and is dropped.
		if (result != null && getActivity() != null) {
			UpdateInfo info = NetworkUtil.parseUpdateInfo(getActivity(), result);
			setStatus(info.toString());
			// If either the engine or the library needs an update, the next click downloads
			// instead of checking again.
			if (info.engine.needUpdate || info.library.needUpdate) {
				updateButton.setText(ResourceHelper.getString(getActivity(),
						"download_update"));
			} else {
				updateButton.setText(ResourceHelper.getString(getActivity(),
						"update"));
			}
		}
	}

	@Override
	public void UpdateCheckStart() {
		setStatus(ResourceHelper.getString(getActivity(), "checking"));
	}

	@Override
	public void UpdateComplete(int result) {
	}

	@Override
	public void UpdateEnd(int result) {
		// Drops queued progress messages; if they stayed, a late one would overwrite the final
		// success or failure status.
		progressHandler.removeCallbacksAndMessages(null);
		AvlLog.d("UpdateEnd arg0 " + result);
		// After the user has left the screen there is no activity and nothing to show.
		if (getActivity() == null) {
			return;
		}
		// Resets the label, so the next click checks for updates again.
		updateButton.setText(ResourceHelper.getString(getActivity(), "update"));
		// A result of zero leaves the status showing the last progress text.
		if (result > 0) {
			setStatus(ResourceHelper
					.getString(getActivity(), "update_success"));
		} else if (result < 0) {
			setStatus(ResourceHelper.getString(getActivity(), "update_fail"));
		}
	}

	@Override
	public void UpdateProgress(int progress) {
		AvlLog.d("progress " + progress);
		// The progress value is sent as the message's what field, so 42 shows as a status ending
		// in "42 %".
		progressHandler.sendEmptyMessage(progress);
	}

	@Override
	public void UpdateStart() {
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
	public void onClick(View v) {
		if (!isClickTooFast(v.getId())) {
			if (v == updateButton) { // 静默更新
				// The decision rests on the visible label text, so the label must match the
				// "download_update" resource exactly for a download to start.
				if (updateButton.getText().toString()
						.equals(ResourceHelper.getString(getActivity(), "download_update"))) {
					AVLEngine.Update(this);
				} else {
					// The network is checked only before a check for updates; the download path
					// calls Update without checking.
					if (NetworkUtil.isNetworkAvailable(getActivity())) {
						AVLEngine.CheckUpdate(this);
					} else {
						Toast.makeText(
								getActivity(),
								ResourceHelper.getString(getActivity(), "network_error"),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (v == updateUiButton) { // 带UI的更新
				AVLEngine.Update(getActivity(), this);
			} else if (v == engineVersionButton) { // 获取引擎版本号
				String engVer = AVLEngine.GetEngineVersion();
				// An empty or null version string shows the "fail" message instead of a blank
				// value.
				if (!TextUtils.isEmpty(engVer)) {
					StringBuffer sb = new StringBuffer(ResourceHelper.getString(
							getActivity(), "eng_version"));
					setStatus(sb.append(":").append(engVer).toString());
				} else {
					setStatus(ResourceHelper.getString(getActivity(),
							"eng_version_fail"));
				}
			} else if (v == libVersionButton) { // 获取特征库版本号
				String libVer = AVLEngine.GetVirusDatabaseVersion();
				if (!TextUtils.isEmpty(libVer)) {
					StringBuffer sb = new StringBuffer(ResourceHelper.getString(
							getActivity(), "lib_version"));
					setStatus(sb.append(":").append(libVer).toString());
				} else {
					setStatus(ResourceHelper.getString(getActivity(),
							"lib_version_fail"));
				}
			} else if (v == sdkVersionButton) { // 获取SDK版本号
				// The SDK version string is shown as is, with no label or empty check.
				setStatus(AVLEngine.GetOpenSDKVersion());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(ResourceHelper.getLayoutId(getActivity(),
				"fragment_update"), container, false);
		statusText = (TextView) v.findViewById(ResourceHelper.getViewId(
				getActivity(), "txt_ts"));
		updateButton = (Button) v.findViewById(ResourceHelper.getViewId(
				getActivity(), "btn_update"));
		updateUiButton = (Button) v.findViewById(ResourceHelper.getViewId(
				getActivity(), "btn_updateUI"));
		engineVersionButton = (Button) v.findViewById(ResourceHelper.getViewId(
				getActivity(), "btn_engver"));
		libVersionButton = (Button) v.findViewById(ResourceHelper.getViewId(
				getActivity(), "btn_libver"));
		sdkVersionButton = (Button) v.findViewById(ResourceHelper.getViewId(
				getActivity(), "btn_sdkver"));
		updateButton.setOnClickListener(this);
		updateUiButton.setOnClickListener(this);
		engineVersionButton.setOnClickListener(this);
		libVersionButton.setOnClickListener(this);
		sdkVersionButton.setOnClickListener(this);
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
	}

}
