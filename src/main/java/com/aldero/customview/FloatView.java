/*
 * A text view shown as a floating window through WindowManager. Dragging moves the window by each
 * move's offset. Releasing snaps it to the left or right screen edge, depending on which side of a
 * threshold the finger lifts. Every position change is written back to the shared layout params
 * from the application object and saved through ConfigController. A tap opens PageQuickSpeedup and
 * a long press opens CleanningActivity; a drag past the touch slop cancels both.
 */
package com.aldero.customview;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldero.constants.AppData;
import com.aldero.constants.ConfigController;
import com.aldero.constants.MonitorApplication;
import com.dradelin.cleaner.CleanningActivity;
import com.dradelin.cleaner.PageQuickSpeedup;
import com.shouji.quanmian.uzp.R;

public class FloatView extends TextView implements View.OnClickListener,View.OnLongClickListener{
	
	//上次触屏的位置
	private float mTouchStartX;
	/**
	 * Raw screen position of the last sample applied, so each move applies only the increment
	 * since then.
	 */
	private float mTouchStartY;
	//本次触屏的位置
	private float mTouchEndX;
	private float mTouchEndY;
	//按下时的位置
	private float mDownX;
	/**
	 * Where the press began; used to measure total drag distance against the touch slop.
	 */
	private float mDownY;
	
	/**
	 * Snap threshold in pixels. With widthPixels 1080 and halfWidthPixels 540 it is 570, so
	 * releasing at x 600 snaps right to 1020 (widthPixels - 60).
	 */
	private int centerHorizontal = 0;
	
	private WindowManager wm=null;
	
	//一些属性的设置
	private ConfigController cc;
	//定义浮动窗口布局参数
	private WindowManager.LayoutParams wmParams;
	
	public FloatView(Context context) {
		super(context);
		//获取WindowManager对象
		wm=(WindowManager)getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		cc = ((MonitorApplication)MonitorApplication.getContext()).getConfigController();
		wmParams = ((MonitorApplication)MonitorApplication.getContext()).getMyWmParams();
		
		
		//控制文字的大小
		this.getPaint().setTextSize(15);
		this.setTextColor(this.getResources().getColor(R.color.white));
		this.setPadding(0, 0, 0, 0);
		this.setOnLongClickListener(this);
		this.setOnClickListener(this);
		this.setGravity(Gravity.CENTER);
		centerHorizontal = AppData.halfWidthPixels+30;
	}
	
	
	/**
	 * 拖动过程中按偏移量移动浮动窗口
	 * @param XOffSet
	 * @param YOffSet
	 */
	private void updateViewPosition(float XOffSet,float YOffSet) {
		//更新浮动窗口位置参数
			try {
				// Adding a float to the int field truncates the sum back to int.
				wmParams.x += XOffSet;
				wmParams.y += YOffSet;
				// If this throws, for example when the view is not attached, the ConfigController
				// writes below are skipped as well.
				wm.updateViewLayout(this, wmParams);
				cc.setX(wmParams.x);
				cc.setY(wmParams.y);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * 拖动结束后将横坐标设为目标位置，纵坐标按偏移量移动
	 * @param targetX
	 * @param YOffSet
	 */
	private void updateViewPositionAfterActionUp(float targetX,float YOffSet){
		try {
			wmParams.x = (int) targetX;
			// The Y offset is only the part since the last MOVE, because each MOVE already moved
			// the window and reset mTouchStartY.
			wmParams.y += YOffSet;
			wm.updateViewLayout(this, wmParams);
			cc.setX(wmParams.x);
			cc.setY(wmParams.y);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 进入快速加速页面
	 */
	public void onClick(View v) {
		Intent it = new Intent(v.getContext(),PageQuickSpeedup.class);
		// NEW_TASK lets the activity start from this view's context; SINGLE_TOP and
		// BROUGHT_TO_FRONT reuse an existing instance where possible.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP );
		getContext().startActivity(it);
	}

	/**
	 * 进入清理页面
	 */
	public boolean onLongClick(View v) {
		Intent it = new Intent(v.getContext(),CleanningActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP );
		getContext().startActivity(it);
		// Returning true marks the long press as handled, so the release does not also fire
		// onClick.
		return true;
	}

	public boolean onTouchEvent(MotionEvent event) {  
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// The press point seeds both the incremental origin and the fixed down point.
				mTouchStartX=mDownX=event.getRawX();
				mTouchStartY=mDownY=event.getRawY();
			break;
			case MotionEvent.ACTION_CANCEL:
				break;
			case MotionEvent.ACTION_OUTSIDE:
				break;
			case MotionEvent.ACTION_MOVE:
				updateViewPosition(event.getRawX() - mTouchStartX, event.getRawY() - mTouchStartY);
				mTouchStartX=event.getRawX();
				mTouchStartY=event.getRawY();
				// The window follows the finger, so the view never sees it leave: past the touch
				// slop this is a drag, and the pending tap and long press are cancelled.
				int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				// mTouchStartX and mTouchStartY now hold the current point, so this measures total
				// distance from the press, not a single step.
				if (Math.abs(mTouchStartX - mDownX) > slop || Math.abs(mTouchStartY - mDownY) > slop) {
					setPressed(false);
					cancelLongPress();
				}
			break;
			case MotionEvent.ACTION_UP:
				mTouchEndX = event.getRawX();
				mTouchEndY = event.getRawY();
				if(mTouchEndX > centerHorizontal)
				{
					updateViewPositionAfterActionUp(AppData.widthPixels-60,mTouchEndY - mTouchStartY);
				}else{
					updateViewPositionAfterActionUp(0,mTouchEndY - mTouchStartY);
				}
				
				// Cleared after release; the next ACTION_DOWN sets them again before any MOVE uses
				// them.
				mTouchStartX=mTouchStartY=0;
				break;
			default:
				break;
		}
		// Passing the event on to super is what fires onClick and onLongClick; a drag has cancelled them.
		return super.onTouchEvent(event);
	}	

	
}
