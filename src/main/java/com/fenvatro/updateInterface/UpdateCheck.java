/*
 * Checks for a newer release on a worker thread and answers on the thread that built the object.
 * check fetches the version text, splits it on whitespace and posts show to the handler. show
 * parses the first token as the latest version code and the second as the download address,
 * compares the code with the installed versionCode and offers the download in a dialog. inStart
 * and inMenu differ only in whether a failure or an up-to-date result gets a toast.
 */
package com.fenvatro.updateInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.fenvatro.c2012062914906.R;
import com.fenvatro.getdata.GetData;

/**
 * Reads the latest published version from the update server, as plain text: the version code on
 * the first line and the download URL on the second. A newer one than the app's versionCode is
 * offered in a dialog whose yes opens the download URL.
 */
public class UpdateCheck {
	private static final String URL = "http://update.example/c2012062914906/version.txt";
	private Activity activity;
	/**
	 * Built with the object, so it posts to the looper of the constructing thread; that thread
	 * needs a looper, and the UI thread lets show open dialogs and toasts.
	 */
	private Handler handler = new Handler();

	public UpdateCheck(Activity activity) {
		this.activity = activity;
	}

	/** Says nothing unless a newer version is published. */
	public void inStart() {
		check(false);
	}

	/** Also says that the app is up to date, or that the check failed. */
	public void inMenu() {
		check(true);
	}

	private void check(final boolean tell) {
		new Thread() {
			@Override
			public void run() {
				// Splitting on any whitespace run turns a version line such as 12 and an address
				// line into tokens 0 and 1, whatever line breaks or extra spaces surround them.
				final String[] lines = GetData.getContent(URL).trim().split("\\s+");
				handler.post(new Runnable() {
					@Override
					public void run() {
						show(lines, tell);
					}
				});
			}
		}.start();
	}

	private void show(String[] lines, boolean tell) {
		int latest, current;
		final String download;
		// A non-numeric first token, fewer than two tokens or missing package info all land in the
		// catch; an empty reply, for example, splits into one empty token, so parseInt throws.
		try {
			latest = Integer.parseInt(lines[0]);
			download = lines[1];
			current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			if (tell) {
				Toast.makeText(activity, "检测更新失败", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// Equal codes count as up to date; only a strictly greater published code offers the
		// download.
		if (latest > current) {
			new AlertDialog.Builder(activity).setTitle(R.string.fenvatro_dialog_title).setMessage("发现新版本，是否更新？")
					.setPositiveButton(R.string.fenvatro_yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(download)));
						}
					}).setNegativeButton(R.string.fenvatro_cancel, null).show();
		} else if (tell) {
			Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}
}
