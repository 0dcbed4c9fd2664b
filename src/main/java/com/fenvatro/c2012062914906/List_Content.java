/*
 * Shows one fetched HTML page in a WebView under a title bar, taking the address and title from
 * the launching intent's "url" and "title" extras. onCreate sets up the view, shows a progress
 * dialog and starts a worker thread. The worker fetches the page with GetData.getContent and
 * strips a fixed set of phrases from it. On success it posts contentRunnable through the handler
 * to load the text on the UI thread. On an empty result or any exception it shows an error dialog
 * whose OK button closes the screen.
 */
package com.fenvatro.c2012062914906;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.getdata.GetData;

public class List_Content extends FenvatroActivity implements DialogInterface.OnKeyListener{
	private String url;
	private String title_content,content;
	private ProgressDialog progressDialog;//对话框;
	private WebView webView;
	private TextView tv;//标题文本
	/**
	 * Created with the activity on the main thread, so the runnables it posts run there, where the
	 * WebView may be touched.
	 */
	private Handler handler= new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);   // 窗口提示
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);// 软键盘弹出时平移窗口
		setContentView(R.layout.webpage);
		FenvatroActivity.addAdView(this, (LinearLayout) findViewById(R.id.ad), 0);
		Intent intent=getIntent();
		url=intent.getStringExtra("url");
		title_content=intent.getStringExtra("title");
		System.out.println("获取网址："+url);								
		webView=(WebView) findViewById(R.id.web1);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);// 解析 JavaScrippt			
		webView.getSettings().setSupportZoom(true);// 支持缩放				
		webView.getSettings().setBuiltInZoomControls(true);// 显示缩放按钮																		
		webView.getSettings().setDefaultTextEncodingName("utf-8");// 避免网页中文出现乱码				
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDefaultFontSize(17);		
		// The layout background shows through the page.
		webView.setBackgroundColor(Color.TRANSPARENT);// 透明
		tv=(TextView) findViewById(R.id.content_text);
		tv.setText(title_content);
		Button bt=(Button) findViewById(R.id.back);
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					finish();				
			}
		});
		// Passing true makes the spinner indeterminate; it stays up until the worker or the Back
		// key dismisses it.
		progressDialog=ProgressDialog.show(this, getString(R.string.fenvatro_dialog_title)
				,getString(R.string.fenvatro_loadContent), true);
		progressDialog.setOnKeyListener(this);
		new Thread(){

			@Override
			public void run() {
				
			
			// The worker needs its own looper because createDialog builds and shows an AlertDialog
			// on this thread.
			Looper.prepare();
			try
			{
				
			// If getContent returns null, replaceAll throws NullPointerException and the catch
			// below shows the same error dialog as for an empty page.
			content=GetData.getContent(url)
					.replaceAll("公司周边酒店?|查看该诊所主页|举报该诊所！|详细信息|我来添加/修改此科室介绍", "");
			if (content==null||content.equals(""))	 {
				//如果返回值为空，则弹出提示
				progressDialog.dismiss();
				createDialog();
			}else {
				handler.post(contentRunnable);
				// Quitting before Looper.loop makes that later call return at once, so the thread
				// ends after posting the page.
				Looper.myLooper().quit();
			}
				
				
			}catch(Exception e){
				progressDialog.dismiss();
				createDialog();
			}
			// Reached on every path, so the spinner is gone once the fetch has finished.
			progressDialog.dismiss();
		
				// Blocks this thread, running the error dialog's messages until its looper quits.
				Looper.loop();

			}}.start();
	}
	final Runnable contentRunnable=new Runnable() {
		
		@Override
		public void run() {
			// With a null base URL, relative links in the fetched text are not resolved against
			// the page's own address.
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
			System.out.println("ok");
		}
	};
	private void createDialog() {
		// A finishing activity cannot show a dialog, so the looper is quit here to let the
		// worker's loop end instead of waiting.
		if (isFinishing()) {
			Looper.myLooper().quit();
			return;
		}
		AlertDialog.Builder dBuilder = new AlertDialog.Builder(this)
				.setTitle(R.string.fenvatro_dialog_title)
				.setMessage(R.string.fenvatro_loadContent_error)
				.setPositiveButton(R.string.fenvatro_yes, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
								finish();											
							}
						});

				dBuilder.create();
		
				dBuilder.show().setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// The dialog was this worker thread's last window, so the thread ends with it.
						Looper.myLooper().quit();
					}
				});

	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			progressDialog.dismiss();
			Thread.interrupted();
		}		
		// Returning false leaves Back to the dialog's default handling after the dismiss above.
		return false;
	}
}
