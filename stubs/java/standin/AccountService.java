// Stand-in for the account web service behind BuildConfig.ACCOUNT_URL, which cannot be had here: a
// small HTTP server on localhost serving the calls the app makes, with the systems of a data file
// (stubs/systems.xml). Phones, email names and schedules posted while it runs are kept in memory.
// Usage: java standin.AccountService <systems.xml> <port>
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AccountService {

	private final Document systems;
	private final Map<String, String> schedules = new HashMap<String, String>();

	AccountService(File data) throws Exception {
		systems = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data);
	}

	public static void main(String[] args) throws Exception {
		final AccountService service = new AccountService(new File(args[0]));
		HttpServer server = HttpServer.create(
				new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
		server.createContext("/systems/", exchange -> {
			try {
				service.handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", e.toString());
			}
		});
		server.start();
		System.out.println("account service on port " + args[1]);
	}

	/** /systems/{id}[/mobiles|/email|/devices/{device}/schedules] */
	private synchronized void handle(HttpExchange exchange) throws Exception {
		String[] path = exchange.getRequestURI().getPath().split("/");
		boolean post = exchange.getRequestMethod().equals("POST");
		String body = post ? read(exchange.getRequestBody()) : "";
		Element system = system(path[2]);
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
		if (system == null) {
			send(exchange, 404, "text/plain", "unknown system");
		} else if (path.length == 3 && !post) {
			send(exchange, 200, "text/xml", xml(system));
		} else if (path.length == 4 && path[3].equals("mobiles") && post) {
			Map<String, String> form = form(body);
			Element site = (Element) system.getElementsByTagName("Site").item(0);
			if (!site.getAttribute("zipcode").equals(form.get("zip"))) {
				send(exchange, 403, "text/plain", "postal code does not match");
				return;
			}
			if (!hasPhone(system, form.get("number"))) {
				Element phone = systems.createElement("Device");
				phone.setAttribute("type", "phone");
				phone.setAttribute("id", form.get("number"));
				system.getElementsByTagName("Mobiles").item(0).appendChild(phone);
			}
			send(exchange, 200, "text/xml", xml(system));
		} else if (path.length == 4 && path[3].equals("email") && post) {
			system.setAttribute("name", form(body).get("email"));
			send(exchange, 200, "text/plain", "ok");
		} else if (path.length == 6 && path[3].equals("devices") && path[5].equals("schedules")) {
			String key = path[2] + "/" + path[4];
			if (post) {
				schedules.put(key, body);
				send(exchange, 200, "application/json", "{\"checksum\":\"" + digest(body) + "\"}");
			} else {
				String list = schedules.get(key);
				send(exchange, 200, "application/json", list == null ? "[]" : list);
			}
		} else {
			send(exchange, 404, "text/plain", "no such call");
		}
	}

	private Element system(String id) {
		return byId(systems.getElementsByTagName("System"), id);
	}

	private static boolean hasPhone(Element system, String number) {
		return byId(((Element) system.getElementsByTagName("Mobiles").item(0))
				.getElementsByTagName("Device"), number) != null;
	}

	/** The element of the list whose id attribute is id, or null. */
	private static Element byId(NodeList list, String id) {
		for (int i = 0; i < list.getLength(); i++) {
			if (((Element) list.item(i)).getAttribute("id").equals(id)) {
				return (Element) list.item(i);
			}
		}
		return null;
	}

	/** The system as XML, with its hash over the site's device ids and names. */
	private static String xml(Element system) throws Exception {
		NodeList devices = ((Element) system.getElementsByTagName("Site").item(0))
				.getElementsByTagName("Device");
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < devices.getLength(); i++) {
			Element device = (Element) devices.item(i);
			names.append(device.getAttribute("id")).append('=').append(device.getAttribute("name"))
					.append(';');
		}
		system.setAttribute("hash", digest(names.toString()));
		StringWriter out = new StringWriter();
		javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.transform(new DOMSource(system), new StreamResult(out));
		return out.toString();
	}

	static String digest(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	private static Map<String, String> form(String body) throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		return bytes.toString("UTF-8");
	}

	private static void send(HttpExchange exchange, int code, String type, String text)
			throws java.io.IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
