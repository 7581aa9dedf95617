/*
 * Lists running apps, trash entries and APK files, then acts on each list: it kills processes,
 * frees or deletes storage and deletes chosen APKs. The scans run on AsyncTasks that fill this
 * model's shared lists. Their onPostExecute posts a code to the model's handler, which calls the
 * static step method for that list. The step methods and the scan callbacks share the list fields
 * and the current-item and counter fields. So a list must be built by its scan, or set up by
 * startTrashScan, before its step runs.
 */
package com.dradelin.clean;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import com.aldero.bean.AppInfoBean;
import com.aldero.bean.TrashBean;
import com.aldero.callback.IOnQuickSpeedupListener;
import com.aldero.constants.AppData;
import com.aldero.customview.SysCacheInfoUtil;
import com.aldero.db.DBManager;
import com.aldero.db.manager.AdsManager;
import com.aldero.db.manager.SoftwareManager;
import com.aldero.db.manager.WhiteListManager;
import com.aldero.util.CleanTrashUtil;
import com.aldero.util.FileUtil;
import com.aldero.util.FolderUtil;
import com.aldero.util.MyLog;
import com.aldero.util.RamUtil;
import com.aldero.util.ToastUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives three jobs: killing background apps, cleaning trash and deleting APKs. Each scan task
 * posts a result code to its model's handler, which runs the matching step on the handler's thread.
 */
public final class CleanModel {
   /**
    * Each model has its own handler, so a second CleanModel does not take over results meant for
    * the first.
    */
   CleanHandler handler = null;
    Context context = null;
    ActivityManager activityManager = null;
    private PackageManager packageManager = null;
    private List<PackageInfo> installedPackages = null;
    /**
     * The package, process, task and service snapshots are refreshed on every call to
     * collectRunningApps.
     */
    private List<ActivityManager.RunningAppProcessInfo> runningProcesses = null;
    private List<RunningTaskInfo> runningTasks = null;
    private List<RunningServiceInfo> runningServices = null;
    IOnQuickSpeedupListener quickSpeedupListener = null;
    RunningAppsTask processTask = null;
    ArrayList<AppInfoBean> processList = new ArrayList<AppInfoBean>();
    AppInfoBean currentProcess = null;
    /**
     * Sum of the PSS, in bytes, of every process added by collectRunningApps. Nothing in this
     * class resets it, so later scans add to the earlier total.
     */
    long releasedMemory=0;
    private ArrayList<String> whiteList = new ArrayList<String>();
    /**
     * Extra names for the used and available RAM values in the widget-update broadcast.
     */
    String availableKey = "available";
    String usedKey = "used";
    TrashScanTask trashTask = null;
    ArrayList<TrashBean> trashList = null;
    ArrayList<String> trashPaths = null;
    ArrayList<String> adFolders = null;
    TrashBean currentTrash = null;
    /**
     * Bytes freed by the current cleanTrash run; it is set back to 0 after the total is reported.
     */
    long trashCleanedSize = 0;
    private SysCacheInfoUtil.OnSystemAppinfoListener sysAppInfoListener = null;
    SysCacheInfoUtil sysCacheInfo = null;
    ApkScanTask apkScanTask = null;
    ArrayList<AppInfoBean> apkList = null;
    AppInfoBean currentApk = null;
    long apkCleanedSize = 0;
    int apkCleanedCount = 0;


    /**
     * Loads the white list once, at construction, so later changes to the stored list are not seen
     * by this instance.
     */
    public CleanModel(Context context) {
        this.context=context;
        handler = new CleanHandler(this);
        packageManager =context.getPackageManager();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        DBManager.init(context);
        WhiteListManager.queryAllAppsFromWhiteList(whiteList);
    }


    /*******************内存优化begin********************/

    @SuppressLint("NewApi")
    ArrayList<AppInfoBean> collectRunningApps(boolean skipWhiteList) {
        // Any exception leaves processList holding only the apps matched before the failure, and
        // that partial list is returned.
        try {
            installedPackages = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
            runningProcesses = activityManager.getRunningAppProcesses();
            runningTasks = activityManager.getRunningTasks(200);
            runningServices = activityManager.getRunningServices(200);

            // Running processes are joined to installed packages by matching the process name to
            // the package name. Each match gives one AppInfoBean. Processes with other names, such
            // as those with a ":suffix", are not listed.
            int runningSize = runningProcesses.size();
            int installedSize = installedPackages.size();
            int taskSize = runningTasks.size();
            int serviceSize = runningServices.size();
            // The list is rebuilt on every call, but releasedMemory still keeps its earlier total.
            processList.clear();
            for (int i = 0; i < runningSize; i++) {
                for (int j = 0; j < installedSize; j++) {
                    ActivityManager.RunningAppProcessInfo running = runningProcesses.get(i);
                    PackageInfo packageInfo = installedPackages.get(j);
                    String processName = running.processName;
                    if (processName.equals(packageInfo.packageName)) {
                        // The app never lists itself as something to kill.
                        if (processName.equals(context.getPackageName())) {
                            continue;
                        }
                        AppInfoBean bean = new AppInfoBean();
                        bean.packageName = packageInfo.packageName;
                        int pids[] = new int[10];
                        pids[0] = running.pid;
                        Debug.MemoryInfo[] mem = activityManager.getProcessMemoryInfo(pids);
                        long memorySize = 0;
                        for (int k = 0; k < mem.length; k++) {
                            // getTotalPss is in kilobytes, so multiplying by 1024 gives bytes; for
                            // example, 3000 KB becomes 3,072,000 bytes.
                            memorySize += mem[k].getTotalPss() * 1024;
                        }
                        // If any task's base activity belongs to this process, runningTaskInfoId
                        // becomes -1, so quickSpeedup won't call killProcess with it. An exception
                        // stops the scan of the remaining tasks.
                        for (int k = 0; k < taskSize; k++) {
                            try {
                                RunningTaskInfo taskInfo = runningTasks.get(k);
                                ComponentName name = taskInfo.baseActivity;
                                String packageName = name.getPackageName();
                                if (packageName.equals(processName)) {
                                    bean.runningTaskInfoId = -1;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }

                        }
                        // The service's pid is stored as runningServiceInfoId for quickSpeedup to
                        // kill. If several services match, the last one wins.
                        for (int k = 0; k < serviceSize; k++) {
                            try {
                                RunningServiceInfo serviceInfo = runningServices.get(k);
                                ComponentName name = serviceInfo.service;
                                String packageName = name.getPackageName();
                                if (packageName.equals(processName)) {
                                    bean.runningServiceInfoId = serviceInfo.pid;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                        }

                        // With skipWhiteList set, white-listed packages are neither listed nor
                        // counted toward releasedMemory.
                        if (skipWhiteList) {
                            if (!whiteList.contains(processName)) {
                                releasedMemory = releasedMemory + memorySize;
                                processList.add(bean);
                            }
                        } else {
                            releasedMemory += memorySize;
                            processList.add(bean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processList;
    }

    /**
     * 快速清理一键加速执行
     */
    static void quickSpeedup(CleanModel model) {
        // Walking backwards means removing the current entry does not shift entries not yet
        // visited. An entry whose kill calls throw stays in the list.
        for (int i = model.processList.size() - 1; i >= 0; i--) {
            model.currentProcess = model.processList.get(i);
            try {
                int runningTaskInfoId = model.currentProcess.runningTaskInfoId;
                int runningServiceInfoId = model.currentProcess.runningServiceInfoId;
                model.activityManager.killBackgroundProcesses(model.currentProcess.packageName);
                // The stored pids are killed only when they aren't -1.
                if (runningTaskInfoId != -1) {
                    android.os.Process.killProcess(runningTaskInfoId);
                }
                if (runningServiceInfoId != -1) {
                    android.os.Process.killProcess(runningServiceInfoId);
                }
                model.processList.remove(model.currentProcess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Context context=model.context;
        long total = RamUtil.getRamAmountVolume(context);
        long ramAvailableVolume = RamUtil.getRamAvailableVolume(context);
        Intent ramInfoIntent = new Intent("com.dradelin.appWidgetUpdate");
        // Used RAM is the total minus the available amount; with 4 GB total and 1.5 GB available,
        // the broadcast carries 2.5 GB used.
        long ramUsedSize = total - ramAvailableVolume;
        ramInfoIntent.putExtra(model.usedKey, ramUsedSize);
        ramInfoIntent.putExtra(model.availableKey, ramAvailableVolume);
        context.sendBroadcast(ramInfoIntent);
        if(model.quickSpeedupListener!=null){
        	// The listener gets the PSS sum gathered during the scan, not a measured drop in used
        	// memory.
        	model.quickSpeedupListener.onQuickSpeedup(model.releasedMemory);
        }
        MyLog.error("ClearModel", "释放了" + FolderUtil.formatFileSize(model.releasedMemory, 2) + "内存");
        model.showToast("释放了" + FolderUtil.formatFileSize(model.releasedMemory, 2) + "内存");
    }

    private void showToast(String text) {
    	ToastUtil.showTips(context, text);
    }

    /*******************内存优化end********************/


    /***********************垃圾清理**********************/

    /**
     * 清理缓存和手机找出应该删除的文件夹的缓存
     */
    static void cleanTrash(CleanModel model) {
        // The list is walked backwards with remove(i), so removing an item leaves the unvisited
        // indices unchanged. An empty list shows a prompt instead.
        int size = model.trashList.size() - 1;
        if (size >= 0) {
            for (int i = size; i >= 0; i--) {
                model.currentTrash = model.trashList.get(i);
                long trashFileVolume = model.currentTrash.trashFileVolume;
                // trashFilePath is joined to the SD card directory, so it is stored relative to
                // it.
                String absPath = AppData.sdCardDir + model.currentTrash.trashFilePath;
                MyLog.error("ClearModel", "deleteTrashVolume = " + FolderUtil.formatFileSize(trashFileVolume, 2));
                if (model.currentTrash.type == 0) {	//清理应用缓存
                    // freeStorage is called again for each type-0 entry, and the entry's cacheSize
                    // is counted whatever the outcome.
                    model.freeStorage();
                    model.trashCleanedSize += model.currentTrash.cacheSize;
                    model.trashList.remove(i);
                } else if (model.currentTrash.type == 1) {	//读取的手机找出的应该删除的缓存
                    File file = new File(absPath);
                    File[] files = file.listFiles();
                    if (files != null)
                    for (File child : files) {
                        String name = child.getAbsolutePath();
                        name = name.toLowerCase();
                        // Only children whose lower-cased absolute path contains "cache" or ends
                        // with ".temp" are deleted. Still, the whole trashFileVolume is counted
                        // and the entry is removed.
                        if(name.contains("cache")||name.endsWith(".temp")){
                            FileUtil.deleteFile(child.getAbsolutePath());
                        }

                    }

                    model.trashCleanedSize += trashFileVolume;
                    model.trashList.remove(i);
                } else {
                    // Other types are deleted whole. They are counted and removed only when the
                    // delete succeeds, so failed entries stay in the list.
                    boolean deleteFile = FileUtil.deleteFile(absPath);
                    if (deleteFile) {
                        model.trashCleanedSize += trashFileVolume;
                        model.trashList.remove(i);
                    }
                }
            }
            // The total is reported before the counter is reset to 0 for the next run.
            CleanTrashUtil.updateCleannedTrashVolume(model.trashCleanedSize);
            MyLog.error("ClearModel", "清理了" + FolderUtil.formatFileSize(model.trashCleanedSize, 2) + "垃圾文件");
            model.trashCleanedSize = 0;
        } else {
            model.showToast("请先选择需要清理的残留项.");
        }
    }

    public final void startTrashScan() {
        // A scan that is still running blocks a new one. The lists, the callback and
        // SysCacheInfoUtil must exist before execute, because TrashScanTask and TrashCallback use
        // them straight away.
        if (trashTask == null) {
            trashList = new ArrayList<TrashBean>();
            trashPaths = new ArrayList<String>();
            adFolders = new ArrayList<String>();
            trashList.clear();
            trashPaths.clear();
            adFolders.clear();
            SoftwareManager.queryAllAppsTrashPaths(trashPaths);
            AdsManager.queryAllAdFolders(adFolders);
            sysAppInfoListener = new TrashCallback(this);
            sysCacheInfo = new SysCacheInfoUtil(context, sysAppInfoListener);
            trashTask = new TrashScanTask(this);
            trashTask.execute();
        }
    }

    /**
     * 通过反射调用隐藏的 freeStorageAndNotify, 请求比数据分区更大的空间, 让系统清空应用缓存
     */
    public final void freeStorage() {
        // If reflection fails, the exception is logged and the call returns; cleanTrash still
        // counts the cache size.
        try {
            PackageManager pm = context.getPackageManager();
            Class<?>[] paramTypes = { long.class, android.content.pm.IPackageDataObserver.class };
            Method freeStorageMethod = pm.getClass().getMethod("freeStorageAndNotify", paramTypes);
            String path = Environment.getDataDirectory().getPath();
            StatFs stat = new StatFs(path);
            long block = stat.getBlockSize();
            long count = stat.getBlockCount();
            // The request is the data partition's block size times its block count, minus one. For
            // example, 4096-byte blocks × 1,000,000 blocks gives 4,095,999,999 bytes.
            Long size = block * count - 1;
            freeStorageMethod.invoke(pm, size, new PackageDataObserver(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*********************垃圾清理结束*******************************/

    /**********************apk管理begin**************************/
    static void deleteApks(CleanModel model){

        // Only checked entries are deleted. Unchecked entries, and those whose delete fails, stay
        // in apkList.
        int size = model.apkList.size()-1;
        if(size>=0){
            for (int i = size; i >=0; i--) {
                model.currentApk = model.apkList.get(i);
                long appSize  = model.currentApk.appSize;
                String appSourceDir = model.currentApk.appSourceDir;
                MyLog.error("ClearModel", model.currentApk.appName+" size = "+ FolderUtil.formatFileSize(appSize, 2));
                if(model.currentApk.isChecked){
                    boolean deleteFile = FileUtil.deleteFile(appSourceDir);
                    if(deleteFile){
                        model.apkCleanedSize += appSize;
                        // The size and count are not reset here, so later calls keep adding to
                        // them.
                        model.apkCleanedCount++;
                        model.apkList.remove(model.currentApk);
                    }
                }

            }
            MyLog.error("ClearModel", "---清理了  "+model.apkCleanedCount+"个安装包, 共"+FolderUtil.formatFileSize(model.apkCleanedSize, 2));
        }else{
            model.showToast("请选择要删除的项");
        }

    }

    /**********************apk管理end**************************/

}
