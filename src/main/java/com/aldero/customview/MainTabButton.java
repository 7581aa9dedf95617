/*
 * A clickable RelativeLayout that inflates an icon-and-title layout and fills it from XML. It
 * reads the custom titleText and icon attributes plus the standard textSize and textColor.
 * setLayout reads the attributes into fields and inflates the layout. setView then applies those
 * fields and the tab background. The one-argument constructor does none of this, so ivIcon and
 * tvName stay unset and the setters need one of the other constructors. Subclasses can swap the
 * layout through layoutId or getLayoutId, and that layout must provide iv_icon and tv_title.
 */
package com.aldero.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shouji.quanmian.uzp.R;

public class MainTabButton extends RelativeLayout{

	public static final int[] MainTabButton = {
		R.attr.titleText,	
		R.attr.icon
	};
	
	/**
	 * Index order matters: getDimensionPixelSize(0) reads textSize and getColorStateList(1) reads
	 * textColor.
	 */
	private static final int [] textSizeColor
		= {
		android.R.attr.textSize, android.R.attr.textColor,
	};

	private ColorStateList colorStateList;
	private int textSize = 0;
	private Drawable drawable;
	private int bgId = R.drawable.tab_main_button;
	private int icon = R.drawable.icon_clean;
	private String titleText = "";
	protected int layoutId = R.layout.layout_maintabbutton;
	private LayoutInflater layoutInflater;
	protected ImageView ivIcon;
	protected TextView tvName;
	
	public MainTabButton(Context context) {
		super(context);
	}
	
	public MainTabButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		setLayout(context, attrs);
	}

	public MainTabButton(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		
		setLayout(context, attrs);
	}
	
	private void setLayout(Context context, AttributeSet attrs)
	{
		TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.MainTabButton,0,0);
		// Null when the attribute is absent; setView then leaves the title text alone.
		titleText = ta.getString(R.styleable.MainTabButton_titleText);
		// Keeps the icon_clean default when no icon attribute is given.
		icon = ta.getResourceId(R.styleable.MainTabButton_icon,icon);
		
		this.setGravity(Gravity.CENTER);
		this.setClickable(true);
		
		ta.recycle();

		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true the returned view is this layout itself, so the lookups below
		// search the inflated children.
		View view = layoutInflater.inflate(getLayoutId(), this, true);
		
		ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
		tvName = (TextView) view.findViewById(R.id.tv_title);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, textSizeColor);
		// The default 0 means "not set", and setView only applies a nonzero size.
		textSize = typedArray.getDimensionPixelSize(0, textSize);
		colorStateList = typedArray.getColorStateList(1);
		typedArray.recycle();
		
		this.setView();
	}
	
	private void setView()
	{
		if(colorStateList != null)
		{
			tvName.setTextColor(colorStateList);
		}
		
		if(textSize != 0)
		{
			// Pixel units, because getDimensionPixelSize already converted the dimension.
			tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		
		if(titleText != null)
		{
			tvName.setText(titleText);
		}
		
		// drawable is only ever assigned null in this class, so the icon resource is applied here.
		if(this.drawable == null)
		{
			ivIcon.setImageResource(icon);
		}
		
		this.setBackgroundResource(bgId);
	}
	
	protected int getLayoutId() {
		
		return layoutId;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
	}

	public void setIcon(int icon)
	{
		drawable = null;
		this.icon = icon;
		ivIcon.setImageResource(icon);
	}
	
	public void setIcon(Drawable drawable)
	{
		// The icon field is not updated, so it still holds the last resource id.
		ivIcon.setImageDrawable(drawable);
	}
	
	public void setIconBg(int bg)
	{
		ivIcon.setBackgroundResource(bg);
	}
	
	public void setTitle(int id)
	{
		tvName.setText(id);
	}
	
	public void setTitle(CharSequence str)
	{
		tvName.setText(str);
	}
}
