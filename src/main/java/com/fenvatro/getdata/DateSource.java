/*
 * Opens HTTP connections and reads a page body into a string. The character set comes from the
 * Content-Type header or, when that gives no clear hint, from charset declarations in the page
 * text. httpRequest only prepares the connection, and webPageContent then performs the request and
 * decoding. Failures are printed rather than thrown.
 */
package com.fenvatro.getdata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DateSource {

	private final static DateSource dateSource = new DateSource();

	/**
	 * Read timeout in milliseconds, used by the one-argument httpRequest.
	 */
	private static final int TIMEOUT = 15000;

	public HttpURLConnection httpRequest(String url) {
		return httpRequest(url, TIMEOUT);
	}

	public HttpURLConnection httpRequest(String url, int timeout) {
		HttpURLConnection huc = null;
		try {
			huc = (HttpURLConnection) new URL(url).openConnection();
			// openConnection does not contact the server, so the request is first made when
			// webPageContent reads the content type.
			huc.setReadTimeout(timeout);
		} catch (MalformedURLException e) {
			System.out.println(dateSource.getClass().getPackage().getName()
					+ ".DateSource.httpRequest异常,请检测URL:" + url + "网络地址是否正常");
		} catch (IOException e) {
			System.out.println(dateSource.getClass().getPackage().getName()
					+ ".DateSource.httpRequest异常,请检测网络连接是否正常");
		}
		return huc;
	}

	public String webPageContent(HttpURLConnection huc) {
		String str = "";
		String encode = "utf-8";
		if (huc == null)
			return "";
		// 创建一个可变长的字节数组
		ByteArrayOutputStream baos = new ByteArrayOutputStream();// 字节数组输出流
		InputStream in = null;
		try {
			if (huc.getContentType() == null || huc.getContentType().trim().equals(""))
				return "";
			// A header naming utf-8 keeps utf-8, and one mentioning gb, such as gbk, maps to gbk.
			// Any other header, including one without a charset, gets gb2312, which marks the
			// unsure case settled below.
			if (huc.getContentType().toLowerCase().indexOf("utf-8") == -1) {
				encode = "gbk";
				if (huc.getContentType().toLowerCase().indexOf("gb") == -1)
					encode = "gb2312";
			}
			in = huc.getInputStream();
			byte[] buf = new byte[1024];
			// 用于保存实际读取的字节数
			int hasRead = 0;
			// 使用循环来读取获得的字节
			while ((hasRead = in.read(buf, 0, buf.length)) != -1) {
				// 将读取的字节流写入字节数组输出流
				baos.write(buf, 0, hasRead);
				baos.flush();
			}
			byte[] data = baos.toByteArray();
			str = new String(data, encode);
			// In the unsure case the page text decides, matching lowercase only. Without
			// charset=utf-8 it uses gbk, and with utf-8 but no charset=gb it uses utf-8. When both
			// appear and charset=gb comes first, such as at 40 against 120, it uses gbk; otherwise
			// the gb2312 text is kept.
			if (encode.equals("gb2312")) {
				int str_utf = str.indexOf("charset=utf-8");
				int str_gb = str.indexOf("charset=gb");
				if (str_utf == -1) {
					encode = "gbk";
					str = new String(data, encode);
				} else if (str_gb == -1) {
					encode = "utf-8";
					str = new String(data, encode);
				} else if (str_utf > str_gb) {
					encode = "gbk";
					str = new String(data, encode);
				}
			}

		} catch (IOException e) {
			System.out.println(dateSource.getClass().getPackage().getName()
					+ ".DateSource.webPageContent异常,请检测网络连接是否正常");
		} catch (Exception e) {
			System.out.println(dateSource.getClass().getPackage().getName()
					+ ".DateSource.webPageContent异常,请检测网络连接是否正常-------");
			e.printStackTrace();

		} finally {
			try {
				if (baos != null) {// 关闭ByteArrayOutputStream流
					baos.close();
				}
				if (in != null) { // 关闭InputStream输入流
					in.close();
				}
			} catch (IOException e) {
				System.out.println(dateSource.getClass().getPackage().getName()
						+ ".DateSource.webPageContent异常,关闭流出错");
			}
		}
		return str;
	}

	public InputStream getInputStream(HttpURLConnection huc) throws IOException {
		return huc.getInputStream();
	}

	/**
	 * Fetches one sample page and discards the text, running the request and decoding path once.
	 */
	public static void main(String args[]) {
		String url = "http://www.company.example/about/news/201202/201203/61359.html";

		DateSource d = new DateSource();
		d.webPageContent(d.httpRequest(url));
	}

}
