package com.nd.dianjin.webservice;

/** Stand-in for the DianJin SDK's web service callback. */
public interface WebServiceListener<T> {
	void onResponse(int resultCode, T result);
}
