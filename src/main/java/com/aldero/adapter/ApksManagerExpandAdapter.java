/*
 * Shows APK entries in an expandable list, grouped by GroupApkInfo, with one child row per
 * AppInfoBean. The toggle button on a child row flips the bean's isChecked flag and posts a
 * Message to the handler. That message carries "1" or "0" in obj, the child index in arg1, the
 * group index in arg2 and the constructor's what code. Tapping the rest of the row opens a details
 * dialog through DialogUtil. Its button presses return through onDialogClick and go on to
 * ApksManagerFragment.sendMessage. The bean and appInfoList fields are overwritten as a side
 * effect of binding child views.
 */
package com.aldero.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldero.bean.AppInfoBean;
import com.aldero.bean.GroupApkInfo;
import com.aldero.callback.IOnDialogListener;
import com.aldero.constants.AppData;
import com.aldero.myfragment.ApksManagerFragment;
import com.aldero.util.DialogUtil;
import com.aldero.util.FolderUtil;
import com.aldero.util.MyLog;
import com.shouji.quanmian.uzp.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class ApksManagerExpandAdapter extends BaseExpandableListAdapter implements IOnDialogListener
		{

	private static final String TAG = "ApksManagerExpandAdapter";
	private Context context = null;
	private ArrayList<AppInfoBean> appInfoList = null;
	/**
	 * Shared by getChildView and toggleCheck, so it holds whichever bean was looked up last.
	 */
	private AppInfoBean bean = null;
	private LayoutInflater mChildInflater = null;
	private LayoutInflater mGroupInflater = null;
	private ExpandableListGroupHolder elGroupViewHolder = null;
	private ExpandableListChildHolder elChildViewHolder = null;
	private ArrayList<GroupApkInfo> groupApkInfos = null;
	private Handler handler = null;
	/**
	 * The message code stamped on every toggle message that sendMsg posts.
	 */
	private int what = -1;
	private Message message = null;

	public ApksManagerExpandAdapter(Context context,
			ArrayList<GroupApkInfo> groupApkInfos,
			Handler handler, int what) {
		this.context = context;
		mChildInflater = LayoutInflater.from(this.context);
		mGroupInflater = LayoutInflater.from(this.context);
		this.groupApkInfos = groupApkInfos;
		this.handler = handler;
		this.what = what;
	}

	class ExpandableListGroupHolder {
		ImageView ivGroupIcon;
		TextView tvGroupName;
		TextView tvChildCount;

		public ExpandableListGroupHolder() {
			super();
		}

		/**
		 * Blanks the texts so a recycled group view shows no stale values before rebinding.
		 */
		public void clear() {
			tvGroupName.setText("");
			tvChildCount.setText("");
		}
	}

	static class ExpandableListChildHolder {
		LinearLayout llItem;
		Button btnSelector;
		ImageView ivIcon;
		TextView tvName;
		TextView tvSize;
		TextView tvVersion;
		TextView tvPath;

		public ExpandableListChildHolder() {
			super();
		}

		public void clear() {
			ivIcon.setImageDrawable(null);
			tvName.setText("");
			tvSize.setText("");
			tvVersion.setText("");
			tvPath.setText("");
		}
	}

	/**
	 * Builds a new Message for each post; when handler is null, nothing is sent.
	 */
	private void sendMsg(String msg, int position, int parentPosition) {
		if (handler != null) {
			message = new Message();
			message.obj = msg;
			message.arg1 = position;
			message.arg2 = parentPosition;
			message.what = what;
			handler.sendMessage(message);
			MyLog.error(TAG, "--- sendMessage");
		}
	}

	/** Toggles the check state of the app at the given position */
	final void toggleCheck(int position, int parentPosition) {
		// An invalid group or child index throws in getChild before any flag changes; the
		// exception is printed and nothing is sent.
		try {
			bean = groupApkInfos.get(parentPosition).getChild(
					position);
			if (bean.isChecked) {
				bean.isChecked = false;
				sendMsg("0", position, parentPosition);
				MyLog.error(TAG, "--- remove app name : " + bean.appName);
			} else {
				bean.isChecked = true;
				sendMsg("1", position, parentPosition);
				MyLog.error(TAG, "--- add app name : " + bean.appName);
			}
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The date field treats appLastUpdateTime as epoch milliseconds, and the path shown is
	 * prefixed with AppData.sdCardDir.
	 */
	final void toggleItemClick(int position, int parentPosition) {
		AppInfoBean bean = groupApkInfos.get(parentPosition)
				.getChild(position);

		View v = mChildInflater.inflate(
				R.layout.layout_manage_apk_dialog_view, null);
		TextView tvName = (TextView) v.findViewById(R.id.tv_name);
		TextView tvVersion = (TextView) v.findViewById(R.id.tv_version);
		TextView tvDate = (TextView) v.findViewById(R.id.tv_date);
		TextView tvSize = (TextView) v.findViewById(R.id.tv_size);
		TextView tvPath = (TextView) v.findViewById(R.id.tv_path);
		tvName.setText(bean.appName);
		tvVersion.setText(bean.appVersionName);
		tvDate.setText(FolderUtil
				.formatDate(new Date(bean.appLastUpdateTime)));
		tvSize.setText(FolderUtil.formatFileSize(bean.appSize, 2));
		tvPath.setText(AppData.sdCardDir + bean.appSourceDir);

		String right = "安装";
		// Group 0 labels the right button "覆盖安装" (overwrite install), and other groups "安装". The
		// group index travels as a String so that onDialogClick can parse it back.
		if (parentPosition == 0) {
			right = "覆盖安装";
		}
		DialogUtil.showCommonDialog(context, "详情", "清理", right, v, position,
				String.valueOf(parentPosition), this);
	}

	public void clearLinkedApps() {
		// Iterates appInfoList, which getChildView sets to the child list of the group it bound
		// most recently. So only that group's beans are unchecked, and the list exists only after
		// a child view has been bound.
		Iterator<AppInfoBean> iterator = appInfoList.iterator();
		while (iterator.hasNext()) {
			AppInfoBean bean = iterator.next();
			bean.isChecked = false;
			notifyDataSetChanged();
		}
		notifyDataSetChanged();
	}

	public Object getChild(int groupPosition, int childPosition) {
		return groupApkInfos.get(groupPosition).getChild(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = null;
		// Standard view-holder reuse: the holder is stored in the view's tag and fetched again on
		// recycle.
		if (convertView == null) {
			view = mChildInflater.inflate(R.layout.item_manager_apps, null);

			elChildViewHolder = new ExpandableListChildHolder();
			elChildViewHolder.llItem = (LinearLayout) view
					.findViewById(R.id.ll_linked_item);
			elChildViewHolder.btnSelector = (Button) view
					.findViewById(R.id.btn_select);
			elChildViewHolder.ivIcon = (ImageView) view
					.findViewById(R.id.iv_app_icon);
			elChildViewHolder.tvName = (TextView) view
					.findViewById(R.id.tv_app_name);
			elChildViewHolder.tvSize = (TextView) view
					.findViewById(R.id.tv_app_size);
			elChildViewHolder.tvVersion = (TextView) view
					.findViewById(R.id.tv_app_version);
			elChildViewHolder.tvPath = (TextView) view
					.findViewById(R.id.tv_app_path);
			view.setTag(elChildViewHolder);
		} else {
			view = convertView;
			elChildViewHolder = (ExpandableListChildHolder) view.getTag();
		}
		// Clearing first means that if no bean is bound, the recycled row shows blanks instead of
		// another app's data.
		elChildViewHolder.clear();
		appInfoList = groupApkInfos.get(groupPosition).getGroupChild();
		// A lookup failure is printed and swallowed, so the view is still returned.
		try {
			bean = groupApkInfos.get(groupPosition).getChild(
					childPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bean != null) {
			elChildViewHolder.ivIcon.setImageDrawable(bean.appIcon);
			elChildViewHolder.tvName.setText(bean.appName);
			String size = FolderUtil.formatFileSize(bean.appSize, 2);
			elChildViewHolder.tvSize.setText(size);
			elChildViewHolder.tvVersion.setText(bean.appVersionName);
			elChildViewHolder.tvPath.setText(bean.appSourceDir);
			// A checked row shows the toggle-on background, and a checked row marked isBroken also
			// has its icon replaced by the close drawable. An unchecked row shows the close
			// drawable on the button.
			if (bean.isChecked) {
				elChildViewHolder.btnSelector
						.setBackgroundResource(R.drawable.settings_toggle_on);
				if (bean.isBroken) {
					elChildViewHolder.ivIcon.setImageResource(R.drawable.close);
				}
			} else {
				elChildViewHolder.btnSelector
						.setBackgroundResource(R.drawable.close);
			}

			// Listeners are attached again on every bind so that a recycled view acts on its
			// current positions, which are captured as finals.
			elChildViewHolder.btnSelector.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toggleCheck(childPosition, groupPosition);
				}
			});
			elChildViewHolder.llItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toggleItemClick(childPosition, groupPosition);
				}
			});
		}

		return view;
	}

	public int getChildrenCount(int groupPosition) {
		return groupApkInfos.get(groupPosition).getChildSize();
	}

	public Object getGroup(int groupPosition) {
		return groupApkInfos.get(groupPosition);
	}

	public int getGroupCount() {
		return groupApkInfos.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = mGroupInflater.inflate(R.layout.item_apks_manager_group,
					null);
			elGroupViewHolder = new ExpandableListGroupHolder();
			elGroupViewHolder.ivGroupIcon = (ImageView) view
					.findViewById(R.id.iv_group_icon);
			elGroupViewHolder.tvGroupName = (TextView) view
					.findViewById(R.id.tv_group_name);
			elGroupViewHolder.tvChildCount = (TextView) view
					.findViewById(R.id.tv_child_count);
			view.setTag(elGroupViewHolder);
		} else {
			view = convertView;
			elGroupViewHolder = (ExpandableListGroupHolder) view.getTag();
		}
		elGroupViewHolder.clear();
		GroupApkInfo groupApkInfo = groupApkInfos.get(groupPosition);
		if (groupApkInfo != null) {
			String groupName = groupApkInfo.getGroupName();
			int childCount = getChildrenCount(groupPosition);
			elGroupViewHolder.tvGroupName.setText(groupName);
			// Concatenating "" turns the count into text, so setText is not given an int that it
			// would read as a resource id.
			elGroupViewHolder.tvChildCount.setText(childCount + "");
			if (isExpanded) {
				elGroupViewHolder.ivGroupIcon
						.setBackgroundResource(R.drawable.lv_groupindicator_down);
			} else {
				elGroupViewHolder.ivGroupIcon
						.setBackgroundResource(R.drawable.lv_groupindicator_up);
			}
		}
		return view;
	}

	/**
	 * Ids are positions, which shift when the data changes, so they are reported as unstable.
	 */
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Children are not selectable; clicks are handled only by the llItem and btnSelector
	 * listeners.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void onDialogClick(int which, int position, Object obj,
			int parentPosition) {

	}

	@Override
	public void onDialogClick(int which, int position, Object obj) {
		// obj is the group index String passed by toggleItemClick. A which value of 1 (left, "清理")
		// forwards a clean request with "0", 2 (right) forwards an install request with "1", and
		// other values are ignored.
		int parentPosition = Integer.parseInt((String) obj);
		// 1: left button (clean), 2: right button (install)
		if (which == 1) {
			ApksManagerFragment.sendMessage("0", position, parentPosition, ApksManagerFragment.REFURBISH_DIALOG_CLEAN_ITEM_CLICK);
		} else if (which == 2) {
			ApksManagerFragment.sendMessage("1", position, parentPosition, ApksManagerFragment.REFURBISH_DIALOG_REINSTALL_ITEM_CLICK);
		}
	}

}
