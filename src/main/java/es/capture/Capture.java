/*
 * Fetches a page through DateSource and turns it into rows. getList replaces each &need; in the
 * template with a lazy group and matches case-insensitively, with dots also matching line breaks.
 * It makes one array per match that holds the groups in order. getContent returns the page text
 * alone.
 */
package es.capture;

import com.fenvatro.getdata.DateSource;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cuts rows out of a web page by a template: each &need; in the template is a captured column, the
 * rest is a regular expression whose tags match in any case and across lines.
 */
public class Capture {
	private DateSource dateSource = new DateSource();

	public List<String[]> getList(String url, String moban, int timeout) {
		String page = dateSource.webPageContent(dateSource.httpRequest(url, timeout));
		// For example, <A href="&need;">&need;</A> becomes two groups, so every row has two
		// strings; the rest of the template keeps its regex meaning.
		Matcher matcher = Pattern.compile(moban.replace("&need;", "(.*?)"),
				Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(page);
		List<String[]> list = new ArrayList<String[]>();
		while (matcher.find()) {
			// groupCount also counts any parenthesized groups written in the template itself, and
			// each of those adds a column.
			String[] row = new String[matcher.groupCount()];
			for (int i = 0; i < row.length; i++) {
				row[i] = matcher.group(i + 1);
			}
			list.add(row);
		}
		return list;
	}

	public String getContent(String url) {
		return dateSource.webPageContent(dateSource.httpRequest(url));
	}
}
