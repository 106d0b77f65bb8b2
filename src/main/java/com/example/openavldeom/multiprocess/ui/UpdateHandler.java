/*
 * Turns update progress messages into status text on the update page. Each message's what field
 * holds the percentage, which is appended to a fixed "update started, please wait" prefix followed
 * by " %".
 */
package com.example.openavldeom.multiprocess.ui;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    private final UpdateFragment fragment;

    UpdateHandler(UpdateFragment updateFragment) {
        this.fragment = updateFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // For example, what = 42 gives "更新开始 ，请稍候...42 %".
        fragment.setStatus(new StringBuilder("更新开始 ，请稍候...").append(msg.what)
                .append(" %").toString());
        super.handleMessage(msg);
    }
}
