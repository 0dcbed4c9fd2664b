/*
 * Builds the app's main screen. It first starts PushService, then fills the TabHost from the
 * tabhost layout with four tabs; each tab is an activity intent shown under a TabButton indicator.
 * The first tab (Shchike) is selected as soon as it is added. The other tabs hold Tab_ZiXun,
 * Tab_About and LBSMainActivity, and the last two carry an id extra of 3 and 4.
 */
package com.fenvatro.c2012062914906;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.fenvatro.LBS.LBSMainActivity;
import com.fenvatro.LBS.PushService;

public class TabHostActivity extends TabActivity {
	private TabHost tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost);
		Intent service =new Intent();
		 service.setClass(this, PushService.class);
		 // The service is started on every onCreate of this activity, before any tab is built.
		 startService(service);
		System.out.println("打印这里");
		tabHost = this.getTabHost();

		// tab1
		Intent intent = new Intent();
		intent.setClass(this, Shchike.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TabSpec tabSpec = tabHost.newTabSpec("tab1");
		tabSpec.setIndicator(new TabButton(this, R.drawable.tab1));
		tabSpec.setContent(intent);
		tabHost.addTab(tabSpec);
		// Selecting by tag right after adding tab1 makes it the visible tab before the other tabs
		// exist.
		tabHost.setCurrentTabByTag("tab1");
		
		// tab2	
		Intent intent2 = new Intent();
		intent2.setClass(this, Tab_ZiXun.class);
		tabSpec = tabHost.newTabSpec("tab2");
		tabSpec.setIndicator(new TabButton(this, R.drawable.tab2));
		tabSpec.setContent(intent2);
		tabHost.addTab(tabSpec);

		// tab3
		Intent intent3 = new Intent();
		intent3.putExtra("id", 3);
		intent3.setClass(this, Tab_About.class);
		tabSpec = tabHost.newTabSpec("tab3");
		tabSpec.setIndicator(new TabButton(this, R.drawable.tab3));
		tabSpec.setContent(intent3);
		tabHost.addTab(tabSpec);

		// tab4
		Intent intent6 = new Intent();
		intent6.putExtra("id", 4);
		intent6.setClass(this, LBSMainActivity.class);
		tabSpec = tabHost.newTabSpec("tab4");
		tabSpec.setIndicator(new TabButton(this, R.drawable.tab4));
		tabSpec.setContent(intent6);
		tabHost.addTab(tabSpec);

	}

}
