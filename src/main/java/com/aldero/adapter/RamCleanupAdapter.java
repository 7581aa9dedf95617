/*
 * Backs the RAM-cleanup list of running apps: getView binds each RamAppInfoBean to a recycled row
 * and attaches three handlers to it. Tapping the toggle button flips the bean's isChecked flag and
 * reports the change through the constructor's Handler, with "1" for added, "0" for removed and
 * the row position in arg1. Tapping the row opens a detail dialog, and a long press opens a
 * MyDialog. Both dialogs take this adapter as their listener, so their results come back to
 * onDialogClick, which forwards them to RamCleanupActivity.sendProcessMessage. setDataList fills
 * the list by copying entries, and getDataList exposes the live list.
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
import com.dradelin.cleaner.RamCleanupActivity;
import com.shouji.quanmian.uzp.R;

import java.util.ArrayList;

public class RamCleanupAdapter extends BaseAdapter implements IOnDialogListener {
	private static final String TAG = "AppInfoAdapter";
	
	private Context context = null;
	//应用数据集合
	private ArrayList<RamAppInfoBean> appInfoList = null;
	/**
	 * Scratch field: each method that reads it first reassigns it from getItem, so it carries no
	 * state between calls.
	 */
	private RamAppInfoBean bean = null;
	//Inflater对象
	private LayoutInflater myInflater = null;
	private RamCleanupViewHolder holder = null;
	
	//Handler对象
	private Handler handler = null;
	private int what = -1;
	private Message message = null;	
	
	//构造函数
	public RamCleanupAdapter(Context context, Handler handler, int what) {
		this.context = context;
		myInflater = LayoutInflater.from(context);
		this.handler = handler;
		this.what = what;
		appInfoList = new ArrayList<RamAppInfoBean>();
	}
	
	/**
	 * @param obj String
	 * @param arg 
	 * @Description: 发送消息 
	 */
	private void sendMsg(String obj, int arg) {
		// With no Handler, the bean's flag still changes but nothing is reported.
		if(handler != null) {
			message = new Message();
			message.obj = obj;
			message.arg1 = arg;
			message.what = what;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * 选择或取消被选择的应用
	 * @param position
	 * @Description
	 */
	final void toggleCheck(int position) {
		// An out-of-range position makes getItem throw before anything changes, and the catch only
		// prints the trace.
		try {
			bean = (RamAppInfoBean)getItem(position);
			
			if(bean.isChecked) {				
				bean.isChecked = false;
				
				holder.btnSelect.setBackgroundResource(R.drawable.close);
				
				//发送移除被选择项的消息				
				sendMsg("0", position);

				MyLog.error(TAG, "--- remove app name : " + bean.appName);
			}else {				
				bean.isChecked = true;

				holder.btnSelect.setBackgroundResource(R.drawable.settings_toggle_on);
		
				//发送添加被选择项的消息
				sendMsg("1", position);
					
				MyLog.error(TAG, "--- add app name : " + bean.appName);
			}	
			
			// Redraws the visible rows, and getView then picks each button's drawable from the
			// bean's isChecked flag.
			notifyDataSetChanged();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param position
	 * @Description Item点击事件 
	 */
	final void toggleItemClick(int position) {
		bean = (RamAppInfoBean)getItem(position);		
		
		View view = myInflater.inflate(R.layout.layout_ram_detail_dialog_view, null);
		ImageView ivIcon = (ImageView)view.findViewById(R.id.iv_icon);
		TextView tvName = (TextView)view.findViewById(R.id.tv_name);
		TextView tvUsingRam = (TextView)view.findViewById(R.id.tv_using_ram);
		TextView tvServiceCount = (TextView)view.findViewById(R.id.tv_service_count);
		TextView tvCpuUsedTime = (TextView)view.findViewById(R.id.tv_cpu_used_time);
		TextView tvDownloadSize = (TextView)view.findViewById(R.id.tv_download_size);
		TextView tvUploadSize = (TextView)view.findViewById(R.id.tv_upload_size);
				
		ivIcon.setImageDrawable(bean.appIcon);
		tvName.setText(bean.appName);
		tvUsingRam.setText("占用内存: " + FolderUtil.formatFileSize(bean.usingRam, 2));
		tvServiceCount.setText("相关服务: " + bean.serviceCount);
		tvCpuUsedTime.setText("");
		tvDownloadSize.setText(FolderUtil.formatFileSize(bean.downloadData, 2));
		tvUploadSize.setText(FolderUtil.formatFileSize(bean.uploadData, 2));
				
		//显示详细信息
		DialogUtil.showCommonDialog(context, "进程详情", "软件信息", "取消", view, position, null, this);
	}
	
	/**
	 * @param position
	 * @Description Item长按事件 
	 */
	final void toggleItemLongClick(int position) {
		bean = (RamAppInfoBean)getItem(position);
		
		MyDialog longClickDialog = new MyDialog(context, position, bean.appName, "longClick", this);
		longClickDialog.show();		
	}	
	
	@Override
	public int getCount() {
		return appInfoList.size();
	}

	//获取应用程序数据集合
	public ArrayList<RamAppInfoBean> getDataList() {
		return appInfoList;
	}

	@Override
	public Object getItem(int position) {		
		// Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
		return appInfoList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a new row is inflated and its views are looked up once, then cached
		// as the view's tag for later reuse.
		if(convertView == null) {
			convertView = myInflater.inflate(R.layout.item_apps_clean, null);
			
			holder = new RamCleanupViewHolder();
			holder.llItem = (LinearLayout)convertView.findViewById(R.id.ll_linked_item);
			holder.ivIicon = (ImageView)convertView.findViewById(R.id.iv_app_icon);
			holder.tvName = (TextView)convertView.findViewById(R.id.tv_app_name);
			holder.tvSize = (TextView)convertView.findViewById(R.id.tv_use_ram_volume);
			holder.btnSelect = (Button)convertView.findViewById(R.id.btn_select);
			
			convertView.setTag(holder);
		}else {
			holder = (RamCleanupViewHolder)convertView.getTag();
		}			
		
		//先清空数据
		holder.clear();
		
		// The holder was just cleared, so a recycled row shows only this bean's icon and text,
		// never the previous entry's.
		bean = (RamAppInfoBean)getItem(position);
		
		//加载数据
		holder.ivIicon.setImageDrawable(bean.appIcon);
		holder.tvName.setText(bean.appName);
		
		String size = FolderUtil.formatFileSize(bean.usingRam, 2);
		holder.tvSize.setText(size);
		
		// The drawable always follows isChecked, so the redraw after toggleCheck shows the new
		// state.
		if(bean.isChecked) {
			holder.btnSelect.setBackgroundResource(R.drawable.settings_toggle_on);
		}else {
			holder.btnSelect.setBackgroundResource(R.drawable.close);
		}
		
		//Item点击事件
		holder.llItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleItemClick(position);
			}
		});
		
		//Item长按事件
		holder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				toggleItemLongClick(position);
				return true;
			}
		});		
		
		// Listeners are set on every bind, replacing those left on a recycled row, and each
		// captures this call's position.
		holder.btnSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleCheck(position);
			}
		});
		
		return convertView;
	}
	
	@Override
	public void onDialogClick(int what, int position, Object obj) {
		// Maps the dialog result to sendProcessMessage arguments: a non-null obj gives code 7 and
		// a null obj gives 6, while what == 1 sends "0" and any other what sends "1". For example,
		// what 1 with a null obj sends ("0", position, 6).
		if(obj != null) {
			if(what == 1) {
			RamCleanupActivity.sendProcessMessage("0", position, 7);
			}else {
			RamCleanupActivity.sendProcessMessage("1", position, 7);
			}
		}else {
			if(what == 1) {
			RamCleanupActivity.sendProcessMessage("0", position, 6);
			}else {
			RamCleanupActivity.sendProcessMessage("1", position, 6);
			}
		}
	}

	@Override
	public void onDialogClick(int what, int position, Object obj,
			int flags) {			
	}

	//设置数据容器
	public void setDataList(ArrayList<RamAppInfoBean> appInfoList) {
		// Entries are copied into the adapter's own list, so later changes to the argument list do
		// not reach it, and a null argument leaves it empty. Nothing is notified here, so a list
		// on screen updates only when the caller calls notifyDataSetChanged.
		if(this.appInfoList == null) {
			this.appInfoList = new ArrayList<RamAppInfoBean>();
		}else {
			this.appInfoList.clear();
		}
		
		if(appInfoList != null) {
			this.appInfoList.addAll(appInfoList);
		}
	}
}
