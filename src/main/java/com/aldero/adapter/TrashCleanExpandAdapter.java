/*
 * Feeds an expandable list of cleanable items. Each GroupTrashInfo supplies a group row and its
 * TrashBean children, and group position 0 is drawn differently from the other groups. Tapping a
 * child's selector flips its isChecked flag, posts a Message to the handler given at construction,
 * and redraws the list. Tapping the row itself builds a details view and opens a dialog with this
 * adapter as listener; when the dialog reports type 1, the positions go on to
 * TrashCleanningActivity.sendTrashMessage. The bean, holder and message fields are scratch slots
 * overwritten on each call, not per-row state.
 */
package com.aldero.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldero.bean.GroupTrashInfo;
import com.aldero.bean.TrashBean;
import com.aldero.callback.IOnDialogListener;
import com.aldero.util.DialogUtil;
import com.aldero.util.FolderUtil;
import com.aldero.util.MyLog;
import com.dradelin.cleaner.TrashCleanningActivity;
import com.shouji.quanmian.uzp.R;

import java.util.ArrayList;

/**
 * 垃圾清理列表的BaseExpandableListAdapter
 */
public class TrashCleanExpandAdapter extends BaseExpandableListAdapter implements IOnDialogListener{
	// 调试标志
	private static final String TAG = "TrashCleanExpandAdapter";
	
	/**
	 * Kept only to pass to DialogUtil when the details dialog opens.
	 */
	private Context context = null;
	/**
	 * The constructor stores the caller's list itself, so group and child positions from the list
	 * view index straight into it and its contents must stay in step with notifyDataSetChanged
	 * calls.
	 */
	private ArrayList<GroupTrashInfo> groupTrashInfos = null;	//里面包含子条目
	
	private LayoutInflater mChildInflater = null;
	private LayoutInflater mGroupInflater = null;
	
	/**
	 * Scratch reference shared by toggleCheck and getChildView; it holds whichever child was
	 * touched last and means nothing between calls.
	 */
	private TrashBean bean = null;
	private ExpandableListGroupHolder elGroupViewHolder = null;
	private ExpandableListChildHolder elChildViewHolder = null;
	// 用于自定义消息，用于其后更新界面
	private Handler handler = null;
	/**
	 * Every message this adapter posts carries this code in Message.what.
	 */
	private int what = -1;
	private Message message = null;

	public TrashCleanExpandAdapter(Context context,
			ArrayList<GroupTrashInfo> groupList,
			Handler handler,
			int what) {
		this.context = context;
		mChildInflater = LayoutInflater.from(context);
		mGroupInflater = LayoutInflater.from(context);
		this.groupTrashInfos = groupList;
		this.handler = handler;
		this.what = what;
	}
	
	/**
	 * 发送message
	 * @param flag
	 * @param childPosition
	 * @param groupPosition
	 */
	private void sendMsg(String flag,int childPosition,int groupPosition) {
		// Example: sendMsg("1", 3, 1) posts obj "1", arg1 3, arg2 1 and the constructor's what;
		// with a null handler nothing is sent, though callers still change the bean.
		if (null != handler) {
			// A new Message is built each time because one Message cannot be queued twice while in
			// use; the field only keeps the last one.
			message = new Message();
			message.obj = flag;
			message.arg1 = childPosition;
			message.arg2 = groupPosition;
			message.what = what;
			handler.sendMessage(message);
		}
	}
	
	
	/**
	 * 当前子条目的复选框被选中状态进行更改
	 * @param childPosition
	 * @param groupPosition
	 */
	final void toggleCheck(int childPosition,int groupPosition) {
		try {
			// An out-of-range position throws here and lands in the catch, so no flag changes and
			// no message is sent.
			bean = groupTrashInfos.get(groupPosition).getChild(childPosition);			
			// The flag flips before the message goes out, so the text matches the new state: "0"
			// after unchecking, "1" after checking.
			if(bean.isChecked){
				bean.isChecked = false;
				sendMsg("0",childPosition,groupPosition);
				MyLog.error(TAG, "--- remove app name : " + bean.appName);
			}else{
				bean.isChecked = true;
				sendMsg("1",childPosition,groupPosition);
				MyLog.error(TAG, "--- add app name : " + bean.appName);
			}
			
			// Redraw so getChildView picks the selector background from the new flag.
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 子条目点击事件
	 * @param childPosition
	 * @param groupPosition
	 */
	final void toggleItemClick(int childPosition, int groupPosition) {
		// A fresh details view is inflated for each tap and filled from the child at these
		// positions.
		TrashBean mChildInfo = groupTrashInfos.get(groupPosition).getChild(childPosition);
		View view = mChildInflater.inflate(R.layout.layout_clean_trash_dialog_view, null);
		LinearLayout llChildCount = (LinearLayout) view.findViewById(R.id.ll_child_count);
		LinearLayout llPath = (LinearLayout) view.findViewById(R.id.ll_path);
		
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		TextView tvSize = (TextView) view.findViewById(R.id.tv_size);
		TextView tvChildCount = (TextView) view.findViewById(R.id.tv_child_count);
		TextView tvPath = (TextView) view.findViewById(R.id.tv_path);
		
		tvName.setText(mChildInfo.appName);
		// Children outside group 0 show size, file count and path; in group 0, type 0 shows cache
		// size and app count with no path, and any other type shows size and path while hiding the
		// count row, though its text is still set.
		if (groupPosition != 0) {
			String fileSize = FolderUtil.formatFileSize(mChildInfo.trashFileVolume,2);
			tvSize.setText(fileSize);
			tvChildCount.setText(mChildInfo.trashChildCount + "个文件");
			tvPath.setText(mChildInfo.trashFilePath);
			llChildCount.setVisibility(View.VISIBLE);
			llPath.setVisibility(View.VISIBLE);
		} else {
			if(mChildInfo.type == 0) {	//系统缓存垃圾
				llChildCount.setVisibility(View.VISIBLE);
				llPath.setVisibility(View.GONE);
				tvSize.setText(FolderUtil.formatFileSize(mChildInfo.cacheSize, 2));
				tvChildCount.setText(mChildInfo.cacheApps + "个软件程序");
			} else {
				llChildCount.setVisibility(View.GONE);
				llPath.setVisibility(View.VISIBLE);
				String fileSize = FolderUtil.formatFileSize(mChildInfo.trashFileVolume,2);
				tvSize.setText(fileSize);
				tvChildCount.setText(mChildInfo.trashChildCount + "个文件");
				tvPath.setText(mChildInfo.trashFilePath);
			}
		}
		 // The group index travels as a String in the dialog's data slot and the child index as
		 // its position; onDialogClick parses the group back.
		 DialogUtil.showCommonDialog(context, "详情", "清理", "取消", view, childPosition, String.valueOf(groupPosition), 
				this);
		
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupTrashInfos.get(groupPosition).getChild(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions and hasStableIds returns false, so a child cannot be tracked
		// across reordering.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Views are inflated and looked up only when no recycled row is offered; otherwise the
		// holder saved in the tag is reused.
		if(convertView == null) {
			convertView = mChildInflater.inflate(R.layout.item_child_trash, null);
			elChildViewHolder = new ExpandableListChildHolder();
			elChildViewHolder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_linked_item);
			elChildViewHolder.btnSelector = (Button) convertView.findViewById(R.id.btn_select);
			elChildViewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
			elChildViewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_app_name);
			elChildViewHolder.tvSize = (TextView) convertView.findViewById(R.id.tv_app_size);
			elChildViewHolder.tvChildCount = (TextView) convertView.findViewById(R.id.tv_child_count);
			elChildViewHolder.llCatogery = (LinearLayout) convertView.findViewById(R.id.ll_linked_app_category);
			elChildViewHolder.tvCatogery = (TextView) convertView.findViewById(R.id.tv_category);
			convertView.setTag(elChildViewHolder);
		} else {
			elChildViewHolder = (ExpandableListChildHolder) convertView.getTag();
		}
		// A recycled row still shows its previous item's text and category row, so clear runs
		// first; the category row goes back to GONE and only group 1 with a non-empty category
		// shows it again.
		elChildViewHolder.clear();
		bean = groupTrashInfos.get(groupPosition).getChild(childPosition);
		if(null != bean) {
			
			elChildViewHolder.tvName.setText(bean.appName);
			
			// Non-zero groups use a folder icon and the file volume; group 0 switches on type,
			// with type 0 showing cache size and app count.
			if (groupPosition != 0) {
				elChildViewHolder.ivIcon.setBackgroundResource(R.drawable.icon_file_folder);
				String s = FolderUtil.formatFileSize(bean.trashFileVolume,2);
				elChildViewHolder.tvSize.setText("大小: " + s);
				elChildViewHolder.tvChildCount.setText("包含文件: " + bean.trashChildCount );
				
				if (groupPosition == 1) {	//第二组显示分类
					if (!TextUtils.isEmpty(bean.category)) {
						elChildViewHolder.tvCatogery.setText(bean.category);
						elChildViewHolder.llCatogery.setVisibility(View.VISIBLE);
					}
				}
			} else {
				if(bean.type != 0) {	//非系统缓存，显示应用图标
					// Dropping the background keeps a folder or cache background from a recycled
					// row out from behind the app icon.
					elChildViewHolder.ivIcon.setBackgroundResource(0);
					elChildViewHolder.ivIcon.setImageDrawable(bean.appIcon);
					String s = FolderUtil.formatFileSize(bean.trashFileVolume,2);
					elChildViewHolder.tvChildCount.setText("包含文件: " + bean.trashChildCount);
					elChildViewHolder.tvSize.setText("大小: " + s);
				} else {
					String sCache = FolderUtil.formatFileSize(bean.cacheSize, 2);
					elChildViewHolder.ivIcon.setBackgroundResource(R.drawable.system_cache_icon);
					elChildViewHolder.tvSize.setText("大小: "+ sCache);
					elChildViewHolder.tvChildCount.setText("软件个数: "+ bean.cacheApps);
				}
			}
			
			// 选择器
			if (bean.isChecked) {
				elChildViewHolder.btnSelector.setBackgroundResource(R.drawable.settings_toggle_on);
				
			} else {
				elChildViewHolder.btnSelector.setBackgroundResource(R.drawable.close);
			}
			
			// Listeners are set on every bind because the row may be recycled for another
			// position; the final parameters fix which positions each click reports.
			elChildViewHolder.btnSelector.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleCheck(childPosition,groupPosition);
				}
			});
			
			elChildViewHolder.llItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleItemClick(childPosition,groupPosition);
				}
			});
			
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupTrashInfos.get(groupPosition).getChildSize();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTrashInfos.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupTrashInfos.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = mGroupInflater.inflate(R.layout.item_apks_manager_group, null);
			elGroupViewHolder = new ExpandableListGroupHolder();
			elGroupViewHolder.ivGroupIcon = (ImageView) convertView.findViewById(R.id.iv_group_icon);
			elGroupViewHolder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
			elGroupViewHolder.tvChildCount = (TextView) convertView.findViewById(R.id.tv_child_count);
			convertView.setTag(elGroupViewHolder);
		} else {
			elGroupViewHolder = (ExpandableListGroupHolder) convertView.getTag();
		}
		elGroupViewHolder.clear();
		GroupTrashInfo mGroup = groupTrashInfos.get(groupPosition);
		if(null != mGroup) {
			String groupName = mGroup.getGroupName();
			// Shows the child count as plain text, e.g. "5" for five children.
			int size = getChildrenCount(groupPosition);
			
			elGroupViewHolder.tvGroupName.setText(groupName);
			elGroupViewHolder.tvChildCount.setText(size + "");
			
			// Down indicator when expanded, up when collapsed.
			if(isExpanded){ //如果已经扩展显示
				elGroupViewHolder.ivGroupIcon.setBackgroundResource(R.drawable.lv_groupindicator_down);
			}else{
				elGroupViewHolder.ivGroupIcon.setBackgroundResource(R.drawable.lv_groupindicator_up);
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as not selectable; row and selector taps are handled by the listeners
		// set in getChildView.
		return false;
	}

	//dialog回调
	@Override
	public void onDialogClick(int type, int position, Object data,
			int chooseMark) {
		
	}

	@Override
	public void onDialogClick(int type, int position, Object data) {
		// data is the String group index set in toggleItemClick, e.g. "2" becomes 2; any other
		// data type would throw ClassCastException.
		String group = (String) data;
		int groupPosition = Integer.parseInt(group);
		// Only type 1 forwards, passing flag "0" with the child and group positions; other types
		// do nothing.
		if (type == 1) {	//确认按钮
			TrashCleanningActivity.sendTrashMessage("0", position, groupPosition);
		}
		
	}
	
	/**
	 * 垃圾清理列表子条目的Holder类
	 */
	static class ExpandableListChildHolder{
		/**
		 * Views of one child row, kept in the row's tag so findViewById runs once per inflated
		 * row.
		 */
		LinearLayout llItem = null;
		Button btnSelector = null;
		ImageView ivIcon = null;
		TextView tvName = null;
		TextView tvSize = null;
		TextView tvChildCount = null;
		LinearLayout llCatogery = null;
		TextView tvCatogery = null;
		
		public void clear(){
			// Background resources are not reset here; each branch of getChildView sets the icon
			// and selector backgrounds itself.
			ivIcon.setImageDrawable(null);
			tvName.setText("");
			tvSize.setText("");
			tvChildCount.setText("");
			tvCatogery.setText("");
			llCatogery.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * 垃圾清理列表分组的Holder类
	 */
	static class ExpandableListGroupHolder{
		/**
		 * Views of one group row, reused through the row's tag like the child holder.
		 */
		ImageView ivGroupIcon = null;
		TextView tvGroupName = null;
		TextView tvChildCount = null;
		
		public void clear(){
			// The indicator icon is left alone because getGroupView sets it on every bind.
			tvGroupName.setText("");
			tvChildCount.setText("");
		}
		
	}
	
}
