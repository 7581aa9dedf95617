/*
 * Lists AppInfoBean entries with icon, name and a process label, and system processes also get a
 * suggestion text. Pressing a row's remove button calls toggleCheck, which posts a Message to the
 * constructor's handler carrying "0" or "1" from the bean's isChecked flag plus the row position.
 * The adapter itself never changes the list or any flag, and tapping the row does nothing.
 */
package com.aldero.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldero.bean.AppInfoBean;
import com.aldero.util.MyLog;
import com.shouji.quanmian.uzp.R;

import java.util.ArrayList;

/**
 * 自定义白名单列表适配器
 */
public class WhiteListAdapter extends BaseAdapter {
	// 调试标志
	private static final String TAG = "AppInfoAdapter";
	//数据源
	private ArrayList<AppInfoBean> appInfoList = null;
	/**
	 * Scratch reference overwritten on each getView; toggleCheck uses its own local instead.
	 */
	private AppInfoBean bean = null;
	private LayoutInflater myInflater = null;
	private ViewHolder holder = null;
	// 用于自定义消息，用于其后更新界面
	private Handler handler = null;
	/**
	 * Every message this adapter posts carries this code in Message.what.
	 */
	private int what = -1;
	private Message message = null;
	
	public WhiteListAdapter(Context context,
			ArrayList<AppInfoBean> bean, Handler handler, int what) {
		this.appInfoList = bean;
		this.handler = handler;
		this.what = what;
		myInflater = LayoutInflater.from(context);
	}

	private void sendMsg(String flag,int position) {
		// Example: sendMsg("1", 4) posts obj "1", arg1 4 and the constructor's what, with arg2
		// left at 0; with a null handler nothing is sent.
		if (null != handler) {
			// A new Message each time, since one Message cannot be queued twice while in use.
			message = new Message();
			message.obj = flag;
			message.arg1 = position;
			message.what = what;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * getview层中判断如果当前该子项被选中就执行添加移除的操作
	 * @param position
	 */
	final void toggleCheck(int position) {
		try {
			// An out-of-range position throws here and is only printed, so no message goes out.
			AppInfoBean bean = appInfoList.get(position);			
			// isChecked is only read here: a checked bean yields "0", an unchecked one "1".
			if(bean.isChecked){
				sendMsg("0",position);
				MyLog.error(TAG, "--- remove app name : " + bean.appName);
			}else{
				sendMsg("1",position);
				MyLog.error(TAG, "--- add app name : " + bean.appName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		// Ids are plain positions.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = myInflater.inflate(R.layout.item_white_list, null);
			holder = new ViewHolder();
			holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_linked_item);
			holder.ivIicon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_app_name);
			holder.tvProcess = (TextView) convertView.findViewById(R.id.tv_process);
			holder.tvSuggest = (TextView) convertView.findViewById(R.id.tv_suggest);
			holder.btnRemove = (Button) convertView.findViewById(R.id.btn_remove);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Resets text and icon from the recycled row before binding the current bean.
		holder.clear();
		bean = appInfoList.get(position);
		holder.ivIicon.setImageDrawable(bean.appIcon);
		holder.tvName.setText(bean.appName);
		if (bean.isSystemProcess) {
			holder.tvProcess.setText("系统进程");
			holder.tvSuggest.setText("建议:忽略");
		} else {
			holder.tvProcess.setText("用户进程");
			holder.tvSuggest.setText("");
		}
		
		holder.llItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击条目暂无操作
			}
		});
		
		// Set on each bind so a recycled row's button reports the position it now shows.
		holder.btnRemove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleCheck(position);
			}
		});
		
		return convertView;
	}

	/**
	 * 白名单适配器中的ViewHolder类
	 */
	static class ViewHolder {
		/**
		 * Views of one row, kept in the row's tag so findViewById runs once per inflated row.
		 */
		LinearLayout llItem = null;
		ImageView ivIicon = null;
		TextView tvName = null;
		TextView tvProcess = null;
		TextView tvSuggest = null;
		Button btnRemove = null;
		
		public void clear(){
			ivIicon.setImageDrawable(null);
			tvName.setText("");
			tvProcess.setText("");
			tvSuggest.setText("");
		}
		
	}

}
