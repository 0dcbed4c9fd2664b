/*
 * Lists exhibition articles for one of five tabs, as the body of ChiKeZhanHui, which passes the
 * tab index as the "flag" extra. The flag picks a proxy URL and title. A worker thread fetches
 * rows through GetData.Get_List and posts messages 10 and 20 to a UI-thread Handler. That Handler
 * binds the rows to the ListView or, on an empty result, shows a dialog leading back to
 * TabHostActivity. Tapping a row opens List_Content with the row's link and this tab's title.
 */
package com.fenvatro.c2012062914906;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvatro.adapter.FenvatroListAdapter;
import com.fenvatro.getdata.GetData;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ChiKeZhanHui_Item extends FenvatroActivity implements
		DialogInterface.OnKeyListener, AdapterView.OnItemClickListener {
	 
	 /**
	  * Filled by the worker thread; read on the UI thread only after message 20 reports that the
	  * fetch has returned.
	  */
	 private ArrayList<String[]> arrayList;
	 private ListView listView;
	 private FenvatroListAdapter fenvatroListAdapter;
	 private ProgressDialog progressDialog;
	 private String url;
	 /**
	  * The same template serves every tab, with &need; placed in the href value and in the link
	  * text.
	  */
	 private String moban;
	 private int flag;
		private String title;
	 
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixun);
		addAdView(this, (LinearLayout) findViewById(R.id.ad), 0);
		// ChiKeZhanHui passes 0 to 4 here; outside that range no branch matches and url and title
		// stay null.
		flag = getIntent().getIntExtra("flag", 0);
		moban="<TD.*?>.*?<SPAN.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>.*?</SPAN>.*?</TD>";
		// Flag 0 uses a plain area id, while flags 1 to 4 use ids built from a table-cell path;
		// all five point the proxy at the same channel page. For example, flag 1 gives the title
		// 国际展会.
		if (flag==0) {
			url="http://content-proxy.example/html/GetAreaSource?id=c162691374&removehref=false&removescript=false&url=http%3a%2f%2fwww.dental-portal.example%2fchannel%2f15044425";
			title = "展会资讯";
		}else if (flag==1) {
			url="http://content-proxy.example/html/GetAreaSource?id=TD_1_TR_0_TBODY_0_TABLE_0_DIV_2_b162691390&removehref=false&removescript=false&url=http%3a%2f%2fwww.dental-portal.example%2fchannel%2f15044425";
			title = "国际展会";
		}else if (flag==2) {
			url="http://content-proxy.example/html/GetAreaSource?id=TD_1_TR_0_TBODY_0_TABLE_0_DIV_2_b162691375&removehref=false&removescript=false&url=http%3a%2f%2fwww.dental-portal.example%2fchannel%2f15044425";
			title = "国内展会";
		}else if (flag==3) {
			url="http://content-proxy.example/html/GetAreaSource?id=TD_1_TR_0_TBODY_0_TABLE_0_DIV_2_b162691020&removehref=false&removescript=false&url=http%3a%2f%2fwww.dental-portal.example%2fchannel%2f15044425";
			title = "推荐展会";
		}else if (flag==4) {
			url="http://content-proxy.example/html/GetAreaSource?id=TD_1_TR_0_TBODY_0_TABLE_0_DIV_2_b162691373&removehref=false&removescript=false&url=http%3a%2f%2fwww.dental-portal.example%2fchannel%2f15044425";
			title = "展会百科";
		}
		
		listView = (ListView) findViewById(R.id.eassaa_listview);
		listView.setOnItemClickListener(this);
		//设置进度条
		progressDialog=ProgressDialog.show(this, getString(R.string.fenvatro_dialog_title), getString(R.string.fenvatro_load), true);
		//设置进度条的形式为圆形转动的进度条
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		//设置是否可以按下退回键取消
		progressDialog.setOnKeyListener(this);

		// Created during onCreate on the UI thread, so the list and dialogs are touched only
		// there.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 10:// 数据获取状态
					progressDialog.show();

					break;
				case 20:// 数据获取结束
					// An empty result cancels the spinner, and the dialog offers a way back
					// instead of an empty list.
					if (arrayList.size() == 0)// 如果获取失败
					{
						progressDialog.cancel();
						creatDialog();
						break;
					}
					// item_title is filled from index 1 of each row; index 0 is kept for the click
					// handler.
					int[] ks = { R.id.item_title };
					int[] vs = { 1 };
					fenvatroListAdapter = new FenvatroListAdapter(ChiKeZhanHui_Item.this,
							R.layout.item_one_textview, arrayList, ks, vs);

					listView.setAdapter(fenvatroListAdapter);
					// cancel also fires a cancel listener if one is set; none is set here, so it
					// closes the spinner just as dismiss would.
					progressDialog.cancel();
					System.out.println("dafsdfdfsdffffffdfdsyinzheli");
					break;

				}
				super.handleMessage(msg);
			}
		};
		
		// The message order (10, fetch, 20) ensures the Handler reads arrayList only after it has
		// been assigned.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 10;
				handler.sendMessage(msg);
				arrayList=GetData.Get_List(url, moban, R.layout.item_one_textview);
				Message msg1 = new Message();
				msg1.what = 20;
				handler.sendMessage(msg1);

			}
		}).start();

	}
	 /**
     * 弹出一个对话框，提示返回自己相应的界面
     */
    protected void creatDialog() {
    	// A finishing activity cannot host a new dialog window, so no dialog is shown then.
    	if (isFinishing()) return;
    	//实例化自定义对话框
    	AlertDialog.Builder dBuilder=new AlertDialog.Builder(ChiKeZhanHui_Item.this)
    	.setTitle(R.string.fenvatro_dialog_title)
    	.setMessage(R.string.fenvatro_loadContent_error)
    	.setPositiveButton(R.string.fenvatro_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent();
				// Moves to TabHostActivity and finishes this child screen.
				intent.setClass(ChiKeZhanHui_Item.this, TabHostActivity.class);				startActivity(intent);			
				finish();
			}
		});
    	dBuilder.show();	
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back closes the spinner while the fetch continues; returning false leaves the key to the
		// dialog's default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			progressDialog.dismiss();
			Thread.interrupted();
		}
		return false;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(ChiKeZhanHui_Item.this, List_Content.class);
		// The position indexes arrayList directly, matching the adapter built from that same list.
		// The link at index 0 is percent-encoded into the url parameter, e.g. "a/b?c=1" becomes
		// a%2Fb%3Fc%3D1.
		intent.putExtra("url", "http://content-proxy.example/html/GetAreaSource?id=news_details&removehref=true&removescript=true&url=" + URLEncoder.encode(arrayList.get(position)[0]));
		intent.putExtra("title", title);
		startActivity(intent);
	}

}
