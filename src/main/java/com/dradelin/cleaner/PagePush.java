/*
 * Shows one pushed game picture whose image and download URLs come from the starting intent's
 * extras. That single Picture goes into a list handed to PictureAdapter, which the view flow
 * shows; the close button finishes the activity.
 */
package com.dradelin.cleaner;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.aldero.adapter.PictureAdapter;
import com.aldero.model.Picture;
import com.shouji.quanmian.uzp.R;

import java.util.LinkedList;

/**
 * 推送的游戏图片: shows the pushed picture; tapping it downloads the pushed file (PictureAdapter),
 * the close button ends the page.
 */
public class PagePush extends Activity implements View.OnClickListener {
	private AdapterView<Adapter> viewFlow = null;
	private View closeView = null;
	private PictureAdapter pictureAdapter = null;
	private LinkedList<Picture> pictures = null;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_push);
		// Any stock AdapterView will do here; the picture adapter is a BaseAdapter.
		viewFlow = (AdapterView<Adapter>) findViewById(R.id.viewflow);
		closeView = findViewById(R.id.page_push_iv_close);
		closeView.setOnClickListener(this);

		Picture picture = new Picture();
		// A missing extra leaves the URL null; nothing here checks it.
		picture.setPicUrl(getIntent().getStringExtra("push_game_pic_url"));
		picture.setDownLoadUrl(getIntent().getStringExtra("push_game_download_url"));
		pictures = new LinkedList<Picture>();
		pictures.add(picture);
		// The adapter keeps the handler without using it.
		pictureAdapter = new PictureAdapter(this, pictures, null);
		viewFlow.setAdapter(pictureAdapter);
	}

	@Override
	public void onClick(View v) {
		// Only the close view has this listener, so other ids are ignored.
		switch (v.getId()) {
		case R.id.page_push_iv_close:
			finish();
			break;
		}
	}
}
