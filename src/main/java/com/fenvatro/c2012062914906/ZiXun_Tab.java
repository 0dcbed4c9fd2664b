/*
 * Loads one news section into a list and opens an item's details on click. onCreate turns the
 * "flag" extra into a source url and title, shows a spinner dialog, and starts a worker thread
 * that calls GetData.Get_List with url and the moban pattern. A main-thread Handler then binds the
 * returned rows to the ListView, or shows an error dialog if no rows came back. Each row is a
 * String[]: element 1 is shown, and element 0 is the detail link. Back needs two presses within
 * two seconds to leave the app.
 */
package com.fenvatro.c2012062914906;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvatro.adapter.FenvatroListAdapter;
import com.fenvatro.getdata.GetData;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ZiXun_Tab extends FenvatroActivity implements OnKeyListener,
		OnItemClickListener {
	private ArrayList<String[]> arrayList;
	private String url;
	private ProgressDialog progressDialog;
	private ListView listView;
	private FenvatroListAdapter fenvatroListAdapter;
	private String moban;
	/**
	 * Section index 0–7 from the intent, or 0 when the extra is missing.
	 */
	private int flag;
	/**
	 * Static per class, and separate from the same-named fields in Tab_ZiXun.
	 */
	private static Boolean isExit = false;
	private static Boolean hasTask = false;
	Handler tExit = new Handler();
	Runnable task = new Runnable() {

		@Override
		public void run() {
			isExit = false;
			hasTask = false;
		}
	};
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixun1);
		flag = getIntent().getIntExtra("flag", 0);

		// This pattern is passed to GetData.Get_List together with url; its &need; markers stand
		// at the href value and at the anchor text.
		moban = "<TD.*?>.*?<SPAN.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>.*?</SPAN>.*?</TD>";
		// A flag outside 0–7 leaves url and title null.
		if (flag == 0) {

			url = "http://pages.example/html/GetAreaSource?id=c162691837&removehref=false&removescript=false&url=http%3a%2f%2fwww.clinic.example%2fchannel%2f15044426";
			title = "院所动态";
		} else if (flag == 1) {
			url = "http://pages.example/html/GetAreaSource?id=TD_1_TR_0_TBODY_0_TABLE_0_DIV_2_b162691834&removehref=false&removescript=false&url=http%3a%2f%2fwww.clinic.example%2fchannel%2f15044426";
			
			title = "口腔技术";
		} else if (flag == 2) {
			url = "http://pages.example/html/GetAreaSource?id=TD_1_TR_0_TBODY_0_TABLE_0_DIV_2_b162691523&removehref=false&removescript=false&url=http%3a%2f%2fwww.clinic.example%2fchannel%2f15044426";
			
			title = "招商加盟";
		} else if (flag == 3) {
			url = "http://pages.example/html/GetAreaSource?id=c162691537&removehref=false&removescript=false&url=http%3a%2f%2fwww.clinic.example%2fchannel%2f15044426";
			
			title = "合作代理";
		} else if (flag == 4) {
			url = "http://pages.example/html/GetAreaSource?id=TABLE_0_DIV_2_b162691835&removehref=false&removescript=false&url=http%3a%2f%2fwww.clinic.example%2fchannel%2f15044426";
			
			title = "口腔测评";
		} else if (flag == 5) {
			url = "http://pages.example/html/GetAreaSource?id=c162691521&removehref=false&removescript=false&url=http%3a%2f%2fwww.clinic.example%2fchannel%2f15044426";
			
			title = "最新材料";
		} else if (flag == 6) {
			url = "http://pages.example/html/GetAreaSource?id=c162691522&removehref=false&removescript=false&url=http%3a%2f%2fwww.clinic.example%2fchannel%2f15044426";
			
			title = "推荐工厂";
		} else if (flag == 7) {
			url = "http://pages.example/html/GetAreaSource?id=c162691540&removehref=false&removescript=false&url=http%3a%2f%2fwww.clinic.example%2fchannel%2f15044426";
			title = "工厂信息";
		}

		listView = (ListView) findViewById(R.id.eassaa_listview);
		listView.setOnItemClickListener(this);
		// getParent() is the activity this one is embedded in, and it supplies the context for the
		// dialog.
		progressDialog = ProgressDialog.show(getParent(),
				getString(R.string.fenvatro_dialog_title),
				getString(R.string.fenvatro_load), true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setOnKeyListener(this);
		// Created on the main thread, so handleMessage runs there and may touch the dialog and the
		// list.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Sent by the worker before fetching; the dialog is already showing from
				// ProgressDialog.show, so this shows it again.
				case 10:

					progressDialog.show();

					break;

				case 20:
					// An empty result cancels the spinner and shows the error dialog instead of an
					// empty list.
					if (arrayList.size() == 0) {
						progressDialog.cancel();
						creatDialog();
						break;
					}
					int[] textViewsID = { R.id.item_title };
					// Binds element 1 of each row into item_title; element 0 is kept for
					// onItemClick.
					int[] textPosition = { 1 };
					fenvatroListAdapter = new FenvatroListAdapter(ZiXun_Tab.this,
							R.layout.item_one_textview, arrayList,
							textViewsID, textPosition);
					listView.setAdapter(fenvatroListAdapter);
					progressDialog.cancel();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}

		};

		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 10;
				handler.sendMessage(msg);
				// Runs off the main thread; message 20 is sent only after arrayList has been
				// assigned.
				arrayList = GetData.Get_List(url, moban,
						R.layout.item_one_textview);
				Message msg1 = new Message();
				msg1.what = 20;

				handler.sendMessage(msg1);
			}
		}).start();

	}

	protected void creatDialog() {
		// Does nothing if this activity is already finishing.
		if (isFinishing()) return;
		AlertDialog.Builder dBuilder = new AlertDialog.Builder(getParent())
				.setTitle(R.string.fenvatro_dialog_title)
				.setMessage(R.string.fenvatro_loadContent_error).setPositiveButton(
						R.string.fenvatro_yes, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
								
								// Confirming reopens TabHostActivity and closes this embedded
								// activity.
								dialog.dismiss();

								Intent intent = new Intent();
								intent.setClass(ZiXun_Tab.this,
										TabHostActivity.class);
								startActivity(intent);
								finish();
							}
						});
		dBuilder.show();

	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back on the spinner dismisses it; returning false leaves the key to the dialog's own
		// handling as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			progressDialog.dismiss();
			Thread.interrupted();
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent();
		intent.setClass(this, List_Content.class);
		// The detail URL is the fixed prefix plus element 0 of the clicked row. That element is
		// URL-encoded by the one-argument encode, which uses the platform default charset.
		intent
				.putExtra(
						"url",
						"http://pages.example/html/GetAreaSource?id=news_details&removehref=true&removescript=true&url="
								+ URLEncoder
										.encode((arrayList.get(position))[0]));
		// The section title is passed along to the detail screen.
		intent.putExtra("title", title);
		startActivity(intent);

	}
	// 再按一次退出程序
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			System.out.println("TabHost_Index.java onKeyDown");

			// Same double-press exit as Tab_ZiXun. The first press shows the prompt and schedules
			// the reset; a second press within 2000 ms goes home and ends the process.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (isExit == false) {
					isExit = true;
					Toast.makeText(this, "再按一次后退键退出应用程序", Toast.LENGTH_SHORT)
							.show();
					if (!hasTask) {
						hasTask = true;
						tExit.postDelayed(task, 2000);
					}
				} else {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					System.exit(0);
				}
			}
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				openOptionsMenu();
			}
			return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
		}

}
