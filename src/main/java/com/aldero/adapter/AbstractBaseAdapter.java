/*
 * A base list adapter that appends one clickable footer row while more data is expected. Tapping
 * the footer switches it to the loading state and posts CODE_LIST_LOAD_MORE to the supplied
 * Handler. The owner then reports the result through the setState overloads, and refreshes the
 * rows with setDataList followed by updateChange. The adapter keeps its own copy of the rows, plus
 * two position lists that canLoadImage checks. Subclasses must supply getView.
 */
package com.aldero.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldero.bean.BaseObject;
import com.aldero.constants.MessageCode;
import com.shouji.quanmian.uzp.R;

import java.util.ArrayList;

public abstract class AbstractBaseAdapter extends BaseAdapter implements
		BaseAdapterInterface {
	/**
	 * getItemViewType returns TAILVIEW only at the position equal to the data size, which is the
	 * footer slot that getCount adds.
	 */
	protected final static int ADAPTER_TYPE_TAILVIEW = 0;
	protected final static int ADAPTER_TYPE_NORMAL = 1;
	// 给listview使用
	protected Handler mHandler;
	protected ArrayList<BaseObject> mDataList;
	// 起始点索引合集，控制异步加载
	protected ArrayList<Integer> mCanLoadImgArray = new ArrayList<Integer>();
	/**
	 * canLoadImage checks this list along with mCanLoadImgArray, and reSetLoadArray empties it.
	 */
	protected ArrayList<Integer> mCanGetViewArray = new ArrayList<Integer>();
	protected Activity mContext;
	// 标示，是否还有更多数据
	protected boolean mHasMore;
	// 标示，是否正在加载数据中。
	protected boolean mIsLoading;
	protected LayoutInflater mInflater;
	// 尾部提示view
	protected View m_vTail;
	protected ProgressBar m_pbLoading;
	protected TextView m_tvLoadingHint;

	public AbstractBaseAdapter(Context context, Handler handler) {
		// The cast requires an Activity context; any other Context throws ClassCastException here.
		mContext = (Activity) context;
		mHandler = handler;
		mInflater = LayoutInflater.from(context);
		// The footer is inflated once per adapter and kept for the adapter's whole life.
		m_vTail = mInflater.inflate(R.layout.item_list_tail_view, null);
		m_vTail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a handler, a tap on the footer changes nothing, so no load-more request
				// can start.
				if (mHandler != null) {
					setState(true);
					m_tvLoadingHint.setText(R.string.common_loading);
					// 给activity发送消息
					mHandler.sendEmptyMessage(MessageCode.CODE_LIST_LOAD_MORE);
				}
			}
		});
		m_pbLoading = (ProgressBar) m_vTail
				.findViewById(R.id.base_adapter_ProgressBar);
		m_pbLoading.setVisibility(View.GONE);
		m_tvLoadingHint = (TextView) m_vTail
				.findViewById(R.id.base_adapter_tailview_text);
	}

	public boolean canLoadImage(int position) {
		// indexOf boxes position to Integer and compares by value, so a position in either list
		// allows image loading.
		return mCanLoadImgArray.indexOf(position) != -1
				|| mCanGetViewArray.indexOf(position) != -1;
	}

	@Override
	public int getCount() {
		// The footer adds one row while mHasMore is true: 20 items with more to come gives 21, and
		// 20 with none gives 20.
		return (mDataList == null ? 0 : (mHasMore ? mDataList.size() + 1
				: mDataList.size()));
	}

	@Override
	public Object getItem(int position) {
		if(mDataList == null){
			return null;
		}
		int mDataListSize = mDataList.size();
		// The footer position maps to the last real item: with 20 items, position 20 returns item
		// 19.
		return (position >= mDataListSize && position > 0 ? mDataList
				.get(mDataListSize - 1) : mDataList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return (position == mDataList.size() ? ADAPTER_TYPE_TAILVIEW
				: ADAPTER_TYPE_NORMAL);
	}

	@Override
	public void reSetLoadArray() {
		if (mCanLoadImgArray == null) {
			mCanLoadImgArray = new ArrayList<Integer>();
		} else {
			mCanLoadImgArray.clear();
		}
		if (mCanGetViewArray == null) {
			mCanGetViewArray = new ArrayList<Integer>();
		} else {
			mCanGetViewArray.clear();
		}
	}

	@Override
	public void setCanLoadImgArray(ArrayList<Integer> mCanLoadImgArray) {
		if (this.mCanLoadImgArray == null) {
			this.mCanLoadImgArray = new ArrayList<Integer>();
		} else {
			this.mCanLoadImgArray.clear();
		}
		this.mCanLoadImgArray.addAll(mCanLoadImgArray);
	}

	@Override
	public void setDataList(ArrayList<BaseObject> dataList) {
		// Contents are copied into the adapter's own list; a null argument just empties it.
		if (mDataList == null) {
			mDataList = new ArrayList<BaseObject>();
		} else {
			mDataList.clear();
		}
		if (dataList != null) {
			mDataList.addAll(dataList);
		}
	}

	@Override
	public void setState(CharSequence e) {
		// Shows a fixed message and hides the spinner but leaves mIsLoading unchanged.
		m_pbLoading.setVisibility(View.GONE);
		m_tvLoadingHint.setText(e);
	}

	@Override
	public void setState(boolean isLoading) {
		mIsLoading = isLoading;
		if (isLoading) {
			m_pbLoading.setVisibility(View.VISIBLE);
			m_tvLoadingHint.setText(R.string.common_loading);
		} else {
			m_pbLoading.setVisibility(View.GONE);
			m_tvLoadingHint.setText(R.string.common_load_more);
		}

	}

	@Override
	public void setState(boolean isLoading, boolean hasMore) {
		// The new mHasMore only changes getCount after updateChange triggers notifyDataSetChanged.
		setState(isLoading);
		this.mHasMore = hasMore;

	}

	@Override
	public void updateChange() {
		notifyDataSetChanged();
	}

}
