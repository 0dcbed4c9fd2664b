/*
 * Shows the device's latitude and longitude as text once a fix is known. onCreate picks a
 * provider, GPS before network, and then either passes the last known fix straight to
 * onLocationChanged or shows a waiting text and subscribes this activity for updates.
 * onLocationChanged hides the progress bar and writes both coordinates; onDestroy unsubscribes.
 * With neither provider enabled it hides the progress bar, asks for location to be turned on and
 * never subscribes.
 */
package com.fenvatro.LBS;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvatro.c2012062914906.FenvatroActivity;
import com.fenvatro.c2012062914906.R;

/**
 * The location-based service's main screen: shows the device's current location, from GPS, else
 * from the network.
 */
public class LBSMainActivity extends FenvatroActivity implements LocationListener {
	private LocationManager locationManager;
	private TextView textView;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylocation_text);
		textView = (TextView) findViewById(R.id.mylocation_text);
		progressBar = (ProgressBar) findViewById(R.id.location_progressbar);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		String provider = null;
		// Network is used only when GPS is off; the enabled check is made once, at creation.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
		} else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
		}
		if (provider == null) {
			progressBar.setVisibility(View.GONE);
			textView.setText("无法获取当前位置，请开启定位服务");
			return;
		}
		// A cached fix is shown at once; without one the progress bar stays visible until the
		// first update arrives.
		Location location = locationManager.getLastKnownLocation(provider);
		if (location == null) {
			textView.setText("正在定位…");
			// Zero minimum time and zero minimum distance ask for every update, and each one
			// rewrites the whole text.
			locationManager.requestLocationUpdates(provider, 0, 0, this);
		} else {
			onLocationChanged(location);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		progressBar.setVisibility(View.GONE);
		textView.setText("当前位置\n纬度：" + location.getLatitude() + "\n经度：" + location.getLongitude());
	}

	@Override
	protected void onDestroy() {
		// Runs on every path, including the one where no provider was found and nothing was
		// requested.
		locationManager.removeUpdates(this);
		super.onDestroy();
	}
}
