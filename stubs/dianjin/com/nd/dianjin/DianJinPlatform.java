package com.nd.dianjin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.webservice.WebServiceListener;

/**
 * Stand-in for the DianJin ad platform SDK (not served): it answers as a platform where nothing
 * was earned.
 */
public class DianJinPlatform {
	public enum Oriention { SENSOR }

	public static void initialize(Activity activity, int appId, String appKey) {
	}

	/** Answers at once with code 8: activated, no reward. */
	public static void setAppActivatedListener(AppActivatedListener listener) {
		listener.onAppActivatedResponse(8, 0f);
	}

	/** Answers code 0 with a balance of 0. */
	public static void getBalance(Context context, WebServiceListener<Float> listener) {
		listener.onResponse(0, 0f);
	}

	/** An offer wall with no offers. */
	public static void showOfferWall(Context context, Oriention oriention) {
		new AlertDialog.Builder(context).setTitle("免费M币").setMessage("暂无任务").show();
	}

	public static void destroy() {
	}
}
