package com.nd.dianjin;

import android.app.Activity;
import android.view.View;

import com.nd.dianjin.utility.BannerColorConfig;

/**
 * Stand-in for the DianJin SDK's banner: a plain view in the configured background colour.
 */
public class OfferBanner extends View {
	public enum AnimationType { ANIMATION_PUSHLEFT }

	public OfferBanner(Activity activity, int interval, AnimationType animationType, BannerColorConfig config) {
		super(activity);
		setBackgroundColor(config.getBackgroundColor());
		setMinimumHeight(50);
	}
}
