/*
 * Shows update progress: each message's what field is read as a percentage and written into
 * UpdateFragment's status text with a waiting prefix and a trailing %.
 */
package com.example.openavldeom.singleprocess.ui;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final UpdateFragment fragment;

    UpdateHandler(UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int progress = msg.what;
        fragment.showStatus("更新开始 ，请稍候..." + progress + " %");
        super.handleMessage(msg);
    }
}
