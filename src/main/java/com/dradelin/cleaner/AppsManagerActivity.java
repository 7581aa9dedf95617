/*
 * Software-manager screen with three tabs in a ViewPager. Tapping a tab label jumps to the page at
 * that fragment's tabIndex. Selecting a page tells the APK or move fragment to start its scan.
 * ModifyAppBroadcast is registered with an AppsManagerHandler for the activity's lifetime and
 * unregistered in onDestroy.
 */
package com.dradelin.cleaner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.aldero.broadcast.ModifyAppBroadcast;
import com.aldero.myfragment.ApksManagerFragment;
import com.aldero.myfragment.MoveAppManagerFragment;
import com.aldero.myfragment.UninstallAppManagerFragment;
import com.shouji.quanmian.uzp.R;

import java.util.ArrayList;

/**
 * 软件管理: uninstall/backup, APK files and move, one tab each in a ViewPager. A page's index is
 * its fragment's tabIndex.
 */
public class AppsManagerActivity extends FragmentActivity {
	/** Static so TabClickListener can switch the page. */
	static ViewPager viewPager = null;
	private TextView uninstallTab = null;
	private TextView apksTab = null;
	private TextView moveTab = null;
	private ArrayList<Fragment> fragments = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apps_manager);
		uninstallTab = (TextView) findViewById(R.id.tv_tab_unstall);
		apksTab = (TextView) findViewById(R.id.tv_tab_apks);
		moveTab = (TextView) findViewById(R.id.tv_tab_move);
		uninstallTab.setOnClickListener(new TabClickListener(this, UninstallAppManagerFragment.tabIndex));
		apksTab.setOnClickListener(new TabClickListener(this, ApksManagerFragment.tabIndex));
		moveTab.setOnClickListener(new TabClickListener(this, MoveAppManagerFragment.tabIndex));

		fragments = new ArrayList<Fragment>();
		// The list order must match each fragment's tabIndex, because the adapter position is the
		// index that TabClickListener and the page listener use.
		fragments.add(UninstallAppManagerFragment.newInstance());
		fragments.add(ApksManagerFragment.newInstance());
		fragments.add(MoveAppManagerFragment.newInstance());

		viewPager = (ViewPager) findViewById(R.id.vPager);
		viewPager.setAdapter(new AppsPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new AppsPageChangeListener());
		viewPager.setCurrentItem(UninstallAppManagerFragment.tabIndex);

		// 安装、卸载的结果经广播回到各列表
		ModifyAppBroadcast.registerReceiver(this, new AppsManagerHandler(this, (byte) 0));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ModifyAppBroadcast.unregisterReceiver(this);
	}

	/**
	 * FragmentPagerAdapter calls getItem only for pages the fragment manager hasn't created yet,
	 * and it keeps created pages in memory.
	 */
	static class AppsPagerAdapter extends FragmentPagerAdapter {
		private final ArrayList<Fragment> fragments;

		AppsPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	/**
	 * The APK and move tabs scan only once their page is shown: START_READ_APKS (7) starts each
	 * fragment's scan while it has found nothing yet.
	 */
	static class AppsPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			// These case labels compile only because each tabIndex is a compile-time constant.
			case ApksManagerFragment.tabIndex:
				ApksManagerFragment.sendMessage(ApksManagerFragment.START_READ_APKS);
				break;
			case MoveAppManagerFragment.tabIndex:
				// The move fragment's send takes extra arguments, filled here with null and 0, and
				// reuses the APK fragment's START_READ_APKS code.
				MoveAppManagerFragment.sendMessage(null, 0, ApksManagerFragment.START_READ_APKS);
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
