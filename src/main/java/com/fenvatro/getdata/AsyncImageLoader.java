/*
 * Loads drawables from URLs on a background thread and keeps them in a map of soft references
 * keyed by URL. loadDrawable returns a cached image at once while its reference still holds one.
 * Otherwise it returns null and starts a thread that fetches the image, stores it, and posts it
 * through a Handler, so the callback runs on the thread that called loadDrawable.
 */
package com.fenvatro.getdata;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {
	/**
	 * Synchronized because loading threads write while callers read; soft references let the
	 * runtime reclaim images when memory runs low.
	 */
	private Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			// A reference the collector has cleared, or one holding a failed null load, falls
			// through to a fresh download.
			if (softReference.get() != null) {
				return softReference.get();
			}
		}

		final Handler handler = new Handler() {

			@Override

			public void handleMessage(Message message) {

				callback.imageLoaded((Drawable) message.obj, imageUrl);

			}
		};

		new Thread() {

			@Override

			public void run() {

				Drawable drawable = loadImageFromUrl(imageUrl);

				imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				handler.sendMessage(handler.obtainMessage(0, drawable));

			}
		}.start();

		// Null tells the caller the image will arrive later through the callback.
		return null;
	}

	protected Drawable loadImageFromUrl(String imageUrl) {

		Drawable drawable = null;
		try {
			String gifurl = "http://photos.example/psb/sample/a/image";
			InputStream is = new URL(gifurl).openStream();
			drawable = Drawable.createFromStream(is, "src");
			is.close();
		} catch (Exception e) {
		}
		// The image above stays when this one cannot be had.
		try {
			InputStream stream = new URL(imageUrl).openStream();
			drawable = Drawable.createFromStream(stream, "src");
			stream.close();
		} catch (Exception e) {
		}

		return drawable;
	}

	public interface ImageCallback {

		public void imageLoaded(Drawable imageDrawable, String imageUrl);

	}

}
