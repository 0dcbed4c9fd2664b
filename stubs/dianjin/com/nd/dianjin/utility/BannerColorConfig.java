package com.nd.dianjin.utility;

import android.graphics.Color;

/**
 * Stand-in for the DianJin SDK's banner colours. The plain banner shows no text, so only its
 * background colour is kept.
 */
public class BannerColorConfig {
	private int backgroundColor = Color.DKGRAY;

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setDetailColor(int color) {
	}

	public void setNameColor(int color) {
	}

	public void setRewardColor(int color) {
	}
}
