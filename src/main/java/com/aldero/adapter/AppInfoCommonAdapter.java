/*
 * Backs one list of installed apps for both the uninstall tab and the move tab, chosen by
 * tabIndex. Each row shows an icon, a name and a formatted size, plus a toggle button. Toggling
 * flips the bean's isChecked flag. It then reports the change to the owner Handler as a Message
 * with the constructor's what code, "1" or "0" in obj and the row position in arg1. Tapping a row
 * opens a confirm dialog whose layout and labels depend on tabIndex. The adapter itself receives
 * that dialog's button press and forwards a confirm to the matching fragment's static sendMessage.
 */
package com.aldero.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldero.bean.AppInfoBean;
import com.aldero.callback.IOnDialogListener;
import com.aldero.constants.AppData;
import com.aldero.myfragment.MoveAppManagerFragment;
import com.aldero.myfragment.UninstallAppManagerFragment;
import com.aldero.util.ApkUtil;
import com.aldero.util.DialogUtil;
import com.aldero.util.FileUtil;
import com.aldero.util.FolderUtil;
import com.aldero.util.MyLog;
import com.shouji.quanmian.uzp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class AppInfoCommonAdapter extends BaseAdapter implements IOnDialogListener{

	private static final String TAG = "AppInfoAdapter";
	
	private Context context										= null;
	/**
	 * Stored by reference, not copied, so isChecked changes made here are visible to whoever
	 * passed the list in, and getCount reads its live size.
	 */
	private ArrayList<AppInfoBean> appInfoList = null;
	private AppInfoBean bean = null;

	private LayoutInflater myInflater = null;
	/**
	 * Reassigned on every getView call to the holder of the row just bound; toggleCheck paints
	 * through it before notifyDataSetChanged rebinds every visible row from the beans.
	 */
	private ViewHolder holder = null;
	
	private Handler handler = null;
	/**
	 * Message code placed in every Message sent to handler, so the owner can tell this adapter's
	 * events apart from others it receives.
	 */
	private int what = -1;
	private Message message = null;
	/**
	 * Matched against each fragment's tabIndex constant. It chooses the dialog layout in
	 * toggleItemClick and the forwarding target in onDialogClick. A value matching neither
	 * constant takes the default branch in both.
	 */
	private int tabIndex = -1;
	
	public AppInfoCommonAdapter(Context context, ArrayList<AppInfoBean> appInfoList, Handler handler, int what, int tabIndex) {
		this.context = context;
		this.appInfoList = appInfoList;
		this.handler = handler;
		this.what = what;
		this.tabIndex = tabIndex;
		myInflater = LayoutInflater.from(context);
	}
	
	// 給Handler發送message
	private void sendMsg(String tag, int position) {
		if (handler != null) {
			// A new Message is built per call; with a null handler, toggles only change the bean
			// and the view.
			message = new Message();
			message.obj = tag;
			message.arg1 = position;
			message.what = what;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Flips isChecked for the bean at position, paints the toggle and sends "0" when the flag was
	 * just cleared or "1" when it was just set. For example, tapping unchecked row 3 sends obj
	 * "1", arg1 3. Any exception, such as an out-of-range position, is printed and swallowed.
	 */
	final void toggleCheck(int position) {
		try {
			AppInfoBean bean = appInfoList.get(position);
			if (bean.isChecked) {
				bean.isChecked = false;
				holder.btnSelect.setBackgroundResource(R.drawable.close);
				sendMsg("0", position);
				MyLog.error(TAG, "--- remove app name : " + bean.appName);
			}else {
				bean.isChecked = true;
				holder.btnSelect.setBackgroundResource(R.drawable.settings_toggle_on);
				sendMsg("1", position);
				MyLog.error(TAG, "--- add app name : " + bean.appName);
			}
			
			// Triggers getView for the visible rows, which repaints every toggle from its bean's
			// isChecked value.
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void toggleItemClick(int position) {
		String title = null;
		String postBtnText = null;
		View view = null;
		
		AppInfoBean bean = appInfoList.get(position);
		
		switch (tabIndex) {
		case UninstallAppManagerFragment.tabIndex:
			view = myInflater.inflate(R.layout.layout_uninstall_app_dialog_view, null);
			TextView tvDataSize = (TextView) view.findViewById(R.id.tv_data_size);
			
			String dataPath = "";
			// Picks which directory to measure: /data/data/<package> when ApkUtil reports the
			// package as not installed, otherwise Android/data/<package> under AppData.sdCardDir.
			boolean isAppInstall = ApkUtil.isInstalledApk(context, bean.packageName);
			
			if (!isAppInstall) {
				dataPath = "/data/data/" + bean.packageName;
			}else {
				dataPath = AppData.sdCardDir + File.separator + "Android" + File.separator + "data" +
						File.separator + bean.packageName;
			}
			
			File dataFile = new File(dataPath);
			// The byte count is turned into display text by FolderUtil.formatFileSize with
			// argument 2, the same call used for the app size below.
			long size = FileUtil.getFileSize(dataFile); // Byte
			String sizeText = FolderUtil.formatFileSize(size, 2);
			tvDataSize.setText(sizeText);
			
			title = "卸载";
			postBtnText = "卸载";
			break;
			
		case MoveAppManagerFragment.tabIndex:
			view = myInflater.inflate(R.layout.layout_move_app_dialog_view, null);
			title = "搬到SD卡去住喽";
			postBtnText = "搬家";
			break;

		default:
			break;
		}
		
		// These four ids are looked up in whichever layout the switch inflated, so both dialog
		// layouts must define them.
		TextView tvAppName = (TextView) view.findViewById(R.id.tv_name);
		TextView tvVersion = (TextView) view.findViewById(R.id.tv_version);
		TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
		TextView tvSize = (TextView) view.findViewById(R.id.tv_size);
		
		tvAppName.setText(bean.appName);
		tvVersion.setText(bean.appVersionName);
		tvDate.setText(FolderUtil.formatDate(new Date(bean.appLastUpdateTime)));
		tvSize.setText(FolderUtil.formatFileSize(bean.appSize, 2));
		
		// Hands the position and this adapter, as listener, to the dialog; onDialogClick below
		// acts on the position it is given.
		DialogUtil.showCommonDialog(context, title, postBtnText, "取消", view, position, null, this);
	}
	
	/** 清除関聯軟件 */
	public void clearLinkedApps() {
		// Clears isChecked on every bean without sending Handler messages, so the owner gets no
		// per-row "0" notice.
		Iterator<AppInfoBean> iterator = appInfoList.iterator();
		while (iterator.hasNext()) {
			iterator.next().isChecked = false;
			notifyDataSetChanged();
		}
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return appInfoList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return appInfoList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only new rows inflate the layout and build a holder; recycled rows reuse the holder
		// stored as the view's tag.
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_apps_clean, null);
			
			holder = new ViewHolder();
			holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_linked_item);
			holder.ivIicon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_app_name);
			holder.tvSize = (TextView) convertView.findViewById(R.id.tv_use_ram_volume);
			holder.btnSelect = (Button) convertView.findViewById(R.id.btn_select);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Blanks the icon, name and size left over from the recycled row before the new bean's
		// values are set.
		holder.clear();
		bean = appInfoList.get(position); 
		
		holder.ivIicon.setImageDrawable(bean.appIcon);
		holder.tvName.setText(bean.appName);
		
		String size = FolderUtil.formatFileSize(bean.appSize, 2);
		holder.tvSize.setText(size); // 顯示格式化後的應用大小
		
		if (bean.isChecked) {
			holder.btnSelect.setBackgroundResource(R.drawable.settings_toggle_on);
		}else {
			holder.btnSelect.setBackgroundResource(R.drawable.close);
		}
		
		// Listeners are set again on each bind so they capture this call's position rather than
		// the row's earlier one.
		holder.llItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleItemClick(position);
			}
		});
		
		holder.btnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleCheck(position);
			}
		});
		
		return convertView;
	}
	
	static class ViewHolder {
		LinearLayout llItem;
		ImageView ivIicon;
		TextView tvName;
		TextView tvSize;
		Button btnSelect;
		
		public void clear() {
			this.ivIicon.setImageDrawable(null);
			this.tvName.setText("");
			this.tvSize.setText("");
		}
	}

	@Override
	public void onDialogClick(int whichBtn, int position, Object data) {
		switch (tabIndex) {
		case UninstallAppManagerFragment.tabIndex:
			// Only button 1 acts; any other button value does nothing here.
			if (whichBtn == 1) {
				bean = appInfoList.get(position);
				UninstallAppManagerFragment.sendMessage(null, position, UninstallAppManagerFragment.REFURBISH_ITEM_CLICK);
			}
			break;
			
		case MoveAppManagerFragment.tabIndex:
			if (whichBtn == 1) {
				bean = appInfoList.get(position);
				MoveAppManagerFragment.sendMessage(null, position, 6);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Four-argument form of the listener; its body is empty, so calls through it have no effect.
	 */
	@Override
	public void onDialogClick(int index, int position, Object obj, int flags) {
		
	}
}
