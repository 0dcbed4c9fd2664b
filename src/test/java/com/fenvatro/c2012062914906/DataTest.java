/*
 * Checks the data layer against the stored pages. GetData.Get_List is run with one template for
 * several item layouts, and DateSource is checked on pages in two encodings and on fetches that
 * fail.
 */
package com.fenvatro.c2012062914906;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvatro.getdata.DateSource;
import com.fenvatro.getdata.GetData;

import org.junit.Test;

import java.util.ArrayList;

public class DataTest extends AppOnDevice {
	@Test
	public void getListCutsRowsByTheTemplateAndKeepsEachLayoutsColumns() {
		String url = "http://pages.example/html/GetAreaSource?id=c162691837,TD_1_TR_0_TBODY_0_TABLE_0_DIV_2_b162691834&url=http%3a%2f%2fwww.clinic.example%2fchannel%2f15044426";
		String moban = "<T&need;>&need;<SPAN><A href=\"&need;\">&need;</A>";
		// R.layout.main is no row layout and is expected to give no rows; for the others the
		// column count follows the layout, not the template's four &need;s, for example two for
		// one text and three for one text with an image.
		int[] layouts = { R.layout.item_one_textview, R.layout.item_two_textview, R.layout.item_one_textview_and_img,
				R.layout.item_three_textview, R.layout.item_two_textview_and_img, R.layout.main };
		int[] columns = { 2, 3, 3, 4, 4, 0 };
		for (int i = 0; i < layouts.length; i++) {
			ArrayList<String[]> rows = GetData.Get_List(url, moban, layouts[i]);
			// Every row layout yields the same two matches; only the row width changes.
			assertEquals(columns[i] == 0 ? 0 : 2, rows.size());
			for (String[] row : rows) {
				assertEquals(columns[i], row.length);
			}
		}
		// The second row holds the template's columns in order: the rest of the tag after <T, the
		// empty text before <SPAN, the href and the link text.
		assertArrayEquals(new String[] { "d", "", "http://www.clinic.example/news/2.html", "资讯2" },
				GetData.Get_List(url, moban, R.layout.item_three_textview).get(1));
	}

	@Test
	public void dateSourceDecodesUtf8AndGbkPagesAndAFailedFetchGivesNothing() {
		DateSource source = new DateSource();
		assertTrue(source.webPageContent(source.httpRequest("http://www.clinic.example/news/1.html")).contains("种植牙新技术"));
		assertTrue(source.webPageContent(source.httpRequest("http://www.gbk.example/index.html")).contains("<p>口腔</p>"));
		// A missing page and an address that cannot be parsed both read as "".
		assertEquals("", source.webPageContent(source.httpRequest("http://www.clinic.example/news/none.html")));
		assertEquals("", source.webPageContent(source.httpRequest("no address")));
	}
}
