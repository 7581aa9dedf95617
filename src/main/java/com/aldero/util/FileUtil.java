/*
 * Provides static file helpers for copying, creating, deleting, sizing, renaming and formatting,
 * plus one instance method that writes a downloaded stream to disk. The copy, delete and size
 * helpers recurse through directories one level per call. The download method uses the instance
 * fields as working state: the byte buffer, progress counters, notification and slot counter are
 * reused by every call on the same object. A call picks one of three paths: a new file read from
 * the given stream, a file already complete, or a partial file resumed with a ranged HTTP request.
 * Results go to a notification, DownloadFileService messages 100 or 104, and an install intent for
 * APKs.
 */
package com.aldero.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.aldero.constants.AppData;
import com.aldero.http.SyncHttp;
import com.aldero.service.DownloadFileService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {
	private static final String TAG = "FileUtil";

	/**
	 * 下载文件进度比较
	 */
	private int progressStart = 0;

	/**
	 * 每隔1个progress下载执行一次
	 */
	private int PROGRESS_SKIP = 1;

	/**
	 * 上一次下载记录时间
	 */
	private long timeStart = 0;

	/**
	 * 当前下载时间(现在时间)
	 */
	private long currentTime = 0;

	/**
	 * 可用存储空间大小
	 */
	private long availableSize = 0;

	/**
	 * byte缓冲区
	 */
	private byte[] perSize = new byte[1024];

	/**
	 * 下载进度
	 */
	private int progress;

	/**
	 * Bytes written so far for the current download; on resume it starts at the length already on
	 * disk, so the percentage covers the whole file.
	 */
	private long completeload;

	/**
	 * Text after the last "/" of the download path, used as the notification title for a new
	 * download.
	 */
	private String fileName;

	// 缓冲区每次读取数据的大小
	private int curLength;

	/**
	 * 下载进度通知
	 */
	private DownloadNotification downloadNotification;

	/**
	 * 下载文件对象
	 */
	private File file;

	/**
	 * 文件下载支持队列,目前最多同时下载3个文件
	 */
	private int downloadingCount;

	/**
	 * 备份安装包
	 * 
	 * @param resFilePath
	 *            文件原始路径
	 * @param desFilePath
	 *            新的地址
	 * @param appName
	 *            应用的名称
	 * @return 文件是否创建成功
	 */
	public static boolean backupsApkFile(String resFilePath,
			String desFilePath, String appName) {

		// Stays false on every early return and on either exception; it becomes true only after
		// the channel transfer and both closes finish.
		boolean success = false;
		File resFile = new File(resFilePath);

		// 如果源文件不存在,则不需要拷贝到新的位置.
		if (!resFile.exists()) {
			MyLog.showLog(TAG, "源文件不存在");
			return success;
		}

		// 新的拷贝文件的名称
		String apkName = null;

		/**
		 * 如果定义了新的名称,则以新的名称来命名,否则以原始名称来命名
		 */
		if (appName != null && appName.length() > 0) {
			// For example, appName "demo" gives "demo.apk", while null or "" keeps the source
			// file's own name and extension.
			apkName = appName + ".apk";
		} else {
			apkName = resFile.getName();
		}

		// 拷贝新的文件的文件夹
		File _desFilePath = new File(desFilePath);

		// 如果新的目标文件不存在，则新建
		if (!_desFilePath.exists()) {
			// 需要新建多级目录
			_desFilePath.mkdirs();
		}

		FileInputStream fi;
		try {
			fi = new FileInputStream(resFile);

			FileChannel in = fi.getChannel();

			// FileOutputStream opens without append, so an existing file of the same name in the
			// target folder is overwritten.
			FileOutputStream fo = new FileOutputStream(new File(_desFilePath,
					apkName));

			FileChannel out = fo.getChannel();

			// Asks for the range from position 0 through the source's current size; closing each
			// channel below also closes the stream it came from.
			in.transferTo(0, in.size(), out);

			in.close();
			out.close();

			success = true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			success = false;
		} catch (IOException e) {
			e.printStackTrace();
			success = false;
		}

		return success;
	}

	/**
	 * 复制文件或文件夹
	 * 
	 * @param resFile
	 *            被拷贝的源文件
	 * @param desFilePath
	 *            目标文件夹的路径.
	 * @return 如果拷贝文件成功,则返回true,否则返回false
	 */
	public static boolean copyFile(File resFile, File desFilePath) {

		// Starts true so an empty directory counts as copied; in the loop, &= makes one failed
		// child turn the result false while the remaining children are still copied.
		boolean success = true;

		String oldPath = resFile.getAbsolutePath();
		String newPath = desFilePath.getAbsolutePath();
		// 目标是源所在的目录(复制到自身), 或是源本身及其子目录
		if (newPath.equals(resFile.getAbsoluteFile().getParent())
				|| (newPath + File.separator).startsWith(oldPath + File.separator)) {
			MyLog.showLog("FileUtil", "不可以复制文件到自己的目录或自己的子目录里面");
			return false;
		}

		// 如果源文件不存在,则不需要拷贝到新的位置.
		if (!resFile.exists()) {
			MyLog.showLog("FileUtil", "源文件不存在");
			return false;
		}

		// 如果目标文件不存在
		if (!desFilePath.exists()) {
			// 需要新建多级目录
			desFilePath.mkdirs();
		}

		// 如果源文件对象是文件夹, 则需要递归
		if (resFile.isDirectory()) {

			// A directory is recreated under the target with the same name, so copying /x/docs
			// into /y fills /y/docs.
			String newResFilepath = desFilePath.getAbsolutePath()
					+ File.separator + resFile.getName();

			File tmpFile = new File(newResFilepath);

			File[] files = resFile.listFiles();

			if (!tmpFile.exists()) {
				tmpFile.mkdirs();
			}

			for (File file : files) {
				success &= copyFile(file, tmpFile);
			}

		} else if (resFile.isFile()) {

			FileInputStream fi;
			try {
				fi = new FileInputStream(resFile);

				FileChannel in = fi.getChannel();

				FileOutputStream fo = new FileOutputStream(new File(desFilePath,
						resFile.getName()));

				FileChannel out = fo.getChannel();

				in.transferTo(0, in.size(), out);

				in.close();
				out.close();

				success = true;

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				success = false;
			} catch (IOException e) {
				e.printStackTrace();
				success = false;
			}

		}
		return success;
	}

	/**
	 * 复制文件或文件夹
	 * 
	 * @param oldPathNode
	 *            被拷贝的源文件
	 * @param newPathNode
	 *            目标文件夹的路径.
	 * @return 如果拷贝文件成功,则返回true,否则返回false
	 */
	public static boolean copyFile(String oldPathNode, String newPathNode) {

		// Checks the same parent and self-nesting rule as the File overload. For a directory it
		// makes the copy folder here and hands each child to the File overload. A plain file goes
		// straight to that overload with the target folder.
		boolean success = false;

		String oldPath = new File(oldPathNode).getAbsolutePath();
		String newPath = new File(newPathNode).getAbsolutePath();
		if (newPath.equals(new File(oldPath).getParent())
				|| (newPath + File.separator).startsWith(oldPath + File.separator)) {
			MyLog.showLog("FileUtil", "不可以复制文件到自己的目录或自己的子目录里面");
			return false;
		}

		File resFile = new File(oldPathNode);

		if (!resFile.exists()) {
			MyLog.showLog("FileUtil", "源文件不存在");
			return success;
		}

		String newResFilepath = newPathNode + File.separator
				+ resFile.getName();

		if (resFile.isDirectory()) {

			File[] files = new File(oldPathNode).listFiles();

			File tmpFile = new File(newResFilepath);

			if (!tmpFile.exists()) {
				tmpFile.mkdirs();
			}

			int len = files.length;

			// An empty source directory still returns true once its empty copy folder exists.
			if (len == 0) {
				success = true;
			} else {
				success = true;
				for (int i = 0; i < len; i++) {
					success &= copyFile(files[i], tmpFile);
				}
			}
		} else if (resFile.isFile()) {

			success = copyFile(resFile, new File(newPathNode));
		}
		return success;
	}

	/**
	 * Deletes any existing file first, then copies in 1 KB chunks until read returns a
	 * non-positive count. It then sends 100 to DownloadFileService; any exception sends 104
	 * instead.
	 */
	public static void createFile(InputStream ins, String filePath) {
		try {

			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
				MyLog.showLog(TAG, "---- delete");
			}

			FileOutputStream fos = new FileOutputStream(filePath);
			byte buf[] = new byte[1024];
			int len;
			try {
				while ((len = ins.read(buf)) > 0) {
					fos.write(buf, 0, len);

					MyLog.showLog(TAG, "---- write file");
				}
			} finally {
				// The finally block closes the output even when a read or write throws.
				fos.close();
			}
			ins.close();

			DownloadFileService.sendMsg(100);
			MyLog.showLog(TAG, "---- create file succeed");

		} catch (Exception e) {
			e.printStackTrace();
			DownloadFileService.sendMsg(104);
		}
	}

	/**
	 * 新建一个文件
	 * 
	 * @param folderPath
	 *            文件夹的路径
	 * @param fileName
	 *            文件的名称
	 */
	public static void createFile(String folderPath, String fileName) {
		// createNewFile returns false without throwing when the file already exists, and that
		// result is ignored; a missing parent folder makes it throw, and the exception is only
		// printed.
		File file = new File(folderPath, fileName);
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 新建一个文件夹
	 * 
	 * @param resFile
	 *            需要新建的文件夹
	 * @return 新建成功,则返回ture
	 */
	public static boolean createFolder(File resFile) {

		// Returns false both when the folder already existed and when mkdirs fails, so false does
		// not mean the folder is absent.
		boolean success = false;

		if (!resFile.exists()) {
			success = resFile.mkdirs();
		}
		return success;
	}

	/**
	 * 新建一个文件夹
	 * 
	 * @param resFolder
	 *            需要新建的文件夹的路径
	 * @return 新建成功,则返回ture
	 */
	public static boolean createFolder(String resFolder) {
		File file = new File(resFolder);

		boolean success = false;

		if (!file.exists()) {
			success = file.mkdirs();
		}

		return success;
	}

	/**
	 * 删除文件
	 * 
	 * @param filePath
	 *            需要删除的文件路径.
	 * @return 删除成功,则返回true,否则返回false.
	 */
	public static boolean deleteFile(String filePath) {

		// A path that does not exist counts as deleted and returns true.
		boolean success = false;
		File file = new File(filePath);

		if (!file.exists()) {
			return true;
		}

		if (file.isDirectory()) {

			File[] files = file.listFiles();

			int len = files.length;

			if (len == 0) {
				success = file.delete();
			} else {
				for (int i = 0; i < len; i++) {
					// Children are removed first because File.delete only removes an empty
					// directory; their results are ignored, so the return value comes only from
					// deleting this directory, which fails if any child remained.
					deleteFile(files[i].getAbsolutePath());
				}
				success = file.delete();
			}
		} else if (file.isFile()) {
			success = file.delete();
		}

		return success;
	}

	/**
	 * 格式化日期
	 * 
	 * @param date
	 *            文件的修改时间
	 * @return 格式化的字符串, 比如:2010-10-10 10:00
	 */
	public static String formatDate(Date date) {

		// The pattern has two spaces between date and time, giving text such as "2010-10-10
		// 10:00" in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm");

		return formatter.format(date);
	}

	/**
	 * 格式化文件的大小
	 * 
	 * @param size
	 *            文件的字节大小
	 * @param pointLen
	 *            保留的小数位数
	 * @return 格式化的文件大小, 可能是 B 或 KB 或 MB 或 GB
	 */
	public static String formatFileSize(long size, int pointLen) {
		// Divides by 1024 per unit. For example, 1536 with pointLen 1 gives 1536 / 1024 = 1.5 and
		// "1.5KB". Only pointLen 0, 1 or 2 selects a pattern, and a size of 0 or less returns "0B"
		// before any pattern is used.
		String result = "B";
		int baseData = 1024;

		DecimalFormat df = null;

		if (pointLen == 0) {
			df = new DecimalFormat("#");
		} else if (pointLen == 1) {
			df = new DecimalFormat("#.0");
		} else if (pointLen == 2) {
			df = new DecimalFormat("#.00");
		}

		if (size < baseData) {
			result = size <= 0 ? "0B" : df.format(size) + "B";
		} else if (size < baseData * baseData) {
			result = df.format(size / (double) baseData) + "KB";
		} else if (size < baseData * baseData * baseData) {
			result = df.format(size / (double) (baseData * baseData)) + "MB";
		} else {

			result = df.format(size / (double) (baseData * baseData
					* baseData))
					+ "GB";

		}
		return result;
	}

	/**
	 * 得到应用保存的路径,如果SD卡已挂载则保存SD卡的路径,否则返回手机上存储的地址
	 * 
	 * @param context
	 *            上下文
	 * @return 应用保存的路径
	 */
	public static String getAppSavePath(Context context) {
		String appPath = "";

		// Uses AppData.appDir while external storage is mounted, otherwise the app's internal
		// files directory.
		if (FileUtil.isSdRun()) {
			appPath = AppData.appDir;
		} else {
			appPath = context.getApplicationContext().getFilesDir().toString();
		}
		return appPath;
	}

	/**
	 * 获取文件夹下的文件个数
	 * 
	 * @param folder
	 *            文件夹的路径
	 * @return 文件夹下面的文件个数.如果是文件，则返回0.
	 */
	public static int getChildFileCounts(File folder) {
		// Counts only direct children, not nested ones; a missing path, a plain file or a failed
		// listing gives 0.
		int len = 0;
		if (folder.exists()) {
			if (folder.isDirectory()) {
				File[] files = folder.listFiles();

				if (files != null) {
					len = files.length;
				}

			} else if (folder.isFile()) {
				len = 0;
			}
		}
		return len;
	}

	/**
	 * 获取文件夹下的文件
	 * 
	 * @param folder
	 *            文件夹的路径
	 * @return 文件夹下面的文件.如果是文件，则返回null.
	 */
	public static File[] getChildFiles(File folder) {
		// Returns null for a missing path, a plain file or a failed listing, and an empty array
		// for an empty directory.
		File[] files = null;
		if (folder.exists()) {
			if (folder.isDirectory()) {
				File[] temp = folder.listFiles();

				if (temp != null) {
					files = temp;
				}

			} else if (folder.isFile()) {
				files = null;
			}
		}
		return files;
	}

	/**
	 * 得到文件的名称
	 * 
	 * @param filePath
	 *            文件所在的路径
	 * @return 文件的名称
	 */
	public static String getFileName(String filePath) {
		// With no "/", lastIndexOf gives -1 and start becomes 0, so the whole string is returned;
		// a path ending in "/" returns "".
		int start = filePath.lastIndexOf("/") + 1;
		return filePath.substring(start, filePath.length());
	}

	/**
	 * 得到文件的大小,字节为单位.
	 * 
	 * @param file
	 *            需要计算的文件的路径
	 * @return 文件的大小,以字节为单位.
	 */
	public static long getFileSize(File file) {

		// Sums the lengths of regular files at every depth by recursing into subdirectories; a
		// missing path gives 0.
		long size = 0;

		if (file.exists()) {

			if (file.isDirectory()) {

				File[] files = file.listFiles();

				if (files != null) {

					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory()) {
							size += getFileSize(files[i]);
						} else {
							size += files[i].length();
						}
					}
				}

			} else if (file.isFile()) {
				size = file.length();
			}
		}

		return size;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param filePath
	 *            文件所在的路径
	 * @return. 存在, 则返回true,否则返回false
	 */
	public static boolean isExists(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}

	/**
	 * 判断SD卡是否已挂载
	 * 
	 * @return 是否挂载
	 */
	public static boolean isSdRun() {
		// Only the MEDIA_MOUNTED state counts, so storage mounted read-only is reported as not
		// mounted.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 文件重命名
	 * 
	 * @param oldFileName
	 *            文件原始名称
	 * @param newFileName
	 *            文件新的名称
	 * @return. 如果命名成功, 则返回ture.
	 */
	public static boolean renameFile(String oldFileName, String newFileName) {
		// newFileName is given without an extension: the old extension from the last dot is kept
		// and the file stays in its folder. For example, "/d/a.tar.gz" renamed to "b" becomes
		// "/d/b.gz", and a name with no dot gets no extension.
		File resFile = new File(oldFileName);
		String fileFolder = resFile.getParent();
		String oldName = resFile.getName();
		int cur = oldName.lastIndexOf(".");
		String fileFormate = cur < 0 ? "" : oldName.substring(cur);
		String newFilePath = fileFolder + File.separator + newFileName
				+ fileFormate;
		return resFile.renameTo(new File(newFilePath));
	}

	/**
	 * 四舍五入
	 * 
	 * @param f
	 *            需要操作的float数据
	 * @param decimalCnt
	 *            需要保留的小数点位数
	 * @return 保留指定小数位后的数据
	 */
	public static float round(float f, int decimalCnt) {

		// Builds the BigDecimal from Float.toString so the short decimal form is rounded, not the
		// float's binary expansion; 2.675f with two places gives 2.68 under HALF_UP. A negative
		// decimalCnt returns 0.
		float result = 0;

		if (decimalCnt >= 0) {
			BigDecimal bg = new BigDecimal(Float.toString(f)).divide(
					new BigDecimal("1"), decimalCnt, BigDecimal.ROUND_HALF_UP);
			result = bg.floatValue();
		}
		return result;
	}

	/**
	 * 更新媒体库广播
	 * 
	 * @param context
	 *            context
	 */
	public static void scanSdCard(Context context) {
		// Broadcasts ACTION_MEDIA_MOUNTED with a file URI of the external storage root so the
		// media scanner rescans it.
		String pathToSd = Environment.getExternalStorageDirectory()

		.getAbsolutePath();

		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
				.parse("file://" + pathToSd)));
	}

	/**
	 * 创建文件
	 * 
	 * @param context
	 *            上下文
	 * @param ins
	 *            文件的流对象
	 * @param filePath
	 *            需要创建的文件路径
	 * @param totalSize
	 *            流 对象的大小
	 * @param notifyId
	 *            notification 的 id
	 * @param requestUrl
	 *            下载文件的请求路径
	 */
	public void createFile(Context context, InputStream ins, String filePath,
			long totalSize, int notifyId, String requestUrl) {
		try {
			// The counter belongs to this instance, so the limit of three counts only downloads
			// started through the same FileUtil object.
			if (downloadingCount >= 3) {
				Toast.makeText(context.getApplicationContext(),
						"下载队列已满,请等待下载完成后再试.", Toast.LENGTH_LONG).show();
			} else {
				if (isSdRun()) {
					availableSize = SDCardUtil.getSdAvailableVolume();
				} else {
					availableSize = RomUtil.getPhoneAvailableVolume();
				}

				// Free space on external storage or the phone must be strictly greater than the
				// expected size; otherwise only a toast is shown and no slot is taken.
				if (availableSize > totalSize) {

					file = new File(filePath);
					MyLog.showLog(TAG, "---- file size = " + file.length()
							+ ", stream size = " + totalSize
							+ ", stream - file = " + (totalSize - file.length())
							+ "");

					if (!file.exists()) {
						file.createNewFile();
						downloadingCount++;
						MyLog.showLog(TAG, "---- downloadingCount = "
								+ downloadingCount);

						fileName = filePath.substring(
								filePath.lastIndexOf("/") + 1,
								filePath.length());

						// 新文件的进度从0开始
						completeload = progressStart = 0;

						downloadNotification = new DownloadNotification(
								context, fileName, notifyId);
						downloadNotification.createNotification(notifyId);

						FileOutputStream outputStream = new FileOutputStream(
								filePath);

						try {
							while ((curLength = ins.read(perSize)) > 0) {
								outputStream.write(perSize, 0, curLength);
								completeload += curLength;

								// Multiplies before dividing in long arithmetic to keep the
								// integer percentage exact; for example, 512000 of 2048000 bytes
								// gives 25.
								progress = (int) (completeload * 100 / totalSize);

								currentTime = System.currentTimeMillis();

								// Updates need both a rise of at least PROGRESS_SKIP percent since
								// the last update and more than 1000 ms since timeStart. timeStart
								// is shared by every download on this instance.
								if (progress - progressStart >= PROGRESS_SKIP) {

									if (currentTime - timeStart > 1000) {
										timeStart = currentTime;
										progressStart = progress;

										downloadNotification.updateNotification(
												progress, notifyId);

										MyLog.showLog(TAG, "已经下载 : "
												+ (completeload * 100 / totalSize));
									}
								}
							}
						} finally {
							outputStream.close();
							ins.close();
						}
						downloadNotification.clearNotification(notifyId);

						MyLog.showLog(TAG, "下载完成");

						if (filePath.toLowerCase().endsWith(".apk")) {
							ApkUtil.installApkIntent(context, filePath);
						}

						// Releases this download's slot; the service is stopped only when no
						// download on this instance remains.
						if (downloadingCount > 0) {
							downloadingCount--;
						}

						if (downloadingCount <= 0) {
							DownloadFileService.stopService(context);
						}

					} else {
						long fileLen = file.length();
						// A file whose length equals totalSize is treated as complete, so nothing
						// is downloaded again and an APK goes straight to install.
						if (fileLen == totalSize) {
							DownloadFileService.stopService(context);

							if (filePath.toLowerCase().endsWith(".apk")) {
								ApkUtil.installApkIntent(context, filePath);
							}

						} else if (fileLen < totalSize) {
							// 文件未下载完整,从已有长度处续传
							MyLog.showLog(TAG, "---- continute download");
							downloadingCount++;
							MyLog.showLog(TAG, "---- downloadingCount = "
									+ downloadingCount);

							downloadNotification = new DownloadNotification(
									context, file.getName(), notifyId);
							downloadNotification.createNotification(notifyId);

							// For example, 1000 bytes on disk and totalSize 5000 give
							// "bytes=1000-5000"; the loop stops as soon as completeload equals
							// totalSize.
							String rangeStr = "bytes=" + fileLen + "-"
									+ (totalSize);

							InputStream instream = SyncHttp.httpGet(
									requestUrl, rangeStr).getContent();

							// Mode "rwd" writes each content update to storage synchronously, so
							// the file length stays close to completeload and a later call can
							// resume from file.length().
							RandomAccessFile accessFile = new RandomAccessFile(
									file, "rwd");

							accessFile.seek(fileLen);

							completeload = fileLen;
							// Because progressStart is reset while completeload keeps the bytes
							// already on disk, a resume at 60% can update the notification on the
							// first chunk once the 1000 ms gap has passed.
							progressStart = 0;

							try {
								while ((curLength = instream.read(perSize)) != -1) {

									completeload += curLength;
									accessFile.write(perSize, 0, curLength);

									progress = (int) (completeload * 100 / totalSize);

									currentTime = System.currentTimeMillis();

									if (progress - progressStart >= PROGRESS_SKIP) {

										if (currentTime - timeStart > 1000) {
											timeStart = currentTime;
											progressStart = progress;

											downloadNotification
													.updateNotification(progress,
															notifyId);

											MyLog.showLog(TAG, "已经下载 : "
													+ (completeload * 100 / totalSize));
										}
									}

									if (completeload == totalSize) {

										if (filePath.toLowerCase().endsWith(".apk")) {
											ApkUtil.installApkIntent(context,
													filePath);
										}

										downloadNotification
												.clearNotification(notifyId);

										MyLog.showLog(TAG, "下载完成");

										if (downloadingCount > 0) {
											downloadingCount--;
										}

										if (downloadingCount <= 0) {
											DownloadFileService
													.sendMsg(100);
											DownloadFileService
													.stopService(context);
										}
										break;
									}
								}
							} finally {
								// Closes the ranged stream and the file; ins is closed too,
								// although this branch reads its data only from the ranged
								// request.
								accessFile.close();
								instream.close();
								ins.close();
							}

						}
					}
				} else {
					Toast.makeText(context, "存储空间不足.", Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			// Any failure frees one slot, shows the exception message in a toast and sends 104 to
			// DownloadFileService.
			e.printStackTrace();
			// 下载失败, 不再占用下载队列
			if (downloadingCount > 0) {
				downloadingCount--;
			}
			Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_LONG).show();
			DownloadFileService.sendMsg(104);
		}
	}
}
