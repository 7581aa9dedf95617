/*
 * Builds and shows Android AlertDialogs for the app's screens, each from a title, a message or a
 * caller-supplied content view plus buttons. Most methods build a fresh dialog on every call and
 * report the pressed button to an IOnDialogListener, with code 1 for the confirming action and 2
 * for the other, passing back the caller's position and status where the method takes them. The
 * button handler then dismisses the dialog. Two dialogs keep static state instead. The low-flow
 * dialog is kept in builder and alert so it shows only once at a time, and the reconnect WIFI
 * dialog is kept in dialog until dismissDialog closes it.
 */
package com.aldero.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aldero.callback.IOnDialogListener;
import com.shouji.quanmian.uzp.R;

/**
 * 显示对话框的工具类
 *
 */
public class DialogUtil {

    /**
     * Kept while the low-flow dialog shows, so createLowFlowDialog shows it only once. The dialog
     * field holds just the reconnect WIFI dialog, which dismissDialog closes.
     */
    private static AlertDialog.Builder builder = null;
    /**
     * Made once from builder and reused by later calls, so alert.isShowing tells whether the
     * low-flow dialog is up; the positive button resets it to null along with builder.
     */
    private static AlertDialog alert = null;
    /**
     * Replaced on each showReconnectWifiDialog call, and set back to null by dismissDialog only if
     * the dialog was still showing.
     */
    private static Dialog dialog = null;

    /**
     * 创建低流量确认对话框
     *
     * @param msg 对话框提示信息
     */
    public static void createLowFlowDialog(Context context, String msg) {
        // The builder and dialog are kept until the dialog's button closes it, so a call while it
        // shows changes nothing and a later call builds one for its own context and message.
        if (builder == null) {
            builder = new AlertDialog.Builder(context);
            // setCancelable(false) means back presses and outside taps don't close this dialog, so
            // the 确定 button is the only path that resets both static fields.
            builder.setTitle("提示").setMessage(msg).setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        // This button closes the dialog and reports nothing back; the closed dialog,
                        // bound to its screen, is dropped.
                        public void onClick(DialogInterface dialog, int id) {
                            builder = null;
                            alert = null;
                        }
                    });
        }

        // Built only on the first call after a reset; repeated calls reuse the same AlertDialog
        // instead of stacking new ones.
        if (alert == null) {
            alert = builder.create();
        }
        // Avoids calling show on a dialog already on screen when this method runs again before the
        // user taps 确定.
        if (!alert.isShowing()) {
            alert.show();
        }
    }

    /**
     * 关闭重连WIFI对话框
     */
    public static void dismissDialog() {
        // If the dialog exists but is no longer showing, for example because the user closed it,
        // the reference is left in place and this call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 通用对话框
     *
     * @param title      对话框标题
     * @param listener   回调接口
     * @param position   传递参数(回调参数)
     * @param status     传递参数(回调参数)
     * @param posBtntxt  确认按钮显示文字
     * @param negBtntxt  取消按钮显示文字
     * @param commonview 对话框内容
     * @param context    当前上下文
     */
    public static void showCommonDialog(Context context, String title,
                                        String posBtntxt, String negBtntxt, View commonview,
                                        final int position, final String status,
                                        final IOnDialogListener listener) {

        // This local builder hides the static field of the same name, so the common dialog touches
        // no shared state and each call opens a new dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setView(commonview)
                .setPositiveButton(posBtntxt,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Code 1 marks the positive button, and position and status come
                                // back as given so the caller can tell which item the dialog was
                                // for; for example, position 3 comes back as 3.
                                listener.onDialogClick(
                                        1,
                                        position, status);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(negBtntxt,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Code 2 marks the negative button, with the same position and
                                // status.
                                listener.onDialogClick(
                                        2, position,
                                        status);
                                dialog.dismiss();
                            }
                        }).show(); // 显示对话框

    }

    /**
     * 显示确认对话框
     *
     * @param title      对话框标题
     * @param msg        对话框提示
     * @param listener   回调接口
     */
    public static void showDialog(Context context, String title, String msg, final IOnDialogListener listener) {
        // A message-only confirmation with no item to refer to, so both buttons pass position 0
        // and a null status.
        new AlertDialog.Builder(context)
                .setTitle(title).setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onDialogClick(
                                1,
                                0, null);
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onDialogClick(
                                2,
                                0, null);
                        // cancel already closes the dialog through the cancel path; the dismiss
                        // after it finds the dialog gone and does nothing more.
                        dialogInterface.cancel();
                        dialogInterface.dismiss();
                    }
                }).show();
    }


    /**
     * 一键清理功能长按对话框
     *
     * @param contentView 自定义对话框内容布局
     */
    public static void showRamLongClickDialog(Context context, View contentView, final int position, final String status, final IOnDialogListener listener) {
        // The buttons live in contentView, not on the builder, so the layout must contain views
        // with the ids tv_clean and tv_add, or the listener setup below fails.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(contentView);
        TextView tvClean = contentView.findViewById(R.id.tv_clean);
        TextView tvBlack = contentView.findViewById(R.id.tv_add);
        // show comes first because the click handlers need the created dialog in order to dismiss
        // it; the variable is final so the anonymous listeners can capture it.
        final AlertDialog dialog = builder.show();
        tvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // tv_clean reports code 1 and tv_add reports code 2, each with the caller's
                // position and status.
                listener.onDialogClick(
                        1,
                        position, status);
                dialog.dismiss();
            }
        });
        tvBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                listener.onDialogClick(
                        2,
                        position, status);
                dialog.dismiss();
            }
        });
    }

    /**
     * 重连WIFI对话框
     *
     */
    public static void showReconnectWifiDialog(Context context, View contentView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // No buttons are set, so the dialog closes only through dismissDialog or when the user
        // cancels it, since a builder is cancelable by default.
        builder.setTitle(null).setView(contentView);
        // A second call overwrites this reference, and dismissDialog then closes only the newest
        // dialog.
        dialog = builder.show();
    }

    /**
     * 分享应用传送助手帮助对话框
     *
     * @param view 对话框内容
     */
    public static void showShareConveyHelperDialog(Context context, String title, View view) {
        // A help dialog with a single close button and no callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setView(view).setPositiveButton("关闭",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 应用搬家到SD卡对话框
     *
     * @param title      对话框标题
     * @param view       对话框内容
     * @param position   传递参数(回调参数)
     * @param listener   回调接口
     */
    public static void showMoveAppToSdDialog(final Context context, String title,
                                             final View view, final int position, final IOnDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setView(view)
                .setPositiveButton("搬家", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Moving is confirmed with code 1 and the position; this dialog has no
                        // status, so null is passed.
                        listener.onDialogClick(
                                1,
                                position, null);
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onDialogClick(
                                2,
                                position, null);
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    /**
     * 跳转应用详情对话框
     * @param context  当前上下文
     * @param title    对话框标题
     * @param view  自定义布局
     * @param position 传递参数(回调参数)
     * @param listener 回调接口
     */
    public static void showGotoAppDetailInfo(Context context, String title,
                                             final View view, final int position,
                                             final IOnDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Reads the checkbox state at click time, so the view must hold a CheckBox
                        // tagged cbShow; with no such view, cb is null and the next line throws.
                        CheckBox cb = (CheckBox) view.findViewWithTag("cbShow");
                        boolean isChecked = cb.isChecked();
                        // The third argument here is the checkbox state, for example true if it is
                        // ticked, rather than a status string; the cancel button below passes
                        // null.
                        listener.onDialogClick(
                                1,
                                position, isChecked);
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onDialogClick(
                                2,
                                position, null);
                        dialogInterface.dismiss();
                    }
                }).show();
    }
}
