package webproxy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the web servers the app calls (the content proxy's GetAreaSource, the thumbnail
 * helper, the photo, update and push servers), used as the JVM's HTTP proxy. Each request is
 * served from a folder of stored pages named by the requested URL without its scheme (index.html
 * for a name ending in /); GetAreaSource and Thumbnails serve the page named by their url
 * parameter: GetAreaSource cut to the asked elements, Thumbnails an image scaled to w and h.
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
		BufferedImage image = path.endsWith("/Thumbnails") ? ImageIO.read(file) : null;
		if (image != null) {
			int w = Integer.parseInt(params.get("w"));
			int h = params.containsKey("h") ? Integer.parseInt(params.get("h")) : image.getHeight() * w / image.getWidth();
			BufferedImage thumbnail = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			thumbnail.createGraphics().drawImage(image, 0, 0, w, h, null);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(thumbnail, "png", out);
			body = out.toByteArray();
			type = "image/png";
		}
		exchange.getResponseHeaders().set("Content-Type", type.startsWith("text") ? type + "; charset=" + charset : type);
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/**
	 * The areas named by the comma-separated ids, after the elements named by removehtml are
	 * removed; inside them the elements of each removecsstohtml class or tag, then scripts and
	 * href attributes, are removed as asked.
	 */
	private static String area(String page, Map<String, String> params) {
		Document doc = Jsoup.parse(page);
		doc.outputSettings().prettyPrint(false);
		List<Element> removed = new ArrayList<Element>();
		for (String path : names(params.get("removehtml"))) {
			removed.add(element(doc, path));
		}
		for (Element element : removed) {
			if (element != null) {
				element.remove();
			}
		}
		StringBuilder out = new StringBuilder();
		for (String id : names(params.get("id"))) {
			Element element = element(doc, id);
			if (element != null) {
				for (String name : names(params.get("removecsstohtml"))) {
					element.select("." + name + ", " + name).remove();
				}
				out.append(element.outerHtml());
			}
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

	private static String[] names(String list) {
		return list == null || list.isEmpty() ? new String[0] : list.split(",");
	}

	/**
	 * The element at a path such as TD_1_TR_0_b162691834: the anchor (the element with that id, or
	 * the first element of that tag), then, read from the right, the N-th child of each TAG_N; null
	 * where there is none.
	 */
	private static Element element(Document doc, String path) {
		Matcher steps = Pattern.compile("^((?:[A-Za-z0-9]+_\\d+_)*)(.+)$").matcher(path);
		steps.find();
		Element element = doc.getElementById(steps.group(2));
		element = element != null ? element : doc.getElementsByTag(steps.group(2)).first();
		String[] step = steps.group(1).split("_");
		for (int i = step.length - 2; element != null && i >= 0; i -= 2) {
			element = element.selectFirst("> " + step[i] + ":nth-of-type(" + (Integer.parseInt(step[i + 1]) + 1) + ")");
		}
		return element;
	}
}
