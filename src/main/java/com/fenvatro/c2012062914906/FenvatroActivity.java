/*
 * Base screen that the other screens extend. On creation it registers itself in a shared screen
 * list. Only the screen whose simple class name equals the MainActivityName string resource reads
 * the ad and update switches into static fields, initializes the ad platform and starts an update
 * check. Those static flags then decide which menu entries each screen shows and whether addAdView
 * adds a banner, so they keep their defaults until the main screen has been created. The exit
 * entry goes through the nested holder, which finishes the registered screens and ends the
 * process.
 */
package com.fenvatro.c2012062914906;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvatro.updateInterface.UpdateCheck;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.utility.BannerColorConfig;
import com.nd.dianjin.webservice.WebServiceListener;

import java.util.LinkedList;
import java.util.List;

public class FenvatroActivity extends Activity{
	/**
	 * This is compared with getClass().getSimpleName(), so the resource must hold a bare class
	 * name such as Fenvatro_GridView, without the package.
	 */
	private static String MainActivityName;  //设置主界面名称
	/**
	 * These flags are static so other screens and the static addAdView see what the main screen
	 * set. They stay false until the main screen's onCreate runs.
	 */
	private static Boolean OPEN_AD = false;  //是否开启广告功能
	private static int AD_APPID;  //广告平台AppID
	private static String AD_APPKEY;  //广告平台AppKey
	private static Boolean OPEN_UPDATE = false;  //是否开启自动更新
	private static UpdateCheck updateCheck;  //更新类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//加入到管理界面列表
		MyApplication.getInstance().addActivity(this);

		//获取主布局资源文件R.string设置的值
		MainActivityName = getResources().getString(R.string.MainActivityName);

		//判断是否是主布局界面，是的话就执行一些功能代码
		if (this.getClass().getSimpleName().equals(MainActivityName)) {
			
			//从资源文件R.string中获取相关参数的功能值
			OPEN_AD = Boolean.valueOf(getResources().getString(R.string.OPEN_AD));
			// Integer.valueOf throws NumberFormatException when the resource is not a decimal
			// integer, which aborts the main screen's onCreate; the Boolean.valueOf calls give
			// true only for "true" in any case and false for any other text.
			AD_APPID = Integer.valueOf(getResources().getString(R.string.AD_APPID));
			AD_APPKEY = getResources().getString(R.string.AD_APPKEY);
			OPEN_UPDATE = Boolean.valueOf(getResources().getString(R.string.OPEN_UPDATE));
			
			//初始化广告平台
			if(OPEN_AD){
				DianJinPlatform.initialize(this, AD_APPID, AD_APPKEY);  //初始化
				
				//回调监听
				DianJinPlatform.setAppActivatedListener(new AppActivatedListener(){

					@Override
					public void onAppActivatedResponse(int statusCode, Float balance) {  //参数1：状态码；参数2：余额
						// Status 7 shows the reported balance, 8 shows a zero reward, and any
						// other code shows an error text; the outer screen is the toast's context.
						switch(statusCode){
						case 7:
							Toast.makeText(FenvatroActivity.this, "奖励M币:"+balance, Toast.LENGTH_SHORT).show();
					        break;

					    case 8:
					    	 Toast.makeText(FenvatroActivity.this, "奖励M币:0", Toast.LENGTH_SHORT).show();
					    	 break;

					    default:
					    	 Toast.makeText(FenvatroActivity.this, "奖励M币:ERROR", Toast.LENGTH_SHORT).show();
					    	 break;
						}
					}
				});
			}
			
			//初始化更新功能
			if(OPEN_UPDATE){
				updateCheck = new UpdateCheck(this);
				updateCheck.inStart();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the entry that onCreate added, so exit() only finishes screens that are still
		// alive.
		MyApplication.getInstance().activityList.remove(this);
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item ids 1 to 4 match the cases in onOptionsItemSelected; only the exit item is added
		// regardless of the flags.
		if(OPEN_AD){
			menu.add(0,1,1, "M币查询").setIcon(android.R.drawable.ic_menu_search);
			menu.add(0,2,2, "免费M币").setIcon(android.R.drawable.ic_menu_share);
		}
		if(OPEN_UPDATE){
			menu.add(0,3,3, "检测更新").setIcon(android.R.drawable.ic_menu_upload);
		}
		menu.add(0,4,4, "退出").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Ids 1 and 2 can only arrive when OPEN_AD was true as the menu was built, and id 3 only
		// when OPEN_UPDATE was.
		switch (item.getItemId()) {
		case 1:  //M币查询
			DianJinPlatform.getBalance(FenvatroActivity.this, new WebServiceListener<Float>(){  //WebServiceListener是回调函数，Float是返回的余额值类型

				@Override
				public void onResponse(int resultCode, Float balance) {
					// Result 0 shows the balance, -1 shows a failure text, and any other code is
					// shown as it is.
					switch(resultCode){
					case 0:
						Toast.makeText(FenvatroActivity.this, "当前余额："+balance, Toast.LENGTH_SHORT).show();
						break;
					case -1:
						Toast.makeText(FenvatroActivity.this, "获取余额失败", Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(FenvatroActivity.this, "未知错误，错误码为:" + resultCode, Toast.LENGTH_SHORT).show();					
					}					
				}
			});
			break;
		case 2:  //免费M币
			DianJinPlatform.showOfferWall(FenvatroActivity.this, DianJinPlatform.Oriention.SENSOR);
            break;
		case 3:  //检测更新
			// A fresh UpdateCheck replaces the static one on each tap; inMenu is used here, while
			// inStart runs at main-screen creation.
			updateCheck = new UpdateCheck(this);
			updateCheck.inMenu();
			break;
		case 4:
			MyApplication.getInstance().exit();
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Static so any screen can call it; it does nothing while OPEN_AD is false. A color of 0 keeps
	 * the banner's default background. When layout is null, the banner is added over the screen's
	 * content, pinned to the bottom.
	 */
	public static void addAdView(Activity activity,LinearLayout layout, int color){
		if(OPEN_AD){
			BannerColorConfig bannerColorConfig = new BannerColorConfig();

			if(color != 0){
				bannerColorConfig.setBackgroundColor(color);
			}
	 		
	        bannerColorConfig.setDetailColor(Color.WHITE);
			bannerColorConfig.setNameColor(Color.WHITE);
			bannerColorConfig.setRewardColor(Color.WHITE);
	 		
			OfferBanner offerBanner = new OfferBanner(activity,5000,OfferBanner.AnimationType.ANIMATION_PUSHLEFT,bannerColorConfig);
	 		
	         FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
	         layoutParams.gravity = Gravity.BOTTOM ;
			
	         if(layout!=null){
	        	 layout.addView(offerBanner, layoutParams);
	         }else{
	        	 activity.addContentView(offerBanner, layoutParams);
	         }
		}
	}
	
	private static class MyApplication extends Application {
		
		/**
		 * Screens are added when created and removed when destroyed; exit() finishes the rest.
		 */
		private List<Activity> activityList = new LinkedList<Activity>();  
		private static MyApplication instance;
		
		public MyApplication(){
			
		}
		
		/**
		 * The first call creates the instance and later calls return it, so all screens share one
		 * activity list.
		 */
		public static MyApplication getInstance() {  
	        if (null == instance) {  
	            instance = new MyApplication();  
	        }  
	        return instance;  
	    }  
		
		public void addActivity(Activity activity) {  
	        activityList.add(activity); 
	    }  
		  
		/**
		 * Destroys the ad platform only if it was enabled, finishes each registered screen, then
		 * System.exit(0) ends the process.
		 */
		public void exit() {
			if(OPEN_AD){
				DianJinPlatform.destroy();  //结束广告平台
			}
			for (Activity activity : activityList) {  
	            activity.finish();  
	        }
	        System.exit(0);  
	    }  
	}
	
}
