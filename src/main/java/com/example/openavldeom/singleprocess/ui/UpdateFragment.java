/*
 * Runs engine updates and version queries from the second tab page. The update button works in two
 * steps. A click checks online for updates, and UpdateCheckEnd relabels the button to
 * download_update when the engine or the virus library needs one. The next click sees that label
 * and starts the download. Progress callbacks are posted to UpdateHandler, which writes a
 * percentage into the status text, and UpdateEnd clears pending progress before showing the
 * outcome. Other buttons start an update with the engine's UI or show engine, virus-library and
 * SDK versions.
 */
package com.example.openavldeom.singleprocess.ui;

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

public class UpdateFragment extends BaseFragment implements View.OnClickListener, AVLUpdateCallback, AVLUpdateCheckCallBack, AVLUpdateCompleteCallback {

    @Override
    public void UpdateCheckEnd(AVLCheckUpdate check) {
        // A null check result leaves the "checking" status in place; one that comes after the user
        // has left the screen finds no activity and is dropped.
        if (check != null && getActivity() != null) {
            UpdateInfo updateInfo = NetworkUtil.parseUpdateInfo(getActivity(), check);
            showStatus(updateInfo.toString());

            // This label is the state the next click reads: download_update means an update was
            // found, update means a fresh check is needed.
            if (updateInfo.engine.needUpdate || updateInfo.library.needUpdate) {
                updateButton.setText(ResourceHelper.getString(getActivity(), "download_update"));
            } else {
                updateButton.setText(ResourceHelper.getString(getActivity(), "update"));
            }
        }
    }

    @Override
    public void UpdateCheckStart() {
        showStatus(ResourceHelper.getString(getActivity(), "checking"));
    }

    @Override
    public void UpdateComplete(int flag) {
    }

    @Override
    public void UpdateEnd(int flag) {
        // Dropping every queued message first keeps a late progress message from overwriting the
        // final status written below.
        handler.removeCallbacksAndMessages(null);
        AvlLog.d("UpdateEnd arg0 " + flag);
        // After the user has left the screen there is no activity and nothing to show.
        if (getActivity() == null) {
            return;
        }
        // 更新结束 会调用此方法
        updateButton.setText(ResourceHelper.getString(getActivity(), "update"));
        // The label goes back to update so the next click checks again. A positive flag shows
        // success, a negative one failure, and 0 leaves the last progress text in place.
        if (flag > 0) {
            showStatus(ResourceHelper.getString(getActivity(), "update_success"));
        } else if (flag < 0) {
            showStatus(ResourceHelper.getString(getActivity(), "update_fail"));
        }

    }

    @Override
    public void UpdateProgress(int progress) {
        AvlLog.d("progress " + progress);
        // The progress value travels as the message's what field, so UpdateHandler renders it on
        // the thread its Looper belongs to.
        handler.sendEmptyMessage(progress);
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
        if (isRepeatClick(v.getId())) {
            return;
        }

        // Example: a check reports that the virus library needs an update, so UpdateCheckEnd sets
        // download_update. The next click here then calls AVLEngine.Update(this) without a second
        // check. Once UpdateEnd resets the label, clicks check again.
        if (v == updateButton) {
            // 已检查到可下载的更新时直接更新，否则先联网检查更新
            boolean downloadPending = updateButton.getText().toString()
                    .equals(ResourceHelper.getString(getActivity(), "download_update"));
            if (downloadPending) {
                AVLEngine.Update(this);
            } else {
                // A check is sent only when NetworkUtil reports a network; otherwise a
                // network_error toast appears and the label stays as it was.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    AVLEngine.CheckUpdate(this);
                } else {
                    Toast.makeText(getActivity(), ResourceHelper.getString(getActivity(), "network_error"), Toast.LENGTH_SHORT).show();
                }
            }

        } else if (v == updateUiButton) {
            // This overload takes the activity and is logged as the update with UI; its return
            // value is only logged.
            int uiUpdate = AVLEngine.Update(getActivity(), this);
            AvlLog.d("AVLEngine.Update with ui::" + uiUpdate);
        } else if (v == engineVersionButton) {
            String engVersion = AVLEngine.GetEngineVersion();

            // An empty or null version string shows the matching fail text instead of label, colon
            // and version.
            if (!TextUtils.isEmpty(engVersion)) { // 获取版本成功
                StringBuffer sb = new StringBuffer(ResourceHelper.getString(getActivity(), "eng_version"));
                sb.append(":");
                sb.append(engVersion);
                showStatus(sb.toString());
            } else {
                showStatus(ResourceHelper.getString(getActivity(), "eng_version_fail"));
            }

        } else if (v == libVersionButton) {
            String libVersion = AVLEngine.GetVirusDatabaseVersion();

            if (!TextUtils.isEmpty(libVersion)) { // 获取版本成功
                StringBuffer sb = new StringBuffer(ResourceHelper.getString(getActivity(), "lib_version"));
                sb.append(":");
                sb.append(libVersion);
                showStatus(sb.toString());
            } else {
                showStatus(ResourceHelper.getString(getActivity(), "lib_version_fail"));
            }

        } else if (v == sdkVersionButton) {
            // SDK 版本
            showStatus(AVLEngine.GetOpenSDKVersion());
        }

    }

    TextView statusText;
    Button updateButton;
    Button updateUiButton;
    Button engineVersionButton;
    Button libVersionButton;
    Button sdkVersionButton;
    /**
     * Handler() binds to the Looper of the thread that creates the fragment, and UpdateProgress
     * hands each percentage to it.
     */
    Handler handler = new UpdateHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                ResourceHelper.getLayoutId(getActivity(), "fragment_update"),
                container, false);
        statusText = (TextView) view.findViewById(ResourceHelper.getViewId(getActivity(), "txt_ts"));

        updateButton = (Button) view.findViewById(ResourceHelper.getViewId(getActivity(), "btn_update"));
        updateUiButton = (Button) view.findViewById(ResourceHelper.getViewId(getActivity(), "btn_updateUI"));
        engineVersionButton = (Button) view.findViewById(ResourceHelper.getViewId(getActivity(), "btn_engver"));
        libVersionButton = (Button) view.findViewById(ResourceHelper.getViewId(getActivity(), "btn_libver"));
        sdkVersionButton = (Button) view.findViewById(ResourceHelper.getViewId(getActivity(), "btn_sdkver"));

        updateButton.setOnClickListener(this);
        updateUiButton.setOnClickListener(this);
        engineVersionButton.setOnClickListener(this);
        libVersionButton.setOnClickListener(this);
        sdkVersionButton.setOnClickListener(this);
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

    private boolean isRepeatClick(int viewId) {
        // This uses the same 500L check as ScanFragment, but a dropped click here shows the
        // repeat_click_tip toast.
        if (RepeatGuard.isRepeated(viewId, 500L)) {
            Toast.makeText(getActivity(), ResourceHelper.getString(getActivity(), "repeat_click_tip"), Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    void showStatus(String text) {
        // statusText exists only after onCreateView.
        statusText.setText(text);
    }

}
