/*
 * Builds one download progress notification with a custom layout and posts or updates it through
 * the system NotificationManager. The constructor prepares the icon, the ticker text and a
 * RemoteViews holding the file name and an empty 0–100 progress bar. showNotification posts it
 * under the constructor's id, and updateNotification rewrites the text and bar, then reposts it
 * through createNotification under the id it is given. After clearAllNotifications drops the
 * manager, showing and updating on this object post nothing.
 */
package com.aldero.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.shouji.quanmian.uzp.R;

public class DownloadNotification {

    private Context context = null;
    private final String ns = Context.NOTIFICATION_SERVICE;
    private String fileName = null;
    private NotificationManager notificationManager = null;
    private Notification notification = null;
    private int icon = 0;
    /**
     * The constructor always overwrites this initial value with its argument.
     */
    private int notificationId = 100000;

    /**
     * 显示下载进度状态栏通知
     *
     * @param context        当前上下文
     * @param fileName       显示文件名称
     * @param notificationId 唯一通知标识
     */
    public DownloadNotification(Context context, String fileName, int notificationId) {
        super();
        this.context = context;
        this.fileName = fileName;
        this.notificationId = notificationId;
        notificationManager = (NotificationManager) context.getApplicationContext().
                        getSystemService(ns);
        icon = R.drawable.notification_icon;
        // The ticker text and timestamp are set only here; later updates change just the content
        // view.
        notification = new Notification(icon, "开始下载：" + fileName,
                System.currentTimeMillis());
        notification.contentView = new RemoteViews(context.getPackageName(),
                R.layout.item_notification);
        notification.contentView.setImageViewResource(R.id.iv_notification_down, icon);
        notification.contentView.setTextViewText(R.id.downads, "正在下载 "+fileName);
        // Maximum 100, current 0, not indeterminate, so updateNotification can pass a percentage
        // straight in.
        notification.contentView.setProgressBar(R.id.downprobar, 100, 0, false);

    }

    /**
     * 清除某个通知
     *
     * @param notificationId 需要清除的通知id
     */
    public void clearNotification(int notificationId) {
        if (notificationManager != null) {
            try {
                // Any exception from cancel is printed and swallowed, so callers never see a
                // failure.
                notificationManager.cancel(notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除所有通知
     *
     */
    public void clearAllNotifications() {
        if (notificationManager != null) {
            try {
                notificationManager.cancelAll();
                // Set to null only if cancelAll returned normally; after that, the other methods
                // on this object leave the status bar untouched.
                notificationManager = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示一条通知
     *
     */
    public void showNotification() {
        // Posts under the id stored by the constructor, whereas createNotification takes the id as
        // an argument.
        if ((notificationManager != null) && (notification != null)) {
            notificationManager.notify(
                    notificationId, notification);
        }
    }

    /**
     * 更新下载进度状态
     *
     * @param downLoadSize   当前下载进度百分比
     * @param notificationId 通知id
     */
    public void updateNotification(int downLoadSize, int notificationId) {
        if (notification.contentView != null) {
            notification.contentView.setTextViewText(R.id.downads, "正在下载 "+fileName);
            // For example, downLoadSize 42 sets the label to 42% and fills the bar to 42 of 100;
            // values outside 0–100 are passed through unchecked.
            notification.contentView.setTextViewText(R.id.downindex, downLoadSize + "%");
            notification.contentView.setProgressBar(R.id.downprobar, 100, downLoadSize, false);
            // Reposting is needed because edits to the RemoteViews reach the status bar only when
            // notify runs again; an id other than the constructor's produces a separate
            // notification.
            createNotification(notificationId);
        }
    }

    public void createNotification(int notificationId) {
        // The same guard as showNotification, so after clearAllNotifications this posts nothing.
        if ((notificationManager != null) && (notification != null)) {
            notificationManager.notify(notificationId, notification);
        }
    }

}
