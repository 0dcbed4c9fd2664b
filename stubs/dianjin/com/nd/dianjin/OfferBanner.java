package com.nd.dianjin;

import android.app.Activity;
import android.view.View;

import com.nd.dianjin.utility.BannerColorConfig;

/**
 * Stand-in for the DianJin SDK's banner: a plain view of a banner's height in the configured
 * background colour.
 */
public class OfferBanner extends View {
	public enum AnimationType { ANIMATION_PUSHLEFT }

	public OfferBanner(Activity activity, int interval, AnimationType animationType, BannerColorConfig config) {
		super(activity);
		setBackgroundColor(config.getBackgroundColor());
		setMinimumHeight(50);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getSuggestedMinimumHeight());
	}
}
