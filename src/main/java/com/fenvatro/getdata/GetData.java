/*
 * Turns rows that Capture scrapes from a URL with a template string into lists of string arrays
 * shaped for a list-item layout. Get_List and Get_List1 compare the layout resource id with known
 * ones to decide how many columns of each row to keep. getContent returns a page's content as
 * Capture gives it.
 */
package com.fenvatro.getdata;

import com.fenvatro.c2012062914906.R;

import es.capture.Capture;

import java.util.ArrayList;
import java.util.List;

public class GetData {
	
	public static ArrayList<String[]> Get_List(String url, String moban, int item_layout) {
		ArrayList<String[]> arrayList = new ArrayList<String[]>();
		List<String[]> list = new ArrayList<String[]>();
		Capture capture = new Capture();
		try {
			// A failed capture is printed and leaves the empty list, so the caller gets an empty
			// result instead of an exception.
			list = capture.getList(url, moban, 15000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("获取到数据------------->");
		// Each row needs at least as many columns as the chosen layout reads, from two to four. A
		// layout id that matches no branch adds nothing, so every row is dropped.
		for (int i = 0; i < list.size(); i++) {
			if (item_layout == R.layout.item_two_textview) {
				// Removing "amp;" turns "&amp;" into "&" in the title; "&nbsp;" is removed from
				// the third column.
				String[] row = { list.get(i)[0].replaceAll("amp;", ""), list.get(i)[1], list.get(i)[2].replaceAll("&nbsp;", "") };
				System.out.println("GetList中截取数据结果：" + i + "  " + list.get(i)[0] + list.get(i)[1] + list.get(i)[2]);
				arrayList.add(row);
				System.out.println("item_two_textview");
			} else if (item_layout == R.layout.item_one_textview) {
				String[] row = { list.get(i)[0], list.get(i)[1] };
				System.out.println("GetList中截取数据结果：" + i + "  " + list.get(i)[0] + list.get(i)[1]);
				arrayList.add(row);
			} else if (item_layout == R.layout.item_three_textview) {
				String[] row = { list.get(i)[0], list.get(i)[1], list.get(i)[2], list.get(i)[3] };
				System.out.println("GetList中截取数据结果：" + i + "  " + list.get(i)[0] + list.get(i)[1] + list.get(i)[2] + list.get(i)[3]);
				arrayList.add(row);
			} else if (item_layout == R.layout.item_one_textview_and_img) {
				String[] row = { list.get(i)[0], list.get(i)[1], list.get(i)[2] };
				System.out.println("GetList中截取数据结果：" + i + "  " + list.get(i)[0] + list.get(i)[1] + list.get(i)[2]);
				arrayList.add(row);
			} else if (item_layout == R.layout.item_two_textview_and_img
					| item_layout == R.layout.item_two_textview_and_img2) {
				String[] row = { list.get(i)[0], list.get(i)[1], list.get(i)[2], list.get(i)[3] };
				System.out.println("GetList中截取数据结果：" + i + "  " + list.get(i)[0] + list.get(i)[1] + list.get(i)[2] + list.get(i)[3]);
				arrayList.add(row);
			}
		}
		return arrayList;
	}

	public static ArrayList<String[]> Get_List1(String url, String moban, int item_layout) {
		ArrayList<String[]> arrayList = new ArrayList<String[]>();
		Capture capture = new Capture();
		// Any exception from Capture reaches the caller here, unlike Get_List.
		List<String[]> list = capture.getList(url, moban, 15000);
		System.out.println("获取到数据------------->");
		// Steps by two, so only rows 0, 2, 4 and so on are kept, and only for the one-text-view
		// layout.
		for (int i = 0; i < list.size(); i += 2) {
			if (item_layout == R.layout.item_one_textview) {
				String[] row = { list.get(i)[0], list.get(i)[1] };
				System.out.println("GetList中截取数据结果：" + i + "  " + list.get(i)[0] + list.get(i)[1]);
				arrayList.add(row);
			}
		}
		return arrayList;
	}

	/**
	 * Prints the content before returning it unchanged.
	 */
	public static String getContent(String url) {
		Capture capture = new Capture();
		String s = capture.getContent(url);
		System.out.println(s);
		return s;
	}
}
