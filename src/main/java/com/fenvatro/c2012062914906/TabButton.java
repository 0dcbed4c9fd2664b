/*
 * A tab cell that inflates tab_button_view, stretches it across the row with weight 1 and centred
 * content, and shows the given drawable resource in its image view.
 */
package com.fenvatro.c2012062914906;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class TabButton extends LinearLayout {
	public TabButton(Context context,int ResId) {
		super(context);

		// Inflating with no parent drops the layout root's own parameters, so they are set by hand
		// just below.
		View view = LayoutInflater.from(context).inflate(R.layout.tab_button_view, null);
		LinearLayout.LayoutParams aParams = new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		aParams.weight = 1;
		aParams.gravity = Gravity.CENTER_HORIZONTAL;
		view.setLayoutParams(aParams);
		addView(view);
	
		ImageView iv = (ImageView) view.findViewById(R.id.tab_button_img);
		iv.setImageResource(ResId);

	}

}
