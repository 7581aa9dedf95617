/*
 * Shows progress as a ring behind the image. The ring is a full background track, a foreground arc
 * (a different colour from the phone variant) whose sweep is set through setSweepAngle, and a dark
 * filled disc in the centre. onDraw toggles the shared Paint between stroke for the two arcs and
 * fill for the disc, then lets ImageView draw its content on top. Updating the sweep invalidates
 * the view so the ring redraws.
 */
package com.aldero.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DrawRingSDImageView extends ImageView {

	private int strokeWidth = 20;//画笔的宽度
	/**
	 * Degrees of foreground arc, measured clockwise from startAngle; 360 draws a complete ring.
	 */
	private int sweepAngle = 360;
	private int margin = 10;
	private float startAngle  = -90;
	
	private int alpha = 255;
	 
	//背景的颜色
	private int redBg = 54;
	private int greenBg = 59;
	private int blueBg = 68;
	//圆圈中间的颜色RGB值
	private int redCenter = 27;
	private int greenCenter = 31;
	private int blueCenter = 35;
	
	//前景圆弧的颜色RGB值
	private int red = 134;
	private int green = 193;
	private int blue = 74;
	
	private final Paint paint = new Paint();
	
	public DrawRingSDImageView(Context context,AttributeSet attrs) {
		super(context,attrs);
		
		//设置画笔的宽度
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}
	
	 /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public static int dip2px(Context context , float dpValue){  
          final float scale = context.getResources().getDisplayMetrics().density;  
          // Rounds to nearest pixel: 10 dp at density 1.5 is 15.0 + 0.5, cast to 15.
          return (int) (dpValue * scale + 0.5f) ;  
    }  
	
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas)
	{
		//View的右下边界和左上边界 (in the view's own coordinates, where the canvas draws)
        int bottom = getHeight() ;  
        int right =  getWidth();  
        int left = 0;
        int top = 0;
        

        // Reset to STROKE because the disc drawn at the end of the last frame left the paint in
        // FILL.
        paint.setStyle(Paint.Style.STROKE);
        //设置背景的颜色
        paint.setARGB(alpha, redBg, greenBg, blueBg);
        //绘制背景的圆形
        Rect bgRect = new Rect(left+margin,top+margin,right-margin,bottom-margin);
        // Half of the 20 px stroke falls outside the inset oval, which the 10 px margin absorbs.
        RectF bgOval = new RectF(bgRect);  
        canvas.drawArc(bgOval, startAngle, 360, false, paint); 
        
        
        
      //设置这个画笔的颜色
        paint.setARGB(alpha, red, green, blue);
		//绘制前景圆弧，扫过的角度由sweepAngle决定
		Rect rect = new Rect(left+margin,top+margin,right-margin,bottom-margin);
        RectF oval = new RectF(rect);  
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
        
        //设置圆形的颜色
        paint.setARGB(alpha, redCenter, greenCenter, blueCenter);
        paint.setStyle(Paint.Style.FILL);
      //绘制中心的实心圆
         canvas.drawCircle((left+right)/2, (top+bottom)/2, ((left+right)-25)/2, paint);

        super.onDraw(canvas);
	}
	
	
	public void setSweepAngle(int sweepAngle)
	{
		this.sweepAngle = sweepAngle;
		// Any int is stored as is; the redraw picks it up.
		invalidate();
	}
}
