package webproxy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the web servers the app calls (the content proxy's GetAreaSource, the thumbnail
 * helper, the photo, update and push servers), used as the JVM's HTTP proxy. Each request is
 * served from a folder of stored pages named by the requested URL without its scheme (index.html
 * for a name ending in /); GetAreaSource and Thumbnails serve the page named by their url
 * parameter, GetAreaSource cut to the asked elements.
 */
public class WebProxy implements HttpHandler {
	private final File root;

	private WebProxy(File root) {
		this.root = root;
	}

	/** Serves the folder on a free port of this machine and points the JVM's HTTP proxy at it. */
	public static void start(File root) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new WebProxy(root));
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getRawPath(), query = uri.getRawQuery();
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
		}
		boolean area = path.endsWith("/GetAreaSource");
		String name = area || path.endsWith("/Thumbnails") ? String.valueOf(params.get("url")).replaceFirst("^\\w+://", "")
				: uri.getHost() + path + (query == null ? "" : "?" + query);
		File file = new File(root, name.endsWith("/") ? name + "index.html" : name);
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		Matcher meta = Pattern.compile("charset=[\"']?([\\w-]+)", Pattern.CASE_INSENSITIVE)
				.matcher(new String(body, StandardCharsets.ISO_8859_1));
		String charset = meta.find() ? meta.group(1) : "utf-8";
		if (area) {
			body = area(new String(body, charset), params).getBytes(charset);
		}
		String type = URLConnection.guessContentTypeFromName(name);
		type = type == null ? "text/html" : type;
		exchange.getResponseHeaders().set("Content-Type", type.startsWith("text") ? type + "; charset=" + charset : type);
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/**
	 * The elements named by the comma-separated ids, scripts and href attributes removed as asked.
	 * An id such as TD_1_TR_0_b162691834 names its element's id after the path of tags.
	 */
	private static String area(String page, Map<String, String> params) {
		StringBuilder out = new StringBuilder();
		for (String id : params.get("id").split(",")) {
			out.append(element(page, id.replaceFirst("^([A-Za-z]+_\\d+_)*", "")));
		}
		String area = out.toString();
		if ("true".equals(params.get("removescript"))) {
			area = area.replaceAll("(?is)<script.*?</script>", "");
		}
		if ("true".equals(params.get("removehref"))) {
			area = area.replaceAll("(?i)\\s+href=(\"[^\"]*\"|'[^']*'|[^\\s>]*)", "");
		}
		return area;
	}

	/** The element whose id attribute is id, up to its own end tag; "" where no element has it. */
	private static String element(String page, String id) {
		Matcher open = Pattern.compile("<(\\w+)[^>]*\\sid=[\"']?" + Pattern.quote(id) + "[\"'\\s>]",
				Pattern.CASE_INSENSITIVE).matcher(page);
		if (!open.find()) {
			return "";
		}
		Matcher tag = Pattern.compile("<(/?)" + open.group(1) + "[\\s>]", Pattern.CASE_INSENSITIVE).matcher(page);
		tag.region(open.start(), page.length());
		int depth = 0;
		while (tag.find()) {
			depth += tag.group(1).isEmpty() ? 1 : -1;
			if (depth == 0) {
				return page.substring(open.start(), page.indexOf('>', tag.start()) + 1);
			}
		}
		return page.substring(open.start());
	}
}
