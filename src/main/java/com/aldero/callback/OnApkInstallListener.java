package com.aldero.callback;

/**
 * 应用安装、移动及卸载监听器
 *
 */
public interface OnApkInstallListener {
	/**
	 * 应用安装结果回调方法
	 * 
	 * @param pkgName 应用包名
	 * @param apkPath 存储路径
	 * @param position 应用在列表中的位置
	 */
    public void onApkInstallSuccess(String pkgName, String apkPath, int position,int groupIndex);
    
    /**
     * 应用移动结果回调方法
     * 
     * @param pkgName 应用包名
     * @param position 应用在列表中的位置
     */
    public void onApkMoveSuccess(String pkgName, int position);
    
    /**
     * 应用卸载结果回调方法
     * 
     * @param pkgName 应用包名
     * @param position 应用在列表中的位置
     */
    public void onApkUninstallSuccess(String pkgName, int position);
}
