/*
 * A full-screen translucent dialog offering two actions on the app named in its title. Tapping the
 * clean view reports code 1 and tapping the add view reports code 2. Each report goes to the
 * IOnDialogListener with the position and status given to the constructor, and the dialog then
 * dismisses itself. Views are looked up in onCreate, so they exist only once the dialog is shown.
 */
package com.aldero.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldero.callback.IOnDialogListener;
import com.aldero.constants.AppData;
import com.shouji.quanmian.uzp.R;

public class MyDialog extends AlertDialog {

	private Context context = null;

	private LinearLayout llContent;
	private TextView tvName = null;
	private TextView tvClean = null;
	private TextView tvAddWhiteApp = null;

	int position = 0;
	private String appName = null;
	String status = null;

	IOnDialogListener listener = null;

	public MyDialog(Context context, int position,
			String appName, String status,IOnDialogListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.context = context;
		this.position = position;
		this.appName = appName;
		this.status = status;
		this.listener = listener;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.layout_ram_long_click_dialog_view);
		llContent = (LinearLayout) findViewById(R.id.ll_ram_long_click_dialog);
		// Sized explicitly to the screen dimensions held in AppData, so the content fills the
		// whole dialog.
		llContent.setLayoutParams(new FrameLayout.LayoutParams(AppData.widthPixels,
				AppData.heightPixels));

		tvName = (TextView) findViewById(R.id.tv_name);
		tvClean = (TextView) findViewById(R.id.tv_clean);
		tvAddWhiteApp = (TextView) findViewById(R.id.tv_add);
		tvName.setText(appName);

		tvClean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener must be non-null; it is called before dismiss, while the dialog is
				// still showing.
				listener.onDialogClick
				(1,
						position,status);
				dismiss();
			}
		});
		
		tvAddWhiteApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				listener.onDialogClick(2,
						position,status);
				dismiss();
			}
		});
	}
	

}
