/*
 * Tabbed screen that hosts ChiKeYuanDi_Item inside its own body area through the ActivityGroup's
 * LocalActivityManager, one embedded activity per tab. onCreate sets the layout, puts the "title"
 * extra into the header, wires the back button, fills the tab and body fields in initMainView,
 * shows tab 0, then attaches a listener to each of the ten tabs. A tab click stores its index in
 * flag and calls showView, which clears the body, starts ChiKeYuanDi_Item with that index as the
 * "flag" extra, adds its decor view to the body and highlights only the chosen tab. The back
 * button finishes the screen.
 */
package com.fenvatro.c2012062914906;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 吃客源地页
 * 
 */
public class ChiKeYuanDi extends ActivityGroup implements OnClickListener {
	/**
	 * Header text that shows the title passed in by the caller.
	 */
	private TextView tabtext;
	private Button bt;
	private String title;
	/**
	 * Container for the embedded activity's view; showView keeps exactly one child in it.
	 */
	private LinearLayout bodyView;
	private LinearLayout one;
	private LinearLayout two;
	private LinearLayout three;
	private LinearLayout four;
	private LinearLayout five;
	private LinearLayout six;
	private LinearLayout seven;
	private LinearLayout eight;
	private LinearLayout nine;
	private LinearLayout ten;

	/**
	 * Index of the selected tab, 0 to 9; 0 is shown first, and each tab listener overwrites it
	 * before calling showView.
	 */
	private int flag = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.chikeyuandi);
		//取得上个页面传递过来的标题
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		tabtext = (TextView) findViewById(R.id.content_text);
		tabtext.setText(title);
		bt = (Button) findViewById(R.id.back);
		// The back button uses this activity's own onClick, which finishes the screen.
		bt.setOnClickListener(this);
		// Must run before showView and before the listeners are attached, since both use the
		// fields it fills; calling showView first would dereference null fields.
		initMainView();
		showView(flag);
		// Besides showing tab 0, this listener centers the header text; no other tab changes the
		// gravity, so it stays centered afterwards.
		one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = 0;
				showView(flag);
				tabtext.setGravity(Gravity.CENTER);
			}
		});
		// Each remaining listener follows the same pattern, two through ten mapping to flag 1
		// through 9.
		two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = 1;
				showView(flag);
			}
		});
		three.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = 2;
				showView(flag);
			}
		});
		four.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = 3;
				showView(flag);
			}
		});
		five.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = 4;
				showView(flag);
			}
		});
		six.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = 5;
				showView(flag);
			}
		});
		seven.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = 6;
				showView(flag);
			}
		});
		eight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = 7;
				showView(flag);
			}
		});
		nine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = 8;
				showView(flag);
			}
		});
		ten.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = 9;
				showView(flag);
			}
		});
	}

	/**
	 * 初始化吃客源地界面的控件
	 */
	public void initMainView() {
		// The ten tabs are looked up inside the s_tab container, while the body is looked up in
		// the whole content view.
		LinearLayout tab = (LinearLayout) findViewById(R.id.s_tab);
		bodyView = (LinearLayout) findViewById(R.id.jdyp_body);
		one = (LinearLayout) tab.findViewById(R.id.one);
		two = (LinearLayout) tab.findViewById(R.id.two);
		three = (LinearLayout) tab.findViewById(R.id.three);
		four = (LinearLayout) tab.findViewById(R.id.four);
		five = (LinearLayout) tab.findViewById(R.id.five);
		six = (LinearLayout) tab.findViewById(R.id.six);
		seven = (LinearLayout) tab.findViewById(R.id.seven);
		eight = (LinearLayout) tab.findViewById(R.id.eight);
		nine = (LinearLayout) tab.findViewById(R.id.nine);
		ten = (LinearLayout) tab.findViewById(R.id.ten);
	}

	/**
	 * 显示对应的跳转地址
	 * 
	 * @param flag
	 */
	public void showView(int flag) {
		// One intent serves whichever case runs; only its "flag" extra differs between tabs.
		Intent intent = new Intent();
		// Every case repeats the same steps and differs only in the extra, the id string passed to
		// startActivity and which tab gets the highlighted background. A value outside 0 to 9
		// falls to default and leaves both body and tabs unchanged.
		switch (flag) {
		case 0:
			// The old tab's view is removed first so the body never holds two embedded views at
			// once.
			bodyView.removeAllViews();
			intent.setClass(this, ChiKeYuanDi_Item.class);
			intent.putExtra("flag", 0);
			// Each tab uses its own id string, so the manager keeps a separate record per tab;
			// getDecorView gives the root view of the started activity's window, which is what
			// gets embedded here.
			bodyView.addView(getLocalActivityManager().startActivity("one", intent).getDecorView());
			// tabh marks the selected tab and tab the others; setting all ten each time leaves
			// exactly one highlighted whatever was selected before.
			one.setBackgroundResource(R.drawable.tabh);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tab);
			six.setBackgroundResource(R.drawable.tab);
			seven.setBackgroundResource(R.drawable.tab);
			eight.setBackgroundResource(R.drawable.tab);
			nine.setBackgroundResource(R.drawable.tab);
			ten.setBackgroundResource(R.drawable.tab);
			break;
		case 1:
			bodyView.removeAllViews();
			intent.setClass(this, ChiKeYuanDi_Item.class);
			intent.putExtra("flag", 1);
			bodyView.addView(getLocalActivityManager().startActivity("two", intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tabh);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tab);
			six.setBackgroundResource(R.drawable.tab);
			seven.setBackgroundResource(R.drawable.tab);
			eight.setBackgroundResource(R.drawable.tab);
			nine.setBackgroundResource(R.drawable.tab);
			ten.setBackgroundResource(R.drawable.tab);
			break;
		case 2:
			bodyView.removeAllViews();
			intent.setClass(this, ChiKeYuanDi_Item.class);
			intent.putExtra("flag", 2);
			bodyView.addView(getLocalActivityManager().startActivity("three", intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tabh);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tab);
			six.setBackgroundResource(R.drawable.tab);
			seven.setBackgroundResource(R.drawable.tab);
			eight.setBackgroundResource(R.drawable.tab);
			nine.setBackgroundResource(R.drawable.tab);
			ten.setBackgroundResource(R.drawable.tab);
			break;
		case 3:
			bodyView.removeAllViews();
			intent.setClass(this, ChiKeYuanDi_Item.class);
			intent.putExtra("flag", 3);
			bodyView.addView(getLocalActivityManager().startActivity("four", intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tabh);
			five.setBackgroundResource(R.drawable.tab);
			six.setBackgroundResource(R.drawable.tab);
			seven.setBackgroundResource(R.drawable.tab);
			eight.setBackgroundResource(R.drawable.tab);
			nine.setBackgroundResource(R.drawable.tab);
			ten.setBackgroundResource(R.drawable.tab);
			break;
		case 4:
			bodyView.removeAllViews();
			intent.setClass(this, ChiKeYuanDi_Item.class);
			intent.putExtra("flag", 4);
			bodyView.addView(getLocalActivityManager().startActivity("five", intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tabh);
			six.setBackgroundResource(R.drawable.tab);
			seven.setBackgroundResource(R.drawable.tab);
			eight.setBackgroundResource(R.drawable.tab);
			nine.setBackgroundResource(R.drawable.tab);
			ten.setBackgroundResource(R.drawable.tab);
			break;
		case 5:
			bodyView.removeAllViews();
			intent.setClass(this, ChiKeYuanDi_Item.class);
			intent.putExtra("flag", 5);
			bodyView.addView(getLocalActivityManager().startActivity("six", intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tab);
			six.setBackgroundResource(R.drawable.tabh);
			seven.setBackgroundResource(R.drawable.tab);
			eight.setBackgroundResource(R.drawable.tab);
			nine.setBackgroundResource(R.drawable.tab);
			ten.setBackgroundResource(R.drawable.tab);
			break;
		case 6:
			bodyView.removeAllViews();
			intent.setClass(this, ChiKeYuanDi_Item.class);
			intent.putExtra("flag", 6);
			// The id string for this tab is "senven"; it only needs to differ from the other nine.
			bodyView.addView(getLocalActivityManager().startActivity("senven", intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tab);
			six.setBackgroundResource(R.drawable.tab);
			seven.setBackgroundResource(R.drawable.tabh);
			eight.setBackgroundResource(R.drawable.tab);
			nine.setBackgroundResource(R.drawable.tab);
			ten.setBackgroundResource(R.drawable.tab);
			break;
		case 7:
			bodyView.removeAllViews();
			intent.setClass(this, ChiKeYuanDi_Item.class);
			intent.putExtra("flag", 7);
			bodyView.addView(getLocalActivityManager().startActivity("eight", intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tab);
			six.setBackgroundResource(R.drawable.tab);
			seven.setBackgroundResource(R.drawable.tab);
			eight.setBackgroundResource(R.drawable.tabh);
			nine.setBackgroundResource(R.drawable.tab);
			ten.setBackgroundResource(R.drawable.tab);
			break;
		case 8:
			bodyView.removeAllViews();
			intent.setClass(this, ChiKeYuanDi_Item.class);
			intent.putExtra("flag", 8);
			bodyView.addView(getLocalActivityManager().startActivity("nine", intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tab);
			six.setBackgroundResource(R.drawable.tab);
			seven.setBackgroundResource(R.drawable.tab);
			eight.setBackgroundResource(R.drawable.tab);
			nine.setBackgroundResource(R.drawable.tabh);
			ten.setBackgroundResource(R.drawable.tab);
			break;
		case 9:
			bodyView.removeAllViews();
			intent.setClass(this, ChiKeYuanDi_Item.class);
			intent.putExtra("flag", 9);
			bodyView.addView(getLocalActivityManager().startActivity("ten", intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tab);
			six.setBackgroundResource(R.drawable.tab);
			seven.setBackgroundResource(R.drawable.tab);
			eight.setBackgroundResource(R.drawable.tab);
			nine.setBackgroundResource(R.drawable.tab);
			ten.setBackgroundResource(R.drawable.tabh);
			break;
		// Reached only by a flag outside 0 to 9; nothing is removed, started or highlighted.
		default:
			break;
		}

	}

	// 点击返回按钮触发的事件函数
	@Override
	public void onClick(View v) {
		// Finishing the group closes this whole screen, including the tab view currently embedded
		// in the body.
		this.finish();
	}

}
