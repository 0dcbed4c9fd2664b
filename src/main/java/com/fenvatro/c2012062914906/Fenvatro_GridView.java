/*
 * Screen that shows a titled grid of rows fetched from a URL passed in the starting Intent,
 * together with a template name, title and flag. onCreate shows a progress dialog and starts a
 * worker thread that loads rows through GetData.Get_List. The worker then posts to a Handler on
 * the main thread, which either opens an error dialog when no rows came back or binds the rows to
 * the grid through FenvatroListAdapter. Tapping a cell opens List_Content for that row, and both
 * the back button and the error dialog's button close this screen.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.adapter.FenvatroListAdapter;
import com.fenvatro.getdata.GetData;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 模板为item_one_textview_and_img 的 网格布局
 *
 */
public class Fenvatro_GridView extends FenvatroActivity implements View.OnClickListener,DialogInterface.OnKeyListener,DialogInterface.OnClickListener,AdapterView.OnItemClickListener{

	private String url;  //加载网页
	private String moban;  //所需加载的模板
	private String title;  //标题
	private int flag;  	 //标记

	private GridView gridView;
	private ArrayList<String[]> arrayList;  //所要加载的数据
	private FenvatroListAdapter fenvatroListAdapter;
	private ProgressDialog progressDialog;  //进度条对话框

	private TextView textView;  //标题文本框
	private Button bt;  //返回按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenvatro_gridview);
		
		// Passing 0 as the color keeps the banner's default background, and the banner goes into
		// the layout's ad slot.
		FenvatroActivity.addAdView(this,(LinearLayout)findViewById(R.id.ad),0);  //加入banner广告

		Intent intent = getIntent();
		this.url = intent.getStringExtra("url");
		this.moban = intent.getStringExtra("moban");
		this.title = intent.getStringExtra("title");
		this.flag = intent.getIntExtra("flag", 0);	
		
		System.out.println("网址："+url);
		System.out.println("模板："+moban);
		System.out.println("标题："+title);
		System.out.println("标记："+flag);
		
		gridView = (GridView) findViewById(R.id.eassaa_gridview);
		
		gridView.setOnItemClickListener(this);

		textView = (TextView) findViewById(R.id.content_text);
		bt = (Button) findViewById(R.id.back);

		textView.setText(title);
		bt.setOnClickListener(this);

		progressDialog = ProgressDialog.show(this, getString(R.string.fenvatro_dialog_title), getString(R.string.fenvatro_load), true);
		progressDialog.setOnKeyListener(this);

		// Created in onCreate, so it runs on the main thread and may touch views, while the worker
		// thread only sends it messages.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {  //消息处理
				case 3:
					// The dialog is already showing from ProgressDialog.show above, so this
					// message just shows it again.
					progressDialog.show();
					break;
				case 4:
					// arrayList is assigned by the worker before message 4 is sent. An empty
					// result cancels the progress dialog and opens a dialog whose button closes
					// the screen.
					if (arrayList.size() == 0) {
						progressDialog.cancel();
						createDialog();
					} else {
						//评参 ViewId
						int ViewsID[] = { R.id.item_title };
						//评参 View在集合中位置（从1开始算）
						int ViewsPostion[] = { 1 };
						//评参模板中图标的 ViewID
						int imgID = R.id.item_img;
						//评参模板中图标的 View在集合中的位置
						int imgPostion = 2;
						// The adapter also receives the grid, along with the row layout and the
						// position arrays built above.
						fenvatroListAdapter = new FenvatroListAdapter(
								Fenvatro_GridView.this, R.layout.item_one_textview_and_img,
								arrayList, imgID, imgPostion, ViewsID,
								ViewsPostion, gridView);

						gridView.setAdapter(fenvatroListAdapter);
						progressDialog.cancel();
					}

					break;
				}
				super.handleMessage(msg);
			}
		};

		// Loading runs off the main thread, and its results reach the views only through the
		// handler's messages.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//更新界面
				Message msg;
				msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);

				//加载数据
				arrayList = GetData.Get_List(url, moban,R.layout.item_one_textview_and_img);

				//更新界面
				msg = new Message();
				msg.what = 4;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	
	@Override
	public void onClick(View v) {
		this.finish();
		
	}

	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			progressDialog.cancel();
			Thread.interrupted();
		}
		// Returning false lets the dialog go on with its normal handling of the key.
		return false;
	}
	
	//创建对话框
	protected void createDialog() {
		// Skips the dialog when the screen is already finishing, for example after back was
		// pressed during loading.
		if (isFinishing()) return;
		AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
		aBuilder.setTitle(R.string.fenvatro_dialog_title);
		aBuilder.setMessage(R.string.fenvatro_loadContent_error);
		// The positive button is routed to onClick(DialogInterface, int), which closes the screen.
		aBuilder.setPositiveButton(R.string.fenvatro_yes, this);  //onClick()这个我们自己用
		aBuilder.create().show();
	
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.finish();		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();  
		intent.setClass(Fenvatro_GridView.this, List_Content.class);
		
		// Element 0 of the tapped row is URL-encoded and appended as the url parameter of a fixed
		// content address. Element 1 becomes the next screen's title.
		intent.putExtra( "url", "http://content.example/html/GetAreaSource?id=b161379198,b161379199,b161379200&removehref=true&removescript=true&url="+URLEncoder.encode(arrayList.get(position)[0]));
		intent.putExtra("title", arrayList.get(position)[1]);
		
		startActivity(intent);
	}

}
