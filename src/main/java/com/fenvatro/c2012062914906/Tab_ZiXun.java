/*
 * Shows eight section buttons above a body area and swaps the body to the chosen section. Each
 * button's listener stores its index in flag and calls showView. showView clears bodyView, starts
 * ZiXun_Tab through the group's LocalActivityManager with that index as the "flag" extra, embeds
 * the returned window's decor view, and gives only the chosen button the tabh background.
 * initMainView must run before showView and before the listeners are set, because both use the
 * fields it fills. The back key needs two presses within two seconds to leave the app.
 */
package com.fenvatro.c2012062914906;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Tab_ZiXun extends ActivityGroup  {
	private LinearLayout one;
	private LinearLayout two;

	private LinearLayout three;
	private LinearLayout four;
	private LinearLayout five;
	private LinearLayout six;
	private LinearLayout seven;
	private LinearLayout eight;
	private LinearLayout bodyView;
	private TextView tabtext;
	/**
	 * Index 0–7 of the section on show; it starts at 0 so the first section loads in onCreate.
	 */
	private int flag = 0;
	/**
	 * Static, so it is shared by all instances of this class; it is true after one back press
	 * until task resets it.
	 */
	private static Boolean isExit = false;
	/**
	 * True while a reset of isExit is pending, so repeated presses post only one delayed task.
	 */
	private static Boolean hasTask = false;
	Handler tExit = new Handler();
	/**
	 * Runs 2000 ms after the first back press and clears both flags, so the next back press counts
	 * as a first press again.
	 */
	Runnable task = new Runnable() {

		@Override
		public void run() {
			isExit = false;
			hasTask = false;
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab);
		tabtext = (TextView)findViewById(R.id.content_text);
		tabtext.setText("齿科资讯");
		// Must come before showView, which uses bodyView and the eight buttons.
		initMainView();
		 showView(flag);
		one.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				flag = 0;
				 showView(flag);
				// Only this listener centres the header text; the first showView call and the
				// other buttons leave its gravity as laid out.
				tabtext.setGravity(Gravity.CENTER);
			}
		});
		two.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				flag = 1;
				showView(flag);
			}
		});
		three.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				flag = 2;
				 showView(flag);
			}
		});
		four.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				flag = 3;
				 showView(flag);
			}
		});
		five.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				flag = 4;
				showView(flag);
			}
		});
		six.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				flag = 5;
				showView(flag);
			}
		});
		seven.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				flag = 6;
				showView(flag);
			}
		});
		eight.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				flag = 7;
				showView(flag);
			}
		});
	}

	public void initMainView() {
		// The buttons are looked up inside the s_tab container, while bodyView is looked up on the
		// whole window.
		LinearLayout tab = (LinearLayout)findViewById(R.id.s_tab);
		bodyView = (LinearLayout)findViewById(R.id.jdyp_body);
		one = (LinearLayout)tab.findViewById(R.id.one);
		two = (LinearLayout)tab.findViewById(R.id.two);
		three = (LinearLayout)tab.findViewById(R.id.three);
		four = (LinearLayout)tab.findViewById(R.id.four);
		five = (LinearLayout)tab.findViewById(R.id.five);
		six = (LinearLayout)tab.findViewById(R.id.six);
		seven = (LinearLayout)tab.findViewById(R.id.seven);
		eight = (LinearLayout)tab.findViewById(R.id.eight);
	}

	/**
	 * The cases differ only in the extra value, the manager id and which button is highlighted.
	 * For flag 2, the body is cleared, ZiXun_Tab is started under id "three" with extra flag=2,
	 * and its decor view is added. Button three then gets tabh and the other seven get tab. Values
	 * outside 0–7 fall to default and change nothing.
	 */
	public void showView(int flag) {
		Intent intent = new Intent();
		switch (flag) {
		case 0:
			// Removing the previous section's view first keeps bodyView holding one section at a
			// time.
			bodyView.removeAllViews();
			intent.setClass(this, ZiXun_Tab.class);
	
			intent.putExtra("flag", 0);
			// Each index uses its own id string, so each section is a separate embedded activity
			// under this group's manager.
			bodyView.addView(getLocalActivityManager().startActivity("one",
					intent).getDecorView());
			one.setBackgroundResource(R.drawable.tabh);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tab);
			six.setBackgroundResource(R.drawable.tab);
			seven.setBackgroundResource(R.drawable.tab);
			eight.setBackgroundResource(R.drawable.tab);
			break;

		case 1:
			bodyView.removeAllViews();
			intent.setClass(this, ZiXun_Tab.class);
			intent.putExtra("flag", 1);
			bodyView.addView(getLocalActivityManager().startActivity("two",
					intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tabh);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tab);
			six.setBackgroundResource(R.drawable.tab);
			seven.setBackgroundResource(R.drawable.tab);
			eight.setBackgroundResource(R.drawable.tab);
			
			break;
		case 2:
			bodyView.removeAllViews();
			intent.setClass(this, ZiXun_Tab.class);
			intent.putExtra("flag", 2);
			bodyView.addView(getLocalActivityManager().startActivity("three",
					intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tabh);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tab);
			six.setBackgroundResource(R.drawable.tab);
			seven.setBackgroundResource(R.drawable.tab);
			eight.setBackgroundResource(R.drawable.tab);
			
			break;
		case 3:
			bodyView.removeAllViews();
			intent.setClass(this, ZiXun_Tab.class);
			intent.putExtra("flag", 3);
			bodyView.addView(getLocalActivityManager().startActivity("four",
					intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tabh);
			five.setBackgroundResource(R.drawable.tab);
			six.setBackgroundResource(R.drawable.tab);
			seven.setBackgroundResource(R.drawable.tab);
			eight.setBackgroundResource(R.drawable.tab);
			
			break;
		case 4:
			bodyView.removeAllViews();
			intent.setClass(this, ZiXun_Tab.class);
			intent.putExtra("flag", 4);
			bodyView.addView(getLocalActivityManager().startActivity("five",
					intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tabh);
			six.setBackgroundResource(R.drawable.tab);
			seven.setBackgroundResource(R.drawable.tab);
			eight.setBackgroundResource(R.drawable.tab);
			
			break;
		case 5:
			bodyView.removeAllViews();
			intent.setClass(this, ZiXun_Tab.class);
			intent.putExtra("flag", 5);
			bodyView.addView(getLocalActivityManager().startActivity("six",
					intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tab);
			six.setBackgroundResource(R.drawable.tabh);
			seven.setBackgroundResource(R.drawable.tab);
			eight.setBackgroundResource(R.drawable.tab);
			
			break;
		case 6:
			bodyView.removeAllViews();
			intent.setClass(this, ZiXun_Tab.class);
			intent.putExtra("flag", 6);
			bodyView.addView(getLocalActivityManager().startActivity("senven",
					intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tab);
			six.setBackgroundResource(R.drawable.tab);
			seven.setBackgroundResource(R.drawable.tabh);
			eight.setBackgroundResource(R.drawable.tab);
			
			break;
		case 7:
			bodyView.removeAllViews();
			intent.setClass(this, ZiXun_Tab.class);
			intent.putExtra("flag", 7);
			bodyView.addView(getLocalActivityManager().startActivity("eight",
					intent).getDecorView());
			one.setBackgroundResource(R.drawable.tab);
			two.setBackgroundResource(R.drawable.tab);
			three.setBackgroundResource(R.drawable.tab);
			four.setBackgroundResource(R.drawable.tab);
			five.setBackgroundResource(R.drawable.tab);
			six.setBackgroundResource(R.drawable.tab);
			seven.setBackgroundResource(R.drawable.tab);
			eight.setBackgroundResource(R.drawable.tabh);
			
			break;
		default:
			break;
		}
	}

	// 重写onKeyDown
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			System.out.println("TabHost_Index.java onKeyDown");

			// On the first press, isExit is set, the prompt is shown and the reset is scheduled.
			// On a second press while isExit is still true, the home screen is launched in a new
			// task and the process ends with System.exit(0).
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
			// The menu key opens the options menu directly.
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				openOptionsMenu();
			}
			// Back and menu are always reported as handled; other keys get the default handling.
			return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
		}

}
