/*
 * Shows a list of rows scraped from a web page through a content proxy, and lets the user open a
 * row or load a few more pages. onCreate reads the source URL, a match pattern (moban) and a flag
 * from the Intent. It fetches rows with GetData.Get_List on a worker thread and hands them to the
 * UI thread through handler messages, where the flag picks the row layout and the adapter columns.
 * A "更多" footer, once tapped, waits two seconds, fetches extra pages for the same flag on another
 * thread, appends them to arrayList and removes itself. Tapping a row wraps that row's link in a
 * proxy URL and opens List_Content with it and the row title.
 */
package com.fenvatro.c2012062914906;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvatro.adapter.FenvatroListAdapter;
import com.fenvatro.getdata.GetData;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The activity is its own listener for the back button, the loading dialog's keys, the error
 * dialog's button and taps on list rows.
 */
public class Fenvatro_ListView extends FenvatroActivity implements View.OnClickListener, DialogInterface.OnKeyListener, DialogInterface.OnClickListener, AdapterView.OnItemClickListener{

	private ListView listView;
	private Handler handler;
	/**
	 * Rows from the first fetch, later extended by the footer load; element 0 of each row is the
	 * link opened on tap and element 1 is the title. It is written on the worker thread and read
	 * on the UI thread after message 1.
	 */
	private ArrayList<String[]> arrayList;
	private ProgressDialog progressDialog;
	private Button bt;
	private FenvatroListAdapter fenvatroListAdapter;
	/**
	 * url and moban are the source page and pattern passed to GetData.Get_List; the footer load
	 * overwrites them for some flags.
	 */
	private String url,url1,url2,url3,url4,url5;
	private String title,moban;
	private TextView textView;
	/**
	 * Selects the row layout, the adapter columns, the extra pages fetched by "更多" and the detail
	 * URL built on tap; the values handled are 2, 3, 4, 5, 6, 7, 8 and 11.
	 */
	private int flag;
	
	/**
	 * mLastItem and scrollState must both be 0 for a footer tap to start a load.
	 */
	private int mLastItem = 0;
	/**
	 * Scratch list holding one fetched page of the footer load before its rows are copied out.
	 */
	private ArrayList<String[]> arrayList1;
	/**
	 * Created on the UI thread, so runnables posted to it run there; it delays the footer load and
	 * delivers that load's result.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * mLoadLayout is the list footer; mProgressLoadLayout is the spinner and "加载中..." row inside
	 * it, shown only while a footer load runs.
	 */
	private LinearLayout mLoadLayout, mProgressLoadLayout;
	private final ViewGroup.LayoutParams mLayoutParams = 
			new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenvatro_listview);
		
		// ***** 广告栏 代码开始处 *****
		FenvatroActivity.addAdView(Fenvatro_ListView.this,
				((LinearLayout) findViewById(R.id.ad)), 0);
		// ***** 广告栏 代码结束处 *****
		
		Intent intent=getIntent();
		// A missing string extra leaves the field null, and a missing flag defaults to 0.
		url=intent.getStringExtra("url");
		url1=intent.getStringExtra("url1");
		url2=intent.getStringExtra("url2");
		url3=intent.getStringExtra("url3");
		url4=intent.getStringExtra("url4");
		url5=intent.getStringExtra("url5");
		moban=intent.getStringExtra("moban");
		title=intent.getStringExtra("title");
		flag=intent.getIntExtra("flag", 0);

		System.out.println("网址："+url);
		System.out.println("模板："+moban);
		System.out.println("标题："+title);
		System.out.println("标记："+flag);
		
		listView=(ListView) findViewById(R.id.eassaa_listview);
		listView.setOnItemClickListener(this);
		textView=(TextView) findViewById(R.id.content_text);
		bt=(Button) findViewById(R.id.back);
		textView.setText(title);
		bt.setOnClickListener(this);
		
		// The indeterminate dialog is shown at once; message 0 shows it again and message 1
		// cancels it.
		progressDialog=ProgressDialog.show(this,
				getString(R.string.fenvatro_dialog_title),
				getString(R.string.fenvatro_load), true);
		progressDialog.setOnKeyListener(this);

		// The handler is made on the UI thread. The worker sends message 0 before the fetch and
		// message 1 only after arrayList is assigned, so the handler reads the finished list.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					progressDialog.show();
					break;
				case 1:
					// An empty result closes the spinner and shows the error dialog, whose button
					// finishes the activity.
					if(arrayList.size()==0){
						progressDialog.cancel();
						createDialog();
					}else{
						// flag 6 rows show the title from element 1 and an image from element 2;
						// the list view is also handed to the adapter.
						if(flag==6){
				            int textViewsID[] = {R.id.item_title};// 文本框布局ID
				            int textPosition[] = {1};//文本显示初始位置
				            int imgID = R.id.item_img;
				            int imgposition = 2;
				            fenvatroListAdapter = new FenvatroListAdapter(Fenvatro_ListView.this,
									R.layout.item_one_textview_and_img, arrayList,
									imgID,imgposition,textViewsID, textPosition,listView);
				            listView.setAdapter(fenvatroListAdapter);
							progressDialog.cancel();
						}else if(flag==8 | flag==2 | flag==4 | flag==11 |flag==3){
			            	int textViewsID[] = {R.id.item_title};// 文本框布局ID
			            	int textPosition[] = {1};//文本显示初始位置
				            fenvatroListAdapter = new FenvatroListAdapter(Fenvatro_ListView.this,
									R.layout.item_one_textview, arrayList,
									textViewsID,textPosition);
				            listView.setAdapter(fenvatroListAdapter);
							progressDialog.cancel();
						}else if(flag==7){
							int textViewsID[] = {R.id.item_title};// 文本框布局ID
							int textPosition[] = {1};//文本显示初始位置
				            fenvatroListAdapter = new FenvatroListAdapter(Fenvatro_ListView.this,
									R.layout.item_one_textview, arrayList,
									textViewsID,textPosition);
				            listView.setAdapter(fenvatroListAdapter);
							progressDialog.cancel();
						}else if(flag==5){
				            // Four-element rows: elements 1, 2 and 3 go to item_title, item_number
				            // and item_company, while element 0 stays the link used on tap.
				            int[] textViewsID = {R.id.item_title,R.id.item_number,R.id.item_company};// 文本框布局ID
				            fenvatroListAdapter = new FenvatroListAdapter(Fenvatro_ListView.this,
									R.layout.item_three_textview, arrayList,
									textViewsID, new int[]{1,2,3});
				            listView.setAdapter(fenvatroListAdapter);
							progressDialog.cancel();
						}
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		// The fetch runs off the UI thread; the layout id passed for each flag matches the layout
		// that message 1 later uses for the adapter.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg1=new Message();
				msg1.what=0;
				handler.sendMessage(msg1);
				if(flag==8){
					arrayList=GetData.Get_List(url, moban, R.layout.item_one_textview);
				}else if(flag==6){
					arrayList=GetData.Get_List(url, moban, R.layout.item_one_textview_and_img);
				}else if(flag==2 | flag==4 | flag==11 | flag==3){
					arrayList=GetData.Get_List(url, moban, R.layout.item_one_textview);
				}else if(flag==5){
					arrayList=GetData.Get_List(url, moban, R.layout.item_three_textview);
				}else if(flag==7){
					arrayList=GetData.Get_List(url, moban, R.layout.item_one_textview);
				}
				Message msg=new Message();
				msg.what=1;
				handler.sendMessage(msg);
			}
		}).start();
		
		// Builds the footer: a hidden spinner row stacked above the "更多" label.
		mLoadLayout = new LinearLayout(this);// 加载更多LinearLayout
		mLoadLayout.setMinimumHeight(30);// 设置最小高度
		mLoadLayout.setGravity(Gravity.CENTER);// 设置对齐方式
		mLoadLayout.setOrientation(LinearLayout.VERTICAL);// 设置LinearLayout中的控件排列方式
		mLoadLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_list_bg));
		
		mProgressLoadLayout = new LinearLayout(this);// 加载更多LinearLayout
		mProgressLoadLayout.setMinimumHeight(20);// 设置最小高度
		mProgressLoadLayout.setGravity(Gravity.CENTER);// 设置对齐方式
		mProgressLoadLayout.setOrientation(LinearLayout.HORIZONTAL);// 设置LinearLayout中的控件排列方式
		mProgressLoadLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_list_bgh));
		ProgressBar mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);// 进度条圈圈
		mProgressBar.setPadding(0, 0, 30, 0);
		mProgressLoadLayout.addView(mProgressBar, mLayoutParams);
		TextView mTipContent = new TextView(this);// 加载提示
		mTipContent.setText("加载中...");
		mTipContent.setTextColor(Color.BLACK);
		mProgressLoadLayout.addView(mTipContent, mLayoutParams);
		// Hidden until a footer tap starts a load.
		mProgressLoadLayout.setVisibility(View.GONE);//先隐藏进度条
		mLoadLayout.addView(mProgressLoadLayout);
		// This local label shadows the title field textView; the click listener and the posted
		// runnable below refer to this label.
		final TextView textView=new TextView(Fenvatro_ListView.this);
		textView.setText("更多");
		textView.setTextSize(18);
		textView.setPadding(0, 10, 10, 0);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.BLACK);
        mLoadLayout.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
			
				// Both gates are 0 at start. When they hold, the label is swapped for the spinner
				// row, so it cannot be tapped again while loading.
				if (mLastItem == 0 && scrollState == 0) {
					// 开始刷新
					mProgressLoadLayout.setVisibility(View.VISIBLE);
					textView.setVisibility(View.GONE);
					
					// Fetching starts 2000 ms after the tap, on a new thread, so network work
					// stays off the UI thread.
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							// The pages are fetched off the UI thread into this list, whose rows
							// join the shown list on the UI thread once all have come.
							new Thread() {
							@Override
							public void run() {
							// This local list shadows the field and collects all extra pages; the
							// posted runnable reaches the field through Fenvatro_ListView.this.
							final ArrayList<String[]> arrayList = new ArrayList<String[]>();
							if(flag==7){
								// Loads pages 2, 3 and 4.
								for(int i=2;i<5;i++){
									// The page number is appended to the end of the encoded url
									// parameter, so i = 2 makes the proxy URL end in "%3d2"; the
									// loop fetches three pages.
									url="http://content-proxy.example/html/GetAreaSource?id=TABLE_4_DIV_1_c162610085&removehref=false&removescript=false&url=http%3a%2f%2fwww.shckmh.com%2fchannel%2fyichi.shtml%3fzwaid%3dall%26province%3d%25E4%25B8%258A%25E6%25B5%25B7%26city%3d%25E4%25B8%258A%25E6%25B5%25B7%25E5%25B8%2582%26pid%3d1280000%26cid%3d1280100%26page%3d"+i;
									moban="<DT.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>";
									arrayList1=GetData.Get_List(url, moban, R.layout.item_one_textview);
									for(int j=0;j<arrayList1.size();j++){
										// Only the link and the title are kept, matching the
										// one-text layout.
										String[] ss={arrayList1.get(j)[0],arrayList1.get(j)[1]};
										arrayList.add(ss);
									}
								}
							}else if(flag==8){
								// Same three-page loop as flag 7, with another source and pattern.
								for(int i=2;i<5;i++){
									url="http://content-proxy.example/html/GetAreaSource?id=UL_0_tab6&removehref=false&removescript=false&url=http%3a%2f%2fwww.kqzp.cn%2fjoba%2fci1.asp%3fdid%3d1001%26page%3d"+i;
									moban="<LI.*?>.*?<P.*?>.*?<A.*?>.*?</A>.*?</P>.*?<P.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>";
									arrayList1=GetData.Get_List(url, moban, R.layout.item_one_textview);
									for(int j=0;j<arrayList1.size();j++){
										String[] ss={arrayList1.get(j)[0],arrayList1.get(j)[1]};
										arrayList.add(ss);
									}
								}
							}else if(flag==5){
								// flag 5 fetches one fixed extra page and keeps all four elements,
								// so the three-text adapter still finds elements 1 to 3.
								url="http://content-proxy.example/html/GetAreaSource?id=DIV_5_DIV_1_main&removehref=false&removescript=true&url=http%3a%2f%2fwww.chinamedevice.cn%2fproduct%2f1221%2f1111%2f2.html";
								moban="<H3.*?>.*?<SPAN.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>.*?</SPAN>.*?<A.*?>.*?</A>.*?</H3>.*?<P.*?>.*?</P>.*?<P.*?>&need;</P>.*?<P.*?>.*?<A.*?>&need;</A>";
								arrayList1=GetData.Get_List(url, moban, R.layout.item_three_textview);
								for(int j=0;j<arrayList1.size();j++){
									String[] ss={arrayList1.get(j)[0],arrayList1.get(j)[1],arrayList1.get(j)[2],arrayList1.get(j)[3]};
									arrayList.add(ss);
								}
							}else if(flag==2){
								// Like flag 4, flag 2 fetches a single fixed page instead of
								// looping.
								url="http://content-proxy.example/html/GetAreaSource?id=DIV_0_DIV_1_clinics-list&removehref=false&removescript=false&url=http%3a%2f%2fclinic.fnkq.com%2farea%2f19173%2fpage%2f2%2f";
								moban="<TD.*?>.*?<DIV.*?>.*?<DIV.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>.*?<DIV.*?>";
								arrayList1=GetData.Get_List(url, moban, R.layout.item_one_textview);
								for(int i=0;i<arrayList1.size();i++){
									String[] ss={arrayList1.get(i)[0],arrayList1.get(i)[1]};
									arrayList.add(ss);
								}
							}else if(flag==3){
								// Three pages, with the same pattern as flag 7.
								for(int i=2;i<5;i++){
									url="http://content-proxy.example/html/GetAreaSource?id=TABLE_4_DIV_1_c162610066&removehref=false&removescript=false&url=http%3a%2f%2fwww.shckmh.com%2fchannel%2fzhensuo.shtml%3fzwaid%3dall%26province%3d%25E4%25B8%258A%25E6%25B5%25B7%26city%3d%25E4%25B8%258A%25E6%25B5%25B7%25E5%25B8%2582%26pid%3d1280000%26cid%3d1280100%26page%3d"+i;
									moban="<DT.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>";
									arrayList1=GetData.Get_List(url, moban, R.layout.item_one_textview);
									for(int j=0;j<arrayList1.size();j++){
										String[] ss={arrayList1.get(j)[0],arrayList1.get(j)[1]};
										arrayList.add(ss);
									}
								}
							}else if(flag==4){
								url="http://content-proxy.example/html/GetAreaSource?id=TABLE_3_TD_1_TR_2_TBODY_0_TABLE_0_TD_0_TR_0_TBODY_0_TABLE_0_TD_0_TR_0_TBODY_0_TABLE_5_DIV_2_BODY&removehref=false&removescript=false&url=http%3a%2f%2fhaoping.haodf.com%2fkeshi%2fDE4r0u-lSI6BvxbnNDLi77gzwEQVaLf%2fkeshi.htm%3fprov%3dshanghai%26p%3d2";
								moban="<TR.*?>.*?<TD.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>.*?</TD>.*?<TD.*?>.*?</TD>.*?<TD.*?>.*?</TD>.*?<TD.*?>.*?</TD>.*?<TD.*?>.*?</TD>.*?</TR>";
								arrayList1=GetData.Get_List(url, moban, R.layout.item_one_textview);
								for(int i=0;i<arrayList1.size();i++){
									String[] ss={arrayList1.get(i)[0],arrayList1.get(i)[1]};
									arrayList.add(ss);
								}
							}else if(flag==11){
								// Here a local url11 is used, so the url field keeps its value.
								for(int i=2;i<5;i++){
									// The page number goes before ".html", e.g. page 3 gives
									// ".../1573269/3.html".
									String url11="http://content-proxy.example/html/GetAreaSource?id=UL_0_DIV_1_c162164037&removehref=false&removescript=false&url=http%3a%2f%2fwww.shckmh.com%2farticlelist%2f1573269%2f"+i+".html";
									System.out.println("url11"+url11);
									moban="<A.*? href=\"&need;\".*?>&need;</A>";
									arrayList1=GetData.Get_List(url11, moban, R.layout.item_one_textview);
									for(int j=0;j<arrayList1.size();j++){
										String[] ss={arrayList1.get(j)[0],arrayList1.get(j)[1]};
										arrayList.add(ss);
									}
								}
							}
							// The rows join the adapter's list on the UI thread, and only then is
							// the adapter told to redraw.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
							Fenvatro_ListView.this.arrayList.addAll(arrayList);
							fenvatroListAdapter.notifyDataSetChanged();
							// 收起进度条
							mProgressLoadLayout.setVisibility(View.GONE);
							textView.setVisibility(View.VISIBLE);
							// The footer is removed after one load, so "更多" works once per
							// activity.
							listView.removeFooterView(mLoadLayout);
								}
							});
							}
							}.start();
						}
					}, 2000);
				}
			}
		});
		
		// The footer is added in onCreate, before message 1 sets the adapter; older ListView
		// versions accept footers only when they are added before setAdapter.
		listView.addFooterView(mLoadLayout);
	}

	/**
	 * Package-private fields read by the footer tap check together with mLastItem.
	 */
	int visibleItemCount;
	int scrollState;
	
	@Override
	public void onClick(View v) {
		// The back button closes the list.
		finish();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		// Back while loading closes the spinner. Returning false lets the dialog also handle the
		// key itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			progressDialog.cancel();
			Thread.interrupted();
		}
		return false;
	}
	
	protected void createDialog() {
		// No dialog is shown once the activity is finishing, for example after the back button.
		if (isFinishing()) return;
		AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
		aBuilder.setTitle(R.string.fenvatro_dialog_title);
		aBuilder.setMessage(R.string.fenvatro_loadContent_error);
		aBuilder.setPositiveButton(R.string.fenvatro_yes, this);
		aBuilder.create();
		aBuilder.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The error dialog's only button closes it and finishes the activity, since there are no
		// rows to show.
		dialog.dismiss();
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each branch wraps element 0, the link, in a proxy URL naming the detail area, and passes
		// element 1 as the title; the branches differ only in the proxy parameters.
		if(flag==8){
			Intent intent=new Intent();
			intent.setClass(Fenvatro_ListView.this, List_Content.class);
			// position is the tapped row's index in arrayList. The row link is URL-encoded because
			// it is nested as the url query parameter of the proxy request.
			intent.putExtra("url", "http://content-proxy.example/html/GetAreaSource?id=TBODY_0_AutoNumber108&removehref=true&removescript=true&url="+URLEncoder.encode(arrayList.get(position)[0]));
			intent.putExtra("title", arrayList.get(position)[1]);
			startActivity(intent);
		}else if(flag==7){
			Intent intent =new Intent();
			intent.setClass(Fenvatro_ListView.this, List_Content.class);
			intent.putExtra("url", "http://content-proxy.example/html/GetAreaSource?id=b161379192&removecsstohtml=blo_tit&removehref=true&removescript=true&url="+URLEncoder.encode(arrayList.get(position)[0]));
			intent.putExtra("title", arrayList.get(position)[1]);
			startActivity(intent);
		}else if(flag==5){
			Intent intent=new Intent();
			intent.setClass(Fenvatro_ListView.this, List_Content.class);
			intent.putExtra("url", "http://content-proxy.example/html/GetAreaSource?id=right&removehtml=A_1_DT_0_DL_0_main,A_3_DT_0_DL_0_main&removecsstohtml=img&removehref=true&removescript=true&url="+URLEncoder.encode(arrayList.get(position)[0]));
			intent.putExtra("title", arrayList.get(position)[1]);
			startActivity(intent);
		}else if(flag==2){
			Intent intent=new Intent();
			intent.setClass(Fenvatro_ListView.this, List_Content.class);
			intent.putExtra("url", "http://content-proxy.example/html/GetAreaSource?id=DIV_0_DIV_1_clinic-base,TBODY_0_TABLE_0_DIV_2_DIV_1_clinic-base,DIV_0_content2,DIV_1_content2&removehref=true&removescript=true&url="+URLEncoder.encode(arrayList.get(position)[0]));
			intent.putExtra("title", arrayList.get(position)[1]);
			startActivity(intent);
		}else if(flag==4){
			Intent intent=new Intent();
			intent.setClass(Fenvatro_ListView.this, List_Content.class);
			// replaceAll takes a regex whose "." matches any character, so a link ending
			// "/abc.htm" becomes "/abc/jieshao.htm" before it is encoded.
			intent.putExtra("url", "http://content-proxy.example/html/GetAreaSource?id=about_det&removehref=true&removescript=true&url="+URLEncoder.encode(arrayList.get(position)[0].replaceAll(".htm", "/jieshao.htm")));
			intent.putExtra("title", arrayList.get(position)[1]);
			startActivity(intent);
		}else if(flag==3){
			Intent intent=new Intent();
			intent.setClass(Fenvatro_ListView.this, List_Content.class);
			intent.putExtra("url", "http://content-proxy.example/html/GetAreaSource?id=b161379192&removecsstohtml=blo_tit&removehref=true&removescript=true&url="+URLEncoder.encode(arrayList.get(position)[0]));
			intent.putExtra("title", arrayList.get(position)[1]);
			startActivity(intent);
		}else if(flag==11){
			Intent intent=new Intent();
			intent.setClass(Fenvatro_ListView.this, List_Content.class);
			intent.putExtra("url", "http://content-proxy.example/html/GetAreaSource?id=news_details&removehref=true&removescript=true&url="+URLEncoder.encode(arrayList.get(position)[0]));
			intent.putExtra("title", arrayList.get(position)[1]);
			startActivity(intent);
		}
	}
}
