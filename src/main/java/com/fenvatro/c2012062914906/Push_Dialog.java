/*
 * Shows the text from the launching intent's "content" extra in an untitled window with two
 * choices: btp1 opens TabHostActivity and closes this window, while btp2 only closes it.
 */
package com.fenvatro.c2012062914906;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class Push_Dialog extends Activity{
	Activity activity;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.push_notification);
	    String content=getIntent().getStringExtra("content");
	    TextView textView=(TextView) findViewById(R.id.text123);
	    textView.setText(content);
	   Button bt1=(Button) findViewById(R.id.btp1);
	   bt1.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();	
			intent.setClass(Push_Dialog.this, TabHostActivity.class);
			startActivity(intent);
			// Finishing after the launch keeps this prompt off the back stack, so Back from the
			// tab screen does not return to it.
			finish();
		}
	});
	   Button bt2=(Button) findViewById(R.id.btp2);
	   bt2.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	   
	}
}
