package com.nd.dianjin.listener;

/** Stand-in for the DianJin SDK's activation callback. */
public interface AppActivatedListener {
	void onAppActivatedResponse(int statusCode, Float balance);
}
