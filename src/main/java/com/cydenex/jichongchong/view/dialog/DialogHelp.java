/*
 * Builds a two-button confirmation dialog for the given message and returns the builder unshown,
 * so the caller still has to call show() or create().
 */
package com.cydenex.jichongchong.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框工具
 */
public class DialogHelp {

    /**
     * 确认对话框：确定、取消
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
                                                       DialogInterface.OnClickListener onOkClickListener,
                                                       DialogInterface.OnClickListener onCancelClickListener) {
        // Either listener may be null; pressing that button then just closes the dialog.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", onOkClickListener)
                .setNegativeButton("取消", onCancelClickListener);
    }
}
