/*
 * Backs the privacy-cleanup list: getView binds each SecretBean to a recycled row, taking the
 * beans from the caller's list, which the adapter keeps by reference. Tapping a row shows a hint
 * dialog about clearing the app's data. Once the user has opted out through the "showDialog"
 * preference, the tap instead goes straight to SecretCleanningActivity.sendProgress with code 1.
 * The dialog reports back through onDialogClick, which saves the opt-out choice and then makes the
 * same code-1 call. Tapping the toggle button flips isChecked and reports it with code 3, using
 * "1" for added and "0" for removed.
 */
package com.aldero.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldero.bean.SecretBean;
import com.aldero.callback.IOnDialogListener;
import com.aldero.util.DialogUtil;
import com.aldero.util.MyLog;
import com.dradelin.cleaner.SecretCleanningActivity;
import com.shouji.quanmian.uzp.R;

import java.util.ArrayList;
import java.util.Iterator;

public class SecretAdapter extends BaseAdapter implements IOnDialogListener {
	private static final String TAG = "PrivateAdapter";
	
	private Context context = null;
	//隐私数据集合
	private ArrayList<SecretBean> appInfoList = null;
	private SecretBean bean = null;
	//Inflater对象
	private LayoutInflater myInflater = null;
	private SecretViewHolder holder = null;	
	
	/**
	 * The preference file "secret" holds the "showDialog" flag, which showGotoAppInfos reads and
	 * onDialogClick writes.
	 */
	private SharedPreferences spSecret = null;
	private SharedPreferences.Editor editorSecret = null;
	private boolean isShowDialog = false;
	
	//构造函数
	public SecretAdapter(Context context, ArrayList<SecretBean> appInfoList) {
		this.context = context;
		this.appInfoList = appInfoList;
		myInflater = LayoutInflater.from(context);
		spSecret =context.getSharedPreferences("secret", Context.MODE_PRIVATE);
	}

	/**
	 * @param appInfoPosition
	 * @Description 显示该条数据所属应用的详细信息及清理方式 
	 */
	final void showGotoAppInfos(int appInfoPosition) {
		// The flag defaults to false, so the hint dialog appears until a dialog result stores
		// true.
		isShowDialog = spSecret.getBoolean("showDialog", false);
		if(!isShowDialog) {
			bean = appInfoList.get(appInfoPosition);
		
			String appName = bean.appName;
			String pkgName = bean.packageName;
					
			String msg = "正在跳转程序信息页,请手动点击\"清除数据\"来清理您的隐私数据";
				
			// These two packages get a message naming the "管理空间" button instead of "清除数据".
			if(pkgName.equals("com.UCMobile") || pkgName.equals("com.baidu.browser.apps")) {
				msg = "正在跳转程序信息页,请手动点击\"管理空间\"来清理您的隐私数据";
			}
		
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setPadding(5, 5, 5, 5);
			linearLayout.setBackgroundResource(R.color.white);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			TextView tv = new TextView(context);
			tv.setText(null);
			tv.setTextColor(context.getResources().getColor(R.color.titlename));
			tv.setText(msg);
			linearLayout.addView(tv);
		
			CheckBox checkBox = new CheckBox(context);
			checkBox.setText("不再显示提示框.");
			checkBox.setTextColor(context.getResources().getColor(R.color.titlename));
			checkBox.setTag("cbShow");
			linearLayout.addView(checkBox);
		
			//显示跳转提示信息
			DialogUtil.showGotoAppDetailInfo(context, appName, linearLayout, appInfoPosition, this);	
		}else {
			//跳转到程序详细信息页
			SecretCleanningActivity.sendProgress(null, appInfoPosition, 1);
		}
	}

	/**
	 * 添加或者移除选中行
	 * @param position
	 */
	final void toggleCheck(int position) {
		bean = appInfoList.get(position);
		
		// This changes the list entry itself, so the caller holding the same list sees the new
		// isChecked value.
		if(bean.isChecked) {				
			bean.isChecked = false;
				
			holder.btnSelect.setBackgroundResource(R.drawable.close);				
			//通知移除对应的Item
			SecretCleanningActivity.sendProgress("0", position, 3);				
				
			MyLog.error(TAG, "--- remove app name : " + bean.appName + ",  selecteAppPathList size= " + appInfoList.size());
		}else {					
			bean.isChecked = true;	

			holder.btnSelect.setBackgroundResource(R.drawable.settings_toggle_on);			
			//通知添加对应的Item
			SecretCleanningActivity.sendProgress("1", position, 3);				
					
			MyLog.error(TAG, "--- add app name : " + bean.appName + ",  selecteAppPathList size= " + appInfoList.size());
		}				
	
		// Redraws the rows so that getView sets each button drawable from isChecked.
		notifyDataSetChanged();		
	}
	
	/**
	 * 清除所有勾选项
	 */
	public void clearLinkedApps() {
		// Resets every flag without sending any sendProgress message, unlike toggleCheck.
		Iterator<SecretBean> it = appInfoList.iterator();
		while(it.hasNext()) {
			SecretBean bean = it.next();
			bean.isChecked = false;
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
		// Views are looked up once per inflated row and cached in its tag for reuse.
		if(convertView == null) {
			convertView = myInflater.inflate(R.layout.item_private, null);
			
			holder = new SecretViewHolder();			
			holder.llItem = (LinearLayout)convertView.findViewById(R.id.ll_private_clear_item);
			holder.ivIcon = (ImageView)convertView.findViewById(R.id.iv_icon);
			holder.tvName = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tvSecretKey = (TextView)convertView.findViewById(R.id.tv_detail);
			holder.btnSelect = (Button)convertView.findViewById(R.id.btn_select);
			
			convertView.setTag(holder);
		}else {
			holder = (SecretViewHolder)convertView.getTag();
		}
		
		//清空数据
		holder.clear();
		
		bean = appInfoList.get(position);
		
		//加载数据
		holder.ivIcon.setImageDrawable(bean.appIcon);
		holder.tvName.setText(bean.appName);
		holder.tvSecretKey.setText(bean.secretKey);
				
		//设置Button的状态
		if(bean.isChecked) {
			holder.btnSelect.setBackgroundResource(R.drawable.settings_toggle_on);
		}else {
			holder.btnSelect.setBackgroundResource(R.drawable.close);
		}
			
		//监听LinearLayout的点击事件
		holder.llItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showGotoAppInfos(position);
			}
		});

		 //清理隐私的复选按钮的监听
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
		// Only code 1 is handled, and obj must then be a non-null Boolean because the cast unboxes
		// it. The value is written under "showDialog" with commit, which writes synchronously, and
		// the app-detail step then runs just as when the dialog is skipped. For example, a stored
		// true means later row taps skip the dialog.
		switch(what) {
		case 1:
			isShowDialog = (Boolean)obj;
			editorSecret = spSecret.edit();
			editorSecret.putBoolean("showDialog", isShowDialog);
			editorSecret.commit();			
			//跳转到程序详细信息页
			SecretCleanningActivity.sendProgress(null, position, 1);
			break;
		default:
			break;
		}
	}
	@Override
	public void onDialogClick(int what, int position, Object obj,
			int flags) {
	}
}
