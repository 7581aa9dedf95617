/*
 * A GridView that keeps copies of its column width and horizontal spacing for its getters, and
 * handles item taps itself. Each tapped item is a Game handed to InstallManager.goDown(false). In
 * "more" mode the last cell instead sends CODE_CLICK_MORE to the Handler given through setHandler.
 * deleteTask cancels download notifications matching a url, then asks the app's download service
 * to act on that url with type 4.
 */
package com.aldero.customview;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.aldero.bean.BaseObject;
import com.aldero.constants.MessageCode;
import com.aldero.db.manager.GameManager;
import com.aldero.download.InstallManager;
import com.aldero.model.Game;

import java.util.ArrayList;

public class HorizontalGridView extends GridView {
	
	private int columnWidth;
    private int horizontalSpacing;
    Handler mHandler;
    Context mContext = null;
    boolean isMore = false;
	public HorizontalGridView(Context context) {
		super(context);
		mContext = context;
		
		this.setOnItemClickListener(itemClickListener);
	}
	public HorizontalGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.setOnItemClickListener(itemClickListener);
	}
	public HorizontalGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		this.setOnItemClickListener(itemClickListener);
	}
	
	public int getColumnWidth() {
        return columnWidth;
    }
 
    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }
 
    public void setColumnWidth(int columnWidth) {
        // The value is forwarded to GridView and also stored, so getColumnWidth returns what was
        // last set here.
        super.setColumnWidth(columnWidth);
        this.columnWidth = columnWidth;
    }
    
    public void setHandler(Handler han)
    {
    	this.mHandler = han;
    }
 
    public void setHorizontalSpacing(int horizontalSpacing) {
        super.setHorizontalSpacing(horizontalSpacing);
        this.horizontalSpacing = horizontalSpacing;
    }
 
    
    public void setMore(boolean more)
    {
    	this.isMore = more;
    }
    
    /**
	 * 取消与该下载地址对应的下载通知
	 * @param url
	 */
	private void cleanNotifi(String url)
	{
		android.app.NotificationManager mNm = (NotificationManager) mContext    
		         .getSystemService(android.content.Context.NOTIFICATION_SERVICE); 
		 
		try {
			// Each entry of the cached download list is cast to Game. A wrong type throws, the
			// catch below swallows it, and no further notifications are cancelled.
			ArrayList<BaseObject> cache = GameManager.getIns().getGameList("download_list",null);
			for(int i = 0;i<cache.size();i++)
			{
				Game game = (Game) cache.get(i);
				// Substring test: a url with extra query text still matches the stored download
				// url. Every matching game's notification is cancelled, not only the first.
				if(url.contains(game.getGameDownLoadUrl()))
				{
					mNm.cancel(game.getNotificationID());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void deleteTask(String url)
	{
		cleanNotifi(url);
		// The download service is reached by action string in the app's own package, with type
		// and url extras.
		Intent it = new Intent("com.dradelin.cleaner.action.down.service");
		// Naming the package keeps the action intent within this app.
		it.setPackage(mContext.getPackageName());
		it.putExtra("type", 4);
		it.putExtra("url", url);
		mContext.startService(it);
	}
    
    
	/**
	 * Field initializers run before the constructor bodies, so the listener already exists when
	 * the constructors register it.
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(isMore)
			{
				// In "more" mode the final cell is the "more" button. With 9 items, positions 0 to
				// 7 start downloads and position 8 sends the message.
				if(position<getAdapter().getCount() -1)
				{
					Game game = (Game)getAdapter().getItem(position);
					new InstallManager(mContext, game, position).goDown(false);
				}else{
					// Without a handler, tapping the "more" cell does nothing.
					if(mHandler!=null)
					{
						mHandler.sendEmptyMessage(MessageCode.CODE_CLICK_MORE);
					}
				}
			}else{
				Game game = (Game)getAdapter().getItem(position);
				new InstallManager(mContext, game, position).goDown(false);
			}
		}
		
	};
	
}
