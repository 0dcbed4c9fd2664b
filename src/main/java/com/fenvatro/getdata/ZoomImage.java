/*
 * Builds thumbnail request URLs by appending an image URL, a width and optionally a height to a
 * fixed thumbnail service address.
 */
package com.fenvatro.getdata;

import java.util.List;

public class ZoomImage {
	public List<String> imageZoomUrl(List<String> server_imageUrl, int image_width, int image_height) {
		String URL = "http://Helper.vendor.example/Image/Thumbnails?url=";
		for (int i = 0; i < server_imageUrl.size(); i++) {
			// Rewrites the caller's list in place and returns that same list; width 100 and height
			// 80 give a URL ending in &w=100&h=80.
			server_imageUrl.set(i, URL + server_imageUrl.get(i) + "&w=" + image_width + "&h=" + image_height);
		}
		return server_imageUrl;
	}
	
	public List<String> imageZoomUrl(List<String> server_imageUrl, int width) {
		String URL = "http://Helper.vendor.example/Image/Thumbnails?url=";
		for (int i = 0; i < server_imageUrl.size(); i++) {
			server_imageUrl.set(i, URL + server_imageUrl.get(i) + "&w=" + width);
		}
		return server_imageUrl;
	}
	

	public String imageZoomUrl(String server_imageUrl,int width) {
		String URL = "http://Helper.vendor.example/Image/Thumbnails?url=";
		return URL + server_imageUrl + "&w=" + width;

	}

	public String imageZoomUrl(String server_imageUrl, int width, int height) {
		// Reuses the width-only form and appends the height to it.
		return imageZoomUrl(server_imageUrl, width) + "&h=" + height;
	}
}
