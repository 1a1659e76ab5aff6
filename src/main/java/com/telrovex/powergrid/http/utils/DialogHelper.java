package com.telrovex.powergrid.http.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * 各种对话框的调用
 */
public class DialogHelper {
    /**
     * Only the most recent dialog is held here, and it is cleared when either of its buttons is
     * pressed.
     */
    private static AlertDialog mDialog;
    private static Dialog dialog;

    /**
     * 显示一个简单的对话框，采用系统内含的文本
     *
     * @param context  调用此函数的上下文
     * @param titleStr 对话框的标题
     * @param msgStr   对话框的信息
     * @param listYes  用户点击确定后的监听器
     * @param listenNo 用户点击取消后的监听器
     */
    public static void showDialog(Context context, String titleStr, String msgStr,
                                  OnOkClickListener listYes, OnCancelClickListener listenNo) {
        // Falls back to the platform's own OK and Cancel labels.
        String okStr = context.getString(android.R.string.ok);
        String noStr = context.getString(android.R.string.cancel);

        showDialog(context, okStr, noStr, titleStr, msgStr, listYes, listenNo);
    }

    /**
     * 显示一个简单的对话框
     *
     * @param context  调用此函数的上下文
     * @param yesStr   确定按钮的标签
     * @param noStr    取消按钮的标签
     * @param titilStr 对话框的标题
     * @param msgStr   对话框的信息
     * @param listYes  用户点击确定后的监听器
     * @param listNo   用户点击取消后的监听器
     */
    public static void showDialog(Context context, String yesStr, String noStr,
                                  String titilStr, String msgStr, final OnOkClickListener listYes,
                                  final OnCancelClickListener listNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msgStr);
        builder.setTitle(titilStr);
        builder.setPositiveButton(yesStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listYes != null) {
                    listYes.onOkClick();
                }
                // Runs after the caller's listener, so a listener that opens a new dialog loses
                // that reference here.
                mDialog = null;
            }
        });
        builder.setNegativeButton(noStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listNo != null) {
                    listNo.onCancelClick();
                }
                mDialog = null;
            }
        });
        // Back and outside touches cannot dismiss the dialog, so one of the two buttons must be
        // pressed.
        builder.setCancelable(false);
        mDialog = builder.create();
        // The dialog was created one line earlier, so it is never showing here and show() always
        // runs.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * OK点击的监听接口
     */
    public interface OnOkClickListener {
        void onOkClick();
    }


    /**
     * Cancel点击的监听接口
     */
    public interface OnCancelClickListener {
        void onCancelClick();
    }

    /**
     * 显示一个简单的对话框
     *
     * @param context  调用此函数的上下文
     * @param yesStrId 确定按钮的标签
     * @param noStrId  取消按钮的标签
     * @param titleId  对话框的标题
     * @param msgId    对话框的信息
     */
    public static void showDialog(Context context, int yesStrId, int noStrId,
                                  int titleId, int msgId, OnOkClickListener listYes,
                                  OnCancelClickListener listNo) {
        String okStr = context.getString(yesStrId);
        String noStr = context.getString(noStrId);
        String titleStr = context.getString(titleId);
        String msgStr = context.getString(msgId);

        showDialog(context, okStr, noStr, titleStr, msgStr, listYes, listNo);
    }

    /**
     * A single shared instance, so only one waiting dialog can exist at a time.
     */
    static ProgressDialog progressDlg;

    /**
     * 显示等待对话框
     *
     * @param context 调用此函数的上下文
     * @param msg     处理进度的具体情况
     */
    public static void showProgressDlg(Context context, String msg) {
        // While one waiting dialog is held, later calls are ignored, even when they pass a
        // different message.
        if (progressDlg == null) {
            if (context == null) {
                return;
            }
            progressDlg = new ProgressDialog(context);
            progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDlg.setMessage(msg);
            progressDlg.setIndeterminate(false);
            // A dialog cancelled by the user is not reset here, so the next call stays a no-op
            // until stopProgressDlg runs.
            progressDlg.setCancelable(true);
            progressDlg.show();
        }
    }

    /**
     * 显示等待对话框
     *
     * @param context 调用此函数的上下文
     */
    public static void showProgressDlg(Context context) {
        showProgressDlg(context, "");
    }

    /**
     * 取消等待对话框
     */
    public static void stopProgressDlg() {
        // The reference is cleared even when the dialog was already cancelled, so the next
        // showProgressDlg shows a new one.
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
        progressDlg = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }


}
