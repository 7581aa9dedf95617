/*
 * Draws a circular progress ring behind the image: a full background track, a foreground arc whose
 * sweep comes from setSweepAngle, and then a filled disc in the middle. The ImageView's own
 * content is drawn last, on top of all three. One Paint is set up in the constructor and switched
 * between stroke and fill inside each onDraw. setSweepAngle stores the angle and invalidates, so
 * the next onDraw uses the new value.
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

public class DrawRingPhoneImageView extends ImageView {

	
	private int strokeWidth = 20;//画笔的宽度
	/**
	 * Sweep in degrees, starting full at 360; with startAngle -90 the arc begins at twelve o'clock
	 * and drawArc sweeps clockwise from there.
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
	private int red = 238;
	private int green = 217;
	private int blue = 37;
	
	private final Paint paint = new Paint();
	
	public DrawRingPhoneImageView(Context context,AttributeSet attrs) {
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
          // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5
          // = 5 px.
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
        

        // The previous draw left the paint in FILL style, so stroke must be restored before the
        // arcs.
        paint.setStyle(Paint.Style.STROKE);
        //设置背景的颜色
        paint.setARGB(alpha, redBg, greenBg, blueBg);
        //绘制背景的圆形
        Rect bgRect = new Rect(left+margin,top+margin,right-margin,bottom-margin);
        // The 20 px stroke is centred on the oval edge, so 10 px spill outward; the 10 px margin
        // keeps that spill inside the view.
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

        // Called last so the image drawable lands on top of the rings.
        super.onDraw(canvas);
	}
	
	
	public void setSweepAngle(int sweepAngle)
	{
		this.sweepAngle = sweepAngle;
		// No clamping is done here; invalidate schedules a redraw so the new sweep shows on the
		// next frame.
		invalidate();
	}
}
