/*
 * Wires the eleven buttons of the main layout to one click handler. The handler builds an intent
 * that carries the button's text as "title" and picks the target by button id. Two buttons open
 * their own screens, and one opens Fenvatro_GridView with a page address and a template. The rest
 * go through list, which targets Fenvatro_ListView and adds a flag number, a page address and a
 * template (moban). In every template each &need; marks one captured column, the same marker that
 * Capture.getList turns into a lazy capture group.
 */
package com.fenvatro.c2012062914906;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The home screen, named by MainActivityName. Each button opens a list screen titled with the
 * button's word.
 */
public class Shchike extends FenvatroActivity implements View.OnClickListener {
	/**
	 * Shared by bt4 and bt8: each DT entry gives two columns, the link's href and then its text.
	 */
	private static final String MOBAN_DT = "<DT.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>";
	// Link, title and image source of each picture entry.
	private static final String MOBAN_IMG = "<LI.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>.*?<IMG.*? src=\"&need;\".*?>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Each id must be in R.layout.main: a missing one gives null here, and setOnClickListener
		// then throws.
		int[] buttons = { R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4, R.id.bt5, R.id.bt6, R.id.bt7, R.id.bt8,
				R.id.bt9, R.id.bt10, R.id.bt11 };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Only the buttons registered in onCreate reach this handler, so the cast holds, and every
		// target, the grid included, gets the title.
		intent.putExtra("title", ((Button) v).getText().toString());
		switch (v.getId()) {
		case R.id.bt1:
			intent.setClass(this, ChiKeYuanDi.class);
			break;
		case R.id.bt2:
			intent.setClass(this, ChiKeZhanHui.class);
			break;
		case R.id.bt3:
			// Two columns per table cell: the href and the text of the link inside the nested
			// DIVs.
			list(intent, 2, "http://content-proxy.example/html/GetAreaSource?id=DIV_0_DIV_1_clinics-list&removehref=false&removescript=false&url=http%3a%2f%2fclinic.fnkq.com%2farea%2f19173%2fpage%2f1%2f",
					"<TD.*?>.*?<DIV.*?>.*?<DIV.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>.*?<DIV.*?>");
			break;
		case R.id.bt4:
			// bt4 and bt8 share a template but keep their own flag numbers, 3 and 7.
			list(intent, 3, "http://content-proxy.example/html/GetAreaSource?id=TABLE_4_DIV_1_c162610066&removehref=false&removescript=false&url=http%3a%2f%2fwww.shckmh.com%2fchannel%2fzhensuo.shtml%3fzwaid%3dall%26province%3d%25E4%25B8%258A%25E6%25B5%25B7%26city%3d%25E4%25B8%258A%25E6%25B5%25B7%25E5%25B8%2582%26pid%3d1280000%26cid%3d1280100%26page%3d1",
					MOBAN_DT);
			break;
		case R.id.bt5:
			// The template walks past four further cells of each row and captures only the link
			// and text of the first cell.
			list(intent, 4, "http://content-proxy.example/html/GetAreaSource?id=TABLE_3_TD_1_TR_2_TBODY_0_TABLE_0_TD_0_TR_0_TBODY_0_TABLE_0_TD_0_TR_0_TBODY_0_TABLE_5_DIV_2_BODY&removehref=false&removescript=false&url=http%3a%2f%2fhaoping.haodf.com%2fkeshi%2fDE4r0u-lSI6BvxbnNDLi77gzwEQVaLf%2fkeshi.htm%3fprov%3dshanghai%26p%3d1",
					"<TR.*?>.*?<TD.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>.*?</TD>.*?<TD.*?>.*?</TD>.*?<TD.*?>.*?</TD>.*?<TD.*?>.*?</TD>.*?<TD.*?>.*?</TD>.*?</TR>");
			break;
		case R.id.bt6:
			// Four columns: the heading link's href and text, the second paragraph after the
			// heading, and the link text in the third paragraph.
			list(intent, 5, "http://content-proxy.example/html/GetAreaSource?id=DIV_5_DIV_1_main&removehref=false&removescript=true&url=http%3a%2f%2fwww.chinamedevice.cn%2fproduct%2f1221%2f1111%2f1.html",
					"<H3.*?>.*?<SPAN.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>.*?</SPAN>.*?<A.*?>.*?</A>.*?</H3>.*?<P.*?>.*?</P>.*?<P.*?>&need;</P>.*?<P.*?>.*?<A.*?>&need;</A>");
			break;
		case R.id.bt7:
			// MOBAN_IMG gives three columns per entry: the href, the title and the image source.
			list(intent, 6, "http://content-proxy.example/html/GetAreaSource?id=DIV_1_products&removehref=false&removescript=false&url=http%3a%2f%2fwww.dental-portal.example%2fproduct%2f15044427",
					MOBAN_IMG);
			break;
		case R.id.bt8:
			list(intent, 7, "http://content-proxy.example/html/GetAreaSource?id=TABLE_4_DIV_1_c162610085&removehref=false&removescript=false&url=http%3a%2f%2fwww.shckmh.com%2fchannel%2fyichi.shtml%3fzwaid%3dall%26province%3d%25E4%25B8%258A%25E6%25B5%25B7%26city%3d%25E4%25B8%258A%25E6%25B5%25B7%25E5%25B8%2582%26pid%3d1280000%26cid%3d1280100%26page%3d1",
					MOBAN_DT);
			break;
		case R.id.bt9:
			// The first paragraph's link is matched but not captured; the second paragraph's link
			// gives the two columns.
			list(intent, 8, "http://content-proxy.example/html/GetAreaSource?id=UL_0_tab6&removehref=false&removescript=false&url=http%3a%2f%2fwww.kqzp.cn%2fjoba%2fci1.asp%3fdid%3d1001%26page%3d1",
					"<LI.*?>.*?<P.*?>.*?<A.*?>.*?</A>.*?</P>.*?<P.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>");
			break;
		case R.id.bt10:
			// The loosest template: every anchor with an href attribute becomes a two-column row.
			list(intent, 11, "http://content-proxy.example/html/GetAreaSource?id=UL_0_DIV_1_c162164037&removehref=false&removescript=false&url=http%3a%2f%2fwww.shckmh.com%2farticlelist%2f1573269%2f1.html",
					"<A.*? href=\"&need;\".*?>&need;</A>");
			break;
		case R.id.bt11:
			// The grid gets no flag, unlike every list target.
			intent.setClass(this, Fenvatro_GridView.class);
			intent.putExtra("url", "http://content.example/html/GetAreaSource?id=DIV_1_photos&removehref=false&removescript=false&url=http%3a%2f%2fwww.dental-portal.example%2fphoto%2f15044428");
			intent.putExtra("moban", MOBAN_IMG);
			break;
		}
		// Runs for every button, after the switch has set the component.
		startActivity(intent);
	}

	/**
	 * Fills the given intent in place, so the title put in by onClick stays on it.
	 */
	private void list(Intent intent, int flag, String url, String moban) {
		intent.setClass(this, Fenvatro_ListView.class);
		intent.putExtra("flag", flag);
		intent.putExtra("url", url);
		intent.putExtra("moban", moban);
	}
}
