/*
 * Shows the fixed tab_about layout as the content of the third tab.
 */
package com.fenvatro.c2012062914906;

import android.os.Bundle;

public class Tab_About extends FenvatroActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_about);
	}
}
