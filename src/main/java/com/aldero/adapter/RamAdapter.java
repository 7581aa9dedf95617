/*
 * Backs a list of apps with their memory use. Each row shows an icon, a name and formatted RAM in
 * use, plus a toggle. Toggling flips the bean's isChecked flag and reports "1" or "0" with the row
 * position to the owner Handler under the constructor's what code. A tap opens a detail dialog and
 * a long press opens a MyDialog, both with this adapter as listener. onDialogClick turns the
 * button press into a call to RamSpeedupActivity.postMessage.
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

import com.aldero.bean.RamAppInfoBean;
import com.aldero.callback.IOnDialogListener;
import com.aldero.customview.MyDialog;
import com.aldero.util.DialogUtil;
import com.aldero.util.FolderUtil;
import com.aldero.util.MyLog;
import com.dradelin.cleaner.RamSpeedupActivity;
import com.shouji.quanmian.uzp.R;

import java.util.ArrayList;

public class RamAdapter extends BaseAdapter implements IOnDialogListener{

	private static final String TAG = "AppInfoAdapter";
	
	private Context context = null;
	private ArrayList<RamAppInfoBean> appInfoList = null;
	/**
	 * Reassigned by getView to the bean of the row just bound.
	 */
	private RamAppInfoBean bean = null;

	private LayoutInflater myInflater = null;
	/**
	 * Holder of the row most recently bound in getView; toggleCheck paints through it before
	 * notifyDataSetChanged rebinds every visible row.
	 */
	private ViewHolder holder = null;
	
	private Handler handler = null;
	/**
	 * Message code placed in every Message sent to handler.
	 */
	private int what = -1;
	private Message message = null;
	
	public RamAdapter(Context context, ArrayList<RamAppInfoBean> appInfoList, Handler handler, int what) {
		this.context = context;
		this.appInfoList = appInfoList;
		this.handler = handler;
		this.what = what;
		myInflater = LayoutInflater.from(context);
	}
	
	// 給Handler發送message
	private void sendMsg(String tag, int position) {
		if (handler != null) {
			message = new Message();
			message.obj = tag;
			message.arg1 = position;
			message.what = what;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Flips isChecked at position and sends "0" when the flag was just cleared or "1" when it was
	 * just set. For example, checking row 2 sends obj "1", arg1 2. Exceptions such as an
	 * out-of-range position are printed and swallowed.
	 */
	final void toggleCheck(int position) {
		try {
			RamAppInfoBean bean = appInfoList.get(position);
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
			
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the detail layout from the bean. Memory in use and the download and upload amounts go
	 * through FolderUtil.formatFileSize with argument 2, the service count is shown as is, and the
	 * CPU field is left empty. Null is passed as the dialog data, the case onDialogClick handles
	 * with code 6.
	 */
	final void toggleItemClick(int position) {
		RamAppInfoBean bean = appInfoList.get(position);
		
		View view = myInflater.inflate(R.layout.layout_ram_detail_dialog_view, null);
		ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		TextView tvUsingRam = (TextView) view.findViewById(R.id.tv_using_ram);
		TextView tvService = (TextView) view.findViewById(R.id.tv_service_count);
		TextView tvCpu = (TextView) view.findViewById(R.id.tv_cpu_used_time);
		TextView tvDownData = (TextView) view.findViewById(R.id.tv_download_size);
		TextView tvUploadData = (TextView) view.findViewById(R.id.tv_upload_size);
		
		ivIcon.setImageDrawable(bean.appIcon);
		tvName.setText(bean.appName);
		tvUsingRam.setText("占用内存: " + FolderUtil.formatFileSize(bean.usingRam, 2));
		tvService.setText("相关服务: " + bean.serviceCount);
		tvCpu.setText("");
		
		tvDownData.setText(FolderUtil.formatFileSize(bean.downloadData, 2));
		tvUploadData.setText(FolderUtil.formatFileSize(bean.uploadData, 2));
		
		DialogUtil.showCommonDialog(context, "进程详情", "软件信息", "取消", view, position, null, this);
	}
	
	final void toggleItemLongClick(int position) {
		RamAppInfoBean bean = appInfoList.get(position);
		
		// Builds a MyDialog from the position, the app name, the string "longClick" and this
		// adapter as listener.
		new MyDialog(context, position, bean.appName, "longClick", this).show();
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
		
		String size = FolderUtil.formatFileSize(bean.usingRam, 2);
		holder.tvSize.setText(size); // 顯示格式化後記憶體大小
		
		if (bean.isChecked) {
			holder.btnSelect.setBackgroundResource(R.drawable.settings_toggle_on);
		}else {
			holder.btnSelect.setBackgroundResource(R.drawable.close);
		}
		
		// Listeners are set again on each bind so they capture this call's position.
		holder.llItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleItemClick(position);
			}
		});
		
		// Returning true consumes the long press, so the row's click listener does not also fire
		// for it.
		holder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				toggleItemLongClick(position);
				return true;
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
		// Null data posts code 6 and non-null data posts code 7. In both cases the tag is "0" for
		// button 1 and "1" for any other button, so button 1 with null data posts "0", position,
		// 6.
		if (data != null) {
			if (whichBtn == 1) {
				RamSpeedupActivity.postMessage("0", position, 7);
			}else {
				RamSpeedupActivity.postMessage("1", position, 7);
			}
			
		}else {
			if (whichBtn == 1) {
				RamSpeedupActivity.postMessage("0", position, 6);
			}else {
				RamSpeedupActivity.postMessage("1", position, 6);
			}
		}
	}
	
	/**
	 * Four-argument form of the listener; its body is empty, so calls through it have no effect.
	 */
	@Override
	public void onDialogClick(int index, int position, Object obj, int flags) {
		
	}
}
