/*
 * Backs a privacy-cleanup list built on AbstractBaseAdapter: rows come from the base class's
 * mDataList through getItem and are cast to SecretBean, so every item must be one. Row taps show a
 * hint dialog unless the "showDialog" preference is true, and then call
 * SecretCleanUpActivity.sendProgress with code 1. Toggle-button taps flip isChecked and report
 * code 3 with "1" for added or "0" for removed. onDialogClick saves the dialog's opt-out choice
 * before making the code-1 call.
 */
package com.aldero.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldero.bean.BaseObject;
import com.aldero.bean.SecretBean;
import com.aldero.callback.IOnDialogListener;
import com.aldero.util.DialogUtil;
import com.dradelin.cleaner.SecretCleanUpActivity;
import com.shouji.quanmian.uzp.R;

import java.util.ArrayList;

public class SecretCleanUpAdapter extends AbstractBaseAdapter implements IOnDialogListener {
	private static final String TAG = "PrivateAdapter";
	
	private Context context = null;
	private SecretBean bean = null;
	//Inflater对象
	private LayoutInflater myInflater = null;
	private SecretCleanUpViewHolder holder = null;	
	
	private SharedPreferences spSecret = null;
	private SharedPreferences.Editor editorSecret = null;
	private boolean isShowDialog = false;
	private int what;
	private Handler mHandler;
	
	//构造函数
	public SecretCleanUpAdapter(Context context, Handler handler, int what) {
		// The base class receives the context and Handler, and this class keeps its own copies of
		// them as well.
		super(context, handler);
		this.context = context;
		myInflater = LayoutInflater.from(context);
		this.what = what;
		this.mHandler = handler;
		// Uses the same "secret" file and "showDialog" key as SecretAdapter, so opting out in one
		// list also skips the hint in the other.
		spSecret =context.getSharedPreferences("secret", Context.MODE_PRIVATE);
	}

	/**
	 * @param position
	 * @Description 显示该条数据所属应用的详细信息及清理方式 
	 */
	final void showGotoAppInfos(int position) {
		// The flag defaults to false, so the hint appears until a dialog result stores true.
		isShowDialog = spSecret.getBoolean("showDialog", false);
		if(!isShowDialog) {
			bean = (SecretBean)getItem(position);
		
			String appName = bean.appName;
			String pkgName = bean.packageName;
					
			String msg = "正在跳转程序信息页,请手动点击\"清除数据\"来清理您的隐私数据";
				
			// These two packages are told to press "管理空间" instead of "清除数据".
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
			DialogUtil.showGotoAppDetailInfo(context, appName, linearLayout, position, this);	
		}else {
			//跳转到程序详细信息页
			SecretCleanUpActivity.sendProgress(null, position, 1);
		}
	}

	/**
	 * 添加或者移除选中行
	 * @param position
	 */
	final void toggleCheck(int position) {
		// The cast throws ClassCastException if the base list holds any other kind of BaseObject.
		bean = (SecretBean)getItem(position);
		
		if(bean.isChecked) {				
			bean.isChecked = false;
				
			holder.btnSelect.setBackgroundResource(R.drawable.close);				
			//通知移除对应的Item
			SecretCleanUpActivity.sendProgress("0", position, 3);				
		}else {					
			bean.isChecked = true;	

			holder.btnSelect.setBackgroundResource(R.drawable.settings_toggle_on);			
			//通知添加对应的Item
			SecretCleanUpActivity.sendProgress("1", position, 3);				
		}				
	
		// Redraws the rows so that getView resets each button from isChecked.
		notifyDataSetChanged();		
	}
	
	
	/**
	 * Returns the base class's list itself, not a copy, typed as BaseObject.
	 */
	public ArrayList<BaseObject> getDataList() {
		return mDataList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each inflated row caches its views in a SecretCleanUpViewHolder tag, which is reused
		// when the row is recycled.
		if(convertView == null) {
			convertView = myInflater.inflate(R.layout.item_private, null);
			
			holder = new SecretCleanUpViewHolder();			
			holder.llItem = (LinearLayout)convertView.findViewById(R.id.ll_private_clear_item);
			holder.ivIcon = (ImageView)convertView.findViewById(R.id.iv_icon);
			holder.tvName = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tvSecretKey = (TextView)convertView.findViewById(R.id.tv_detail);
			holder.btnSelect = (Button)convertView.findViewById(R.id.btn_select);
			
			convertView.setTag(holder);
		}else {
			holder = (SecretCleanUpViewHolder)convertView.getTag();
		}
		
		//清空数据
		holder.clear();
		
		// The name and key were just cleared; the icon is only overwritten by the lines below.
		bean = (SecretBean)getItem(position);
		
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
		// Only code 1 acts: obj must be a non-null Boolean for the unboxing cast. The value is
		// committed under "showDialog", and the app-detail step then runs at the given position.
		switch(what) {
		case 1:
			isShowDialog = (Boolean)obj;
			editorSecret = spSecret.edit();
			editorSecret.putBoolean("showDialog", isShowDialog);
			editorSecret.commit();			
			//跳转到程序详细信息页
			SecretCleanUpActivity.sendProgress(null, position, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDialogClick(int what, int position, Object obj, int flags) {
	}
}
