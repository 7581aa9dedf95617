/*
 * Walks a directory tree on external storage and turns what it finds into beans in lists the
 * caller owns. APK files become AppInfoBean entries, which can be split into groups and
 * de-duplicated by package and version. Directories named in cache or ad path lists become
 * TrashBean entries. Each scan method recurses through itself and reports to a Handler with two
 * codes: one message per found item, and a progress percentage computed from bytes seen against a
 * total the caller gives. The progress counters, the last built bean and the cache flag are
 * instance fields, so every recursive call and every later scan on the same instance share them. A
 * stop request from setStopScan is checked at points inside each walk and ends it early, zeroing
 * currentSize and scanProgress.
 */
package com.aldero.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.aldero.bean.AppInfoBean;
import com.aldero.bean.GroupApkInfo;
import com.aldero.bean.GroupTrashInfo;
import com.aldero.bean.TrashBean;
import com.aldero.constants.AppData;
import com.aldero.db.manager.AdsManager;
import com.aldero.db.manager.SoftwareManager;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * 遍历当前目录下的APK文件并且添加到list中
 * 
 */
@SuppressLint("SimpleDateFormat")
public class FolderUtil {
	
	private static final String TAG = "FolderUtil";
	private Context context = null;
	/**
	 * Overwritten by every addFileBean overload that matches a file, so it only ever holds the
	 * bean for the file processed last.
	 */
	private AppInfoBean bean = null;
	private Handler handler = null;
	private int what = -1;
	/**
	 * volatile so a stop request written on another thread is seen by the scanning thread. No scan
	 * method clears it, so it stays true until setStopScan(false) is called.
	 */
	private volatile boolean isStopScanning = false;
	/**
	 * Set when at least one cache-like child file is found for the current app directory, and
	 * cleared once that app has been added, ready for the next directory.
	 */
	private boolean isHasCache = false;
	
	
	/**
	 * Keeps growing across recursive calls and across scans on the same instance; only a stop
	 * resets it.
	 */
	private long currentSize = 0;//当前扫描过的所有大小
	private int scanProgress = 0;//扫描进度
	private int tempProgress = 0;//临时进度
	/**
	 * A progress message is sent only when scanProgress exceeds tempProgress by more than this.
	 * With 1, going from 10 to 11 sends nothing, while 10 to 12 sends and stores 12.
	 */
	private int progressSkip = 1;//进度条间隔
	/**
	 * Length of the target list, taken before the duplicate check and used as the loop bound.
	 */
	private int beanListSize = 0;
	
	public FolderUtil(Context context) {
		this.context = context;
	}
	
	/**
	 * Only the first addFileBean overload reads the handler and what fields, and it is reached
	 * from the four-argument readFolder; the other scan methods take their Handler as a parameter.
	 */
	public FolderUtil(Context context,Handler handler,int what) {
		this.context = context;
		this.handler = handler;
		this.what = what;
	}
	/**
	 * 判断文件是否为apk文件
	 * @param file
	 */
	private void addFileBean(File file, String fex, ArrayList<AppInfoBean> list) {
		String name = file.getName();
		// Only the name suffix is tested, so any file whose name ends with fex counts, whatever
		// its content.
		if (name.endsWith(fex)) {
			bean = new AppInfoBean();
			bean.appName = formatName(name);
			bean.appSourceDir = file.getPath();
			
			// If size, date or icon throws, the fields not yet set keep their defaults, and the
			// bean is still added and announced.
			try {
				bean.appSize = file.length();
				bean.appLastUpdateTime = file.lastModified();
				bean.appIcon = ApkFileUtil.getApkDrawableIcon(context, file.getPath());
			} catch (Exception e) {
			}

			list.add(bean);
			// One empty message with code what for each matched file.
			handler.sendEmptyMessage(what);
		}
	}
	
	/**
	 * 判断文件是否为apk文件
	 * @param file
	 */
	private void addFileBean(File file, String fex, ArrayList<AppInfoBean> list,Handler handler,int what) {
		String name = file.getName();
		String path = file.getAbsolutePath();
		long fileSize = file.length();
		if (name.endsWith(fex)) {
			try {
				
				// A null result means the package data could not be read; the file then gets a
				// placeholder bean flagged broken and checked instead of being dropped.
				bean = ApkFileUtil.getApkFileInfo(context, path);
				if (bean != null) {//可以获取apk的详细信息
					bean.appSourceDir = path;
					bean.appSize = fileSize;
					beanListSize = list.size();
					if (beanListSize > 0) {
						// For each earlier entry with the same package: if the new file has a
						// strictly higher versionCode, the earlier entry is checked, the new one
						// is unchecked and the scan goes on. At the first earlier entry with an
						// equal or higher version, the new one is checked and the scan stops. The
						// new bean is appended either way. Example: with A v3 present, A v5 marks
						// v3 checked and v5 unchecked; a later A v2 is marked checked.
						for (int i = 0; i < beanListSize; i++) {
							AppInfoBean tempBean = list.get(i);
							
							
							// A null packageName throws here. The catch prints it, the bean is not
							// added, and the finally block still sends the message.
							String packageName = bean.packageName;
							if (packageName.equals(tempBean.packageName)) {
								if (bean.appVersionCode > tempBean.appVersionCode) {
									tempBean.isChecked = true;
									bean.isChecked = false;
									list.set(i, tempBean);
								} else {
									bean.isChecked = true;
									break;
								}
							} 
						}
						
						list.add(bean);
						
					} else {
						list.add(bean);
					}
					
				}else {
					bean = new AppInfoBean();
					bean.appName = "未知";
					bean.appSize = fileSize;
					bean.appSourceDir = path;
					bean.isBroken = true;
					bean.isChecked = true;
					list.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Sent from finally, so every file matching the suffix produces one message with
				// code what and arg1 set to its length cast to int, whether it parsed, was broken
				// or threw.
				Message message = new Message();
				message.what = what;
				message.arg1 = (int)file.length();
				handler.sendMessage(message);
			}
		}
	}
	
	/**
	 * 判断文件是否为apk,添加到数组里面
	 * @param file
	 */
	private void addFileBean(File file, String fex, ArrayList<GroupApkInfo> list,
			ArrayList<AppInfoBean> appBeanList,ArrayList<AppInfoBean> systemList,Handler handler,int what) {
		String name = file.getName();
		String path = file.getAbsolutePath();
		long fileSize = file.length();
		if (name.endsWith(fex)) {
			
			try {
				
				bean = ApkFileUtil.getApkFileInfo(context, path);
				if (bean != null) {//可以获取apk的详细信息
					// replaceFirst treats AppData.sdCardDir as a regular expression and removes
					// its first match, leaving a path relative to the storage root. If sdCardDir
					// were "/sdcard", "/sdcard/a.apk" would become "/a.apk".
					bean.appSourceDir = path.replaceFirst(AppData.sdCardDir, "");
					bean.appSize = fileSize;
					beanListSize = appBeanList.size();
					bean.appLastUpdateTime = file.lastModified();
					
					// The same duplicate rule as the two-list overload, applied to appBeanList
					// only.
					if (beanListSize > 0) {
						for (int i = 0; i < beanListSize; i++) {
							AppInfoBean tempBean = appBeanList.get(i);
							
							String packageName = bean.packageName;
							if (packageName.equals(tempBean.packageName)) {
								if (bean.appVersionCode > tempBean.appVersionCode) {
									tempBean.isChecked = true;
									bean.isChecked = false;
									appBeanList.set(i, tempBean);
								} else {
									bean.isChecked = true;
									break;
								}
							} 
						}
						
						
					}
					
					appBeanList.add(bean);
					// A package listed in systemList goes to group 0 and anything else to group 1,
					// so groupList must hold at least two groups.
					boolean isSystem = false;
					for (AppInfoBean system : systemList) {
						if (bean.packageName.equals(system.packageName)) {
							isSystem = true;
							break;
						}
					}
					if (isSystem) {
						list.get(0).add(bean);
					}else{
						list.get(1).add(bean);
					}
					
				}else {
					// Unreadable files are added to appBeanList and to group 1 only.
					bean = new AppInfoBean();
					bean.appName = "未知-损坏文件";
					bean.appSize = fileSize;
					bean.appSourceDir = path.replaceFirst(AppData.sdCardDir, "");
					bean.isBroken = true;
					bean.isChecked = true;
					appBeanList.add(bean);
					list.get(1).add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				Message message = new Message();
				message.what = what;
				message.arg1 = (int)file.length();
				handler.sendMessage(message);
			}
		}
	}
	
	/**
	 * Only sets the flag; running walks notice it at their next check. A later walk started while
	 * the flag is still true stops at its first check.
	 */
	public void setStopScan(boolean isStopScanning){
		this.isStopScanning = isStopScanning;
	}
	
	/**
	 * 遍历输入路径下磁盘的文件
	 * 
	 * @param data
	 * @param fex
	 * @param list
	 *            按照appBean存储到list中
	 * @param totalSize
	 *            磁盘的大小
	 */
	public void readApksFolder(String data, String fex, ArrayList<GroupApkInfo> groupList,
			ArrayList<AppInfoBean> list,ArrayList<AppInfoBean> systemList,
			boolean isRecursive, Handler handler,int what,int progressWhat,long totalSize) {
		// isRecursive enables recursion into subdirectories; with false, only the direct children of
		// data are read. totalSize must be positive, because a zero divisor throws
		// ArithmeticException, which the catch below turns into the end of this directory's scan.
		try {
			// A path that is not a directory, including one that does not exist, is treated as a
			// single file and passed to addFileBean, which ignores it unless the name ends with
			// fex.
			File file = new File(data);
			if (!file.isDirectory()) {//不是目录的，就是文件，直接添加，
				MyLog.showLog(TAG, "1readFolder:"+"文件:"+file.getPath());
				addFileBean(file, fex, groupList,list,systemList,handler,what);
				
				//加到当前进度上去
				currentSize+=file.length();
				//更新 总进度
				scanProgress = (int)(currentSize*100/totalSize);
				// The product is computed in long and then truncated: 300 MB seen against 1200 MB
				// gives 25.
				if (scanProgress-tempProgress>progressSkip) {
					//如果当前进度大于提升进度，就更新
					Message message = new Message();
					message.what = progressWhat;
					message.arg1 = scanProgress;
					message.obj = data;
					handler.sendMessage(message);

					tempProgress = scanProgress;
				}
				
			}else if (file.isDirectory()) {//是目录的，如果有子目录，递归
				// listFiles returns null for a directory that cannot be read, and such a directory
				// is skipped.
				File files[] = file.listFiles();
				if (files != null) {
					int size = files.length;
					for (int i = 0; i < size; i++) {
						// Checked before every entry. Returning here hands control back to the
						// parent frame, which returns at the same check on its next entry, so the
						// whole walk unwinds.
						if(isStopScanning){
							currentSize = 0;
							scanProgress = 0;
							return ;//停止扫描退出
						}
						File subFile = files[i];
						if (!subFile.isDirectory()) {//不是目录的，就是文件，直接添加，
							addFileBean(subFile, fex, groupList,list,systemList,handler,what);
							//加到当前进度上去
							currentSize+=subFile.length();
							//更新 总进度
							scanProgress = (int)(currentSize*100/totalSize);
							if (scanProgress-tempProgress>progressSkip) {
								//如果当前进度大于提升进度，就更新
								Message message = new Message();
								message.what = progressWhat;
								message.arg1 = scanProgress;
								message.obj = subFile.getAbsolutePath();
								handler.sendMessage(message);

								tempProgress = scanProgress;
							}
						}
						else {
							// Directories add nothing to currentSize; only files are counted
							// toward progress.
							if (isRecursive && subFile.isDirectory()) {
								readApksFolder(subFile.getPath(), fex, groupList,list,systemList,isRecursive,handler,what,progressWhat,totalSize);
							}
						}
					}//for
				}//if files 不为null
				
			}//父目录
			
		} catch (Exception e) {
			MyLog.error(TAG, "readFolderExc:"+data+","+e.toString());
			e.printStackTrace();
		}
	}//readApksFolder
	
	
	
	public void readFolder(String data, String fex, ArrayList<AppInfoBean> list,
			boolean isRecursive) {
		try {
			// Plain variant with no progress and no stop check; matches go through the first
			// addFileBean overload.
			File file = new File(data);
			if (!file.isDirectory()) {//不是目录的，就是文件，直接添加，
				addFileBean(file, fex, list);
			}else if (file.isDirectory()) {//是目录的，如果有子目录，递归
				File files[] = file.listFiles();
				if (files != null) {
					int size = files.length;
					for (int i = 0; i < size; i++) {
						File subFile = files[i];
						if (!subFile.isDirectory()) {//不是目录的，就是文件，直接添加，
							addFileBean(subFile, fex, list);
						}
						else {
							if (isRecursive && subFile.isDirectory()) {
								readFolder(subFile.getPath(), fex, list,isRecursive);
							}
						}
					}//for
				}//if files 不为null
				
			}//父目录
			
		} catch (Exception e) {
			MyLog.showLog(TAG, "readFolderExc:"+data+","+e.toString());
			e.printStackTrace();
		}
	}//readFolder
	
	/**
	 * 遍历输入路径下磁盘的文件
	 * 
	 * @param data
	 * @param fex
	 * @param list
	 *            按照appBean存储到list中
	 * @param totalSize
	 *            磁盘的大小
	 */
	public void readFolder(String data, String fex, ArrayList<AppInfoBean> list,
			boolean isRecursive, Handler handler,int what,int progressWhat,long totalSize) {
		try {
			File file = new File(data);
			if (!file.isDirectory()) {//不是目录的，就是文件，直接添加，
				MyLog.showLog(TAG, "1readFolder:"+"文件:"+file.getPath());
				addFileBean(file, fex, list,handler,what);
				
				//加到当前进度上去
				currentSize+=file.length();
				//更新 总进度
				scanProgress = (int)(currentSize*100/totalSize);
				if (scanProgress-tempProgress>progressSkip) {
					//如果当前进度大于提升进度，就更新
					Message message = new Message();
					message.what = progressWhat;
					message.arg1 = scanProgress;
					message.obj = data;
					handler.sendMessage(message);

					tempProgress = scanProgress;
				}
				
			}else if (file.isDirectory()) {//是目录的，如果有子目录，递归
				File files[] = file.listFiles();
				if (files != null) {
					// In this variant the stop flag is checked only before descending into a
					// subdirectory, so files in the current directory are still processed after a
					// stop request.
					for (File subFile : files) {
						if (!subFile.isDirectory()) {//不是目录的，就是文件，直接添加，
							addFileBean(subFile, fex, list,handler,what);
							//加到当前进度上去
							currentSize+=subFile.length();
							//更新 总进度
							scanProgress = (int)(currentSize*100/totalSize);
							if (scanProgress-tempProgress>progressSkip) {
								//如果当前进度大于提升进度，就更新
								Message message = new Message();
								message.what = progressWhat;
								message.arg1 = scanProgress;
								message.obj = subFile.getAbsolutePath();
								handler.sendMessage(message);

								tempProgress = scanProgress;
							}
						}
						else {
							if (isRecursive && subFile.isDirectory()) {
								if(isStopScanning){
									currentSize = 0;
									scanProgress = 0;
									return ;//停止扫描退出
								}
								
								readFolder(subFile.getPath(), fex, list,isRecursive,handler,what,progressWhat,totalSize);
							}
						}
					}//for
				}//if files 不为null
				
			}//父目录
			
		} catch (Exception e) {
			MyLog.error(TAG, "readFolderExc:"+data+","+e.toString());
			e.printStackTrace();
		}
	}//readFolder
	
	
	/**
	 * 遍历输入路径下磁盘的文件{rubbish,ads,cache}
	 * 
	 * @param data
	 * @param groupList
	 *            按照分组存储到list中
	 * @param totalSize
	 *            磁盘的大小
	 */
	public void readRubbishFolder(String data, ArrayList<GroupTrashInfo> groupList,
			ArrayList<TrashBean> trashList,ArrayList<AppInfoBean> installedAppList,ArrayList<String> aimCacheList,ArrayList<String> aimAdList,
			boolean isRecursive, Handler handler,int what,int progressWhat,long totalSize) {
		try {
			// Only directories are walked; a file path returns at once.
			File file = new File(data);
			if (!file.isDirectory()) {
				return;
			}
			if (file.isDirectory()) {//是目录的，如果有子目录，递归
				if(isStopScanning){
					currentSize = 0;
					scanProgress = 0;
					return ;//停止扫描退出
				}
				
				File files[] = file.listFiles();
				if (files != null) {
					for (File subFile : files) {
						// Plain files only move the progress bar; trash is found at directory
						// level.
						if (!subFile.isDirectory()) {//不是目录的，就是文件，只累计进度
							//加到当前进度上去
							currentSize+=subFile.length();
							//更新 总进度
							scanProgress = (int)(currentSize*100/totalSize);
							if (scanProgress-tempProgress>progressSkip) {
								//如果当前进度大于提升进度，就更新
								Message message = new Message();
								message.what = progressWhat;
								message.arg1 = scanProgress;
								message.obj = subFile.getAbsolutePath();
								handler.sendMessage(message);

								tempProgress = scanProgress;
							}
						}
						else {//文件夹
							if (isRecursive && subFile.isDirectory()) {
								// aimPath is the directory path with the first sdCardDir.length()
								// characters cut off and then lowercased, so entries in
								// aimCacheList and aimAdList must be lowercase paths relative to
								// the storage root. A path shorter than that prefix throws
								// StringIndexOutOfBoundsException, and the outer catch ends this
								// directory's loop.
								String path = subFile.getPath();
								int startIndex = AppData.sdCardDir.length();
								int endIndex = path.length();
								String aimPath = path.substring(startIndex, endIndex).toLowerCase();
								
								//在这里面进行垃圾文件的判断，要不要显示到列表里面
								if (aimCacheList.contains(aimPath)) {//如果是app缓存文件
									//加到当前进度上去
									currentSize+=subFile.length();
									//更新 总进度
									scanProgress = (int)(currentSize*100/totalSize);
									if (scanProgress-tempProgress>progressSkip) {
										//如果当前进度大于提升进度，就更新
										Message message = new Message();
										message.what = progressWhat;
										message.arg1 = scanProgress;
										message.obj = subFile.getAbsolutePath();
										handler.sendMessage(message);

										tempProgress = scanProgress;
									}
									String packagePath = subFile.getPath();
									String packageStr = packagePath.substring(startIndex, packagePath.length());
									
									// A null lookup result means the directory is not reported,
									// but it is still walked below.
									TrashBean bean = SoftwareManager.getAppByPath(packageStr.toLowerCase());
									
									if (bean!=null) {
										long trashFileVolume = 0;
										bean.isChecked = true;//默认选中
										// If the app is not installed, the whole directory counts
										// as leftover trash: type 2 in group 1, sized and counted
										// through FileUtil. If it is installed, only child files
										// whose lowercased path contains "cache" or ends with
										// ".temp" count: type 1 in group 0, with the app icon
										// copied from installedAppList.
										if (!ApkUtil.isApkAvailable(context, bean.packageName)) {//apk已经卸载 残留文件
											trashFileVolume = FileUtil.getFileSize(subFile);
											int trashChildCount = FileUtil.getChildFileCounts(subFile);
											bean.trashFileVolume = trashFileVolume;
											bean.trashChildCount = trashChildCount;
											bean.type = 2;//残留文件
											groupList.get(1).add(bean);
											
											Message message = new Message();
											message.what = what;
											message.arg1 = (int)trashFileVolume;
											handler.sendMessage(message);
											trashFileVolume = 0;
										}//apk卸载了
										 else {//apk安装了 提取缓存文件
											File cacheFiles[] = FileUtil.getChildFiles(subFile);
											int trashChildCount = 0;
											if (cacheFiles!=null) {
												for (File cacheFile : cacheFiles) {
													String cacheAbsolutePath = cacheFile.getAbsolutePath().toLowerCase();
													if (cacheAbsolutePath.contains("cache")||cacheAbsolutePath.endsWith(".temp")) {
														isHasCache = true;
														bean.type = 1;//缓存
														trashFileVolume+=cacheFile.length();
														
														trashChildCount++;
														//获取图标
														for (AppInfoBean infoBean : installedAppList) {
															if (bean.packageName.equals(infoBean.packageName)) {
																bean.appIcon = infoBean.appIcon;
																break;
															}
														}
													}
													
												}//for
												
												
												// Only an app with at least one matching child file
												// is reported, and arg1 carries the summed bytes
												// cast to int.
												if (isHasCache) {
													bean.trashFileVolume = trashFileVolume;
													bean.trashChildCount = trashChildCount;
													groupList.get(0).add(bean);
													Message message = new Message();
													message.what = what;
													message.arg1 = (int)trashFileVolume;
													handler.sendMessage(message);
													//置为初始状态继续遍历
													isHasCache = false;
													trashFileVolume = 0;
												}
											}
										}//apk安装了
										
									}//残留文件或者是缓存文件
								}
								//广告文件
								else if (aimAdList.contains(aimPath)) {
									// Ad directories become type 3 entries in group 2, so
									// groupList needs at least three groups: 0 for caches, 1 for
									// leftovers, 2 for ads.
									TrashBean bean = AdsManager.getAppByPath(aimPath);
									long trashFileVolume = FileUtil.getFileSize(subFile);
									int trashChildCount = FileUtil.getChildFileCounts(subFile);
									bean.trashFileVolume = trashFileVolume;
									bean.trashChildCount = trashChildCount;
									bean.type = 3;//广告类型
									groupList.get(2).add(bean);
									
									Message message = new Message();
									message.what = what;
									message.arg1 = (int)trashFileVolume;
									handler.sendMessage(message);
								}
								
								// A matched directory is still walked further, so a nested
								// directory that is itself listed is reported as a separate entry.
								if(isStopScanning){
									currentSize = 0;
									scanProgress = 0;
									return ;//停止扫描退出
								}
								readRubbishFolder(subFile.getPath(), groupList,trashList,installedAppList,aimCacheList,aimAdList,isRecursive,handler,what,progressWhat,totalSize);
							}
						}
					}//for
				}//if files 不为null
				
			}//父目录
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}//readRubbishFolder
	

	
	/**
	 * 遍历输入路径下磁盘的文件{rubbish,ads,cache}
	 * 
	 * @param data
	 * @param trashList
	 *            按照TrashBean存储到list中
	 * @param totalSize
	 *            磁盘的大小
	 */
	@SuppressLint("DefaultLocale") 
	public void readRubbishFolder(String data, ArrayList<TrashBean> trashList,
			ArrayList<String> aimCacheList,ArrayList<String> aimAdList,
			boolean isRecursive, Handler handler,int what,int progressWhat,long totalSize) {
		try {
			File file = new File(data);
			// Same walk and path rule as the grouped variant, but every result goes into one flat
			// trashList.
			if (!file.isDirectory()) {
				return;
			}
			if (file.isDirectory()) {//是目录的，如果有子目录，递归
				if(isStopScanning){
					currentSize = 0;
					scanProgress = 0;
					return ;//停止扫描退出
				}
				
				File files[] = file.listFiles();
				if (files != null) {
					for (File subFile : files) {
						if (!subFile.isDirectory()) {//不是目录的，就是文件，只累计进度
							//加到当前进度上去
							currentSize+=subFile.length();
							//更新 总进度
							scanProgress = (int)(currentSize*100/totalSize);
							if (scanProgress-tempProgress>progressSkip) {
								//如果当前进度大于提升进度，就更新
								Message message = new Message();
								message.what = progressWhat;
								message.arg1 = scanProgress;
								message.obj = subFile.getAbsolutePath();
								handler.sendMessage(message);

								tempProgress = scanProgress;
							}
						}
						else {//文件夹
							if (isRecursive && subFile.isDirectory()) {
								String path = subFile.getPath();
								int startIndex = AppData.sdCardDir.length();
								int endIndex = path.length();
								String aimPath = path.substring(startIndex, endIndex).toLowerCase();
								
								//在这里面进行垃圾文件的判断，要不要显示到列表里面
								if (aimCacheList.contains(aimPath)) {//如果是app缓存文件
									//加到当前进度上去
									currentSize+=subFile.length();
									//更新 总进度
									scanProgress = (int)(currentSize*100/totalSize);
									if (scanProgress-tempProgress>progressSkip) {
										//如果当前进度大于提升进度，就更新
										Message message = new Message();
										message.what = progressWhat;
										message.arg1 = scanProgress;
										message.obj = subFile.getAbsolutePath();
										handler.sendMessage(message);

										tempProgress = scanProgress;
									}
									String packagePath = subFile.getPath();
									String packageStr = packagePath.substring(startIndex, packagePath.length());
									
									TrashBean bean = SoftwareManager.getAppByPath(packageStr.toLowerCase());
									
									if (bean!=null) {
										long trashFileVolume = 0;
										// Only installed apps are reported here; the directory of
										// an uninstalled app adds nothing.
										if (ApkUtil.isApkAvailable(context, bean.packageName)) {//apk安装了 提取缓存文件
											File cacheFiles[] = FileUtil.getChildFiles(subFile);
											if (cacheFiles!=null) {
												for (File cacheFile : cacheFiles) {
													// The path is not lowercased in this variant, so
													// "Cache" or ".TEMP" do not match.
													String cacheAbsolutePath = cacheFile.getAbsolutePath();
													if (cacheAbsolutePath.contains("cache")||cacheAbsolutePath.endsWith(".temp")) {
														isHasCache = true;
														bean.type = 1;//缓存
														trashFileVolume+=cacheFile.length();
														// One message per matching file carries the running
														// total as arg1, and one more with the final total
														// follows once the app is added.
														Message message = new Message();
														message.what = what;
														message.arg1 = (int)trashFileVolume;
														handler.sendMessage(message);
													}
													
												}//for
												
												
												if (isHasCache) {
													bean.trashFileVolume = trashFileVolume;
													trashList.add(bean);
													Message message = new Message();
													message.what = what;
													message.arg1 = (int)trashFileVolume;
													handler.sendMessage(message);
													//置为初始状态继续遍历
													isHasCache = false;
													trashFileVolume = 0;
												}
											}//cacheFiles!=null
										}//apk安装了
										
									}//缓存文件
								}
								//广告文件
								else if (aimAdList.contains(aimPath)) {
									// Ad directories are added with type 3 and their size and
									// child count from FileUtil.
									TrashBean bean = AdsManager.getAppByPath(aimPath);
									long trashFileVolume = FileUtil.getFileSize(subFile);
									
									int trashChildCount = FileUtil.getChildFileCounts(subFile);
									
									bean.type = 3;//广告类型
									bean.trashFileVolume = trashFileVolume;
									bean.trashChildCount = trashChildCount;
									trashList.add(bean);
									
									Message message = new Message();
									message.what = what;
									message.arg1 = (int)trashFileVolume;
									handler.sendMessage(message);
								}
								
								if(isStopScanning){
									currentSize = 0;
									scanProgress = 0;
									return ;//停止扫描退出
								}
								readRubbishFolder(subFile.getPath(), trashList,aimCacheList,aimAdList,isRecursive,handler,what,progressWhat,totalSize);
							}
						}
					}//for
				}//if files 不为null
				
			}//父目录
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}//readRubbishFolder
	
	/**
	 * split takes a regular expression, so the dot is escaped. For example, "game.apk" gives
	 * "game".
	 */
	public static String formatName(String fileName) {
		// A name without ".apk" comes back whole; otherwise only the text before the first ".apk"
		// is kept, so "a.apk.bak" gives "a".
		String nameItems[] = fileName.split("\\.apk");
		return nameItems[0];
	}

	/**
	 * 根据长度返回格式化之后的大小
	 * 
	 * @param length
	 *            字节数
	 * @param digit
	 *            保留位数
	 * @return
	 */
	public static String formatFileSize(long length, int digit) {
		// digit selects 0, 1 or 2 decimal places.
		DecimalFormat formater = null;
		if (digit == 0)
			formater = new DecimalFormat("#");
		else if (digit == 1)
			formater = new DecimalFormat("#.0");
		else if (digit == 2)
			formater = new DecimalFormat("#.00");

		String fileSize;

		// Units step by 1024: bytes below 1024, KB below 1048576, MB below 1073741824, GB above
		// that. Example: 1536 with digit 1 gives 1536/1024 = 1.5, printed "1.5KB". A zero or
		// negative length gives "0B".
		if (length < 1024) {
			if (length > 0) {
				fileSize = formater.format((double) length) + "B";
			} else {
				fileSize = "0B";
			}
		} else if (length < 1048576) {
			fileSize = formater.format((double) length / 1024) + "KB";
		} else if (length < 1073741824) {
			fileSize = formater.format((double) length / 1048576) + "MB";
		} else {
			fileSize = formater.format((double) length / 1073741824) + "GB";
		}

		return fileSize;
	}

	/**
	 * 返回日期格式 yyyy-MM-dd  HH:mm
	 * 
	 * @param date
	 * @return
	 */
	public static String formatDate(Date date) {
		// A new formatter is built on each call, using the default locale and time zone; the
		// pattern puts two spaces between the date and the time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		return sdf.format(date);
	}

	/**
	 * 判断文件大类
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getCategory(String fileName) {
		String category = null;
		
		if (fileName!=null&&fileName.length()>0) {
			// The extension is the text after the last dot, lowercased, so "song.tar.MP3" is
			// looked up as "mp3". "apk" is tested first, and other extensions are looked up as
			// keys in the AppData maps. A null or empty name, a name with no dot, or an unknown
			// extension returns null.
			int point = fileName.lastIndexOf(".");

			if (point != -1) {// 先判断是否有效文件
				String ext = fileName.substring(point + 1, fileName.length())
						.toLowerCase();

				if (ext.equals("apk")) {
					category = "app";
				} else if (AppData.audioExts.containsKey(ext)) {
					category = "music";
				} else if (AppData.vedioExts.containsKey(ext)) {
					category = "video";
				} else if (AppData.imageExts.containsKey(ext)) {
					category = "photo";
				}
			}
		}
		
		return category;
	}

	/**
	 * 通过文件类型来判断大类
	 * @param fileType
	 * @return
	 */
	public static String getCategoryByFileType(int fileType) {
		String category = null;
		
		// Codes 0 to 3 map to labels for apps, images, videos and music; any other code returns
		// null.
		switch (fileType) {
		case 0:
			category = "应用";
			break;
		case 1:
			category = "图片";
			break;
		case 2:
			category = "视频";
			break;
		case 3:
			category = "音乐";
			break;

		default:
			break;
		}
		
		return category;
	}
	
}
