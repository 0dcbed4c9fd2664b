/*
 * Hosts a five-tab screen whose body shows one embedded ChiKeZhanHui_Item activity at a time.
 * onCreate sets the header from the "title" extra, looks up the tab views in initMainView, and
 * shows tab 0. Each tab's click listener stores its index in flag and calls showView, which swaps
 * the body for that child's window and highlights the tab. initMainView must run before showView
 * or any listener, because both use the view fields it sets.
 */
package com.fenvatro.c2012062914906;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChiKeZhanHui extends ActivityGroup implements View.OnClickListener {
	/**
	 * bodyView holds the embedded child's window; one to five are the tab views for indexes 0 to
	 * 4.
	 */
	private LinearLayout bodyView, one, two, three, four, five;
	private Button bt;
	/**
	 * Index of the shown tab, 0 to 4. showView has a parameter with the same name, so that
	 * parameter, not this field, picks its case.
	 */
	private int flag = 0;//flag决定显示哪个子类
	private String title;
	private TextView tabtext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chikezhanhui);
		// 返回的title
		title = getIntent().getStringExtra("title");
		tabtext=(TextView)findViewById(R.id.content_text);
		tabtext.setText(title);
		bt = (Button) findViewById(R.id.back);
		bt.setOnClickListener(this);
		//界面初始化
		initMainView();
		//显示第一个view
		showView(flag);
		//one按钮监听
		one.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				flag=0;
				showView(flag);
				// Only tab 0 sets the header gravity to center; the other tabs leave it unchanged.
				tabtext.setGravity(Gravity.CENTER);
			}
		});
		//two按钮监听
		two.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				flag=1;
				showView(flag);
			}
		});
		//three按钮监听
		three.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				flag=2;
				showView(flag);
			}
		});
		//four按钮监听
		four.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				flag=3;
				showView(flag);
			}
		});
		//five按钮监听
		five.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				flag=4;
				showView(flag);
			}
		});
		
	}
	/**
	 * 界面初始化
	 */
	public void initMainView() {
		// The tab views are looked up inside the s_tab container, while the body is found in the
		// whole layout.
		LinearLayout tab = (LinearLayout) findViewById(R.id.s_tab);
		bodyView = (LinearLayout) findViewById(R.id.jdyp_body);
		one = (LinearLayout) tab.findViewById(R.id.one);
		two = (LinearLayout) tab.findViewById(R.id.two);
		three = (LinearLayout) tab.findViewById(R.id.three);
		four = (LinearLayout) tab.findViewById(R.id.four);
		five = (LinearLayout) tab.findViewById(R.id.five);
	}
	/**
	 * 跟据输入的flag进行切换相应的view
	 * @param flag 要显示的标签序号
	 */
	public void showView(int flag) {
		// Each case clears the body and starts ChiKeZhanHui_Item with the tab index as its "flag"
		// extra, under that tab's own id ("one" to "five") in the local activity manager. It adds
		// the child's decor view to the body and gives the chosen tab the tabh background and the
		// others tab. For example, flag 2 starts id "three" with flag 2 and highlights three. A
		// value outside 0 to 4 changes nothing.
		Intent intent = new Intent();
		switch (flag) {
		case 0:
			// Removing the previous child's view first keeps exactly one child window in the body.
			bodyView.removeAllViews();
			//为intent添加一个类
			intent.setClass(ChiKeZhanHui.this, ChiKeZhanHui_Item.class);
			//在intent中添加一个键值对
			intent.putExtra("flag", 0);
			//把intent内容显示到bodyview(LinearLayout)中
			bodyView.addView(getLocalActivityManager().startActivity("one",
					intent).getDecorView());
			//设置相应背景
			one.setBackgroundResource(R.drawable.tabh);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tab);
			break;
		case 1:
			bodyView.removeAllViews();
			intent.setClass(ChiKeZhanHui.this, ChiKeZhanHui_Item.class);
			intent.putExtra("flag", 1);
			bodyView.addView(getLocalActivityManager().startActivity("two",
					intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tabh);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tab);
			break;
		case 2:
			bodyView.removeAllViews();
			intent.setClass(ChiKeZhanHui.this, ChiKeZhanHui_Item.class);
			intent.putExtra("flag", 2);
			bodyView.addView(getLocalActivityManager().startActivity("three",
					intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tabh);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tab);
			break;
		case 3:
			bodyView.removeAllViews();
			intent.setClass(ChiKeZhanHui.this, ChiKeZhanHui_Item.class);
			intent.putExtra("flag", 3);
			bodyView.addView(getLocalActivityManager().startActivity("four",
					intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tabh);
			five.setBackgroundResource(R.drawable.tab);
			break;
		case 4:
			bodyView.removeAllViews();
			intent.setClass(ChiKeZhanHui.this, ChiKeZhanHui_Item.class);
			intent.putExtra("flag", 4);
			bodyView.addView(getLocalActivityManager().startActivity("five",
					intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tabh);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener; the tabs use their own anonymous
		// listeners. Pressing it closes this tab screen.
		finish();
	}
}
