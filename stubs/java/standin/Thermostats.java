// Stand-in for the thermostats of the systems in stubs/systems.xml, which cannot be had here: each
// joins its system's XMPP room under its device id, prints each command it receives, keeps its
// state and answers with its status, as the app's XMPPService and AllureMessageListener expect.
// sync_schedule reads the thermostat's schedules from the account service.
// Usage: java standin.Thermostats <systems.xml> <account service URL>
package standin;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Thermostats {

	public static void main(String[] args) throws Exception {
		Document data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(args[0]));
		NodeList systems = data.getElementsByTagName("System");
		for (int s = 0; s < systems.getLength(); s++) {
			Element system = (Element) systems.item(s);
			Element site = (Element) system.getElementsByTagName("Site").item(0);
			NodeList devices = site.getElementsByTagName("Device");
			for (int d = 0; d < devices.getLength(); d++) {
				Element device = (Element) devices.item(d);
				new Thermostat(system, device.getAttribute("id"), device.getAttribute("name"), args[1])
						.start();
			}
		}
		System.out.println("thermostats joined their rooms");
		Thread.currentThread().join();
	}

	static class Thermostat implements PacketListener {
		private final String systemID;
		private final String id;
		private final String name;
		private final String accountURL;
		private final String domain;
		private final String service;
		private final String user;
		private final String pass;
		private MultiUserChat room;
		private int setpoint = 72;
		private int baseReading = 70;
		private double offset;
		private String controller = "manual";
		private boolean proximity;
		private String fan = "AUTO";
		private String mode = "COOLING";
		private final Map<String, String> mobileSetpoints = new HashMap<String, String>();
		private boolean displayWeather;

		Thermostat(Element system, String id, String name, String accountURL) {
			this.systemID = system.getAttribute("id");
			this.id = id;
			this.name = name;
			this.accountURL = accountURL;
			this.domain = text(system, "Domain");
			this.service = text(system, "Service");
			this.user = text(system, "User");
			this.pass = text(system, "Pass");
		}

		void start() throws Exception {
			ConnectionConfiguration config = new ConnectionConfiguration(domain, 5222, service);
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			config.setRosterLoadedAtLogin(false);
			XMPPConnection connection = new XMPPConnection(config);
			connection.connect();
			connection.login(user, pass, id);
			room = new MultiUserChat(connection, user + "@conference." + service);
			DiscussionHistory history = new DiscussionHistory();
			history.setMaxStanzas(0);
			room.join(id, null, history, 10000);
			room.addMessageListener(this);
		}

		@Override
		public synchronized void processPacket(Packet packet) {
			String body = ((Message) packet).getBody();
			String from = packet.getFrom();
			String sender = from.substring(from.indexOf('/') + 1);
			if (body == null || sender.equals(id)) {
				return;
			}
			try {
				if (body.equals("!sync_system_settings")) {
					System.out.println(id + " <- " + sender + ": " + body);
					report();
				} else if (body.startsWith("!" + id + " ")) {
					System.out.println(id + " <- " + sender + ": " + body);
					apply(body.substring(id.length() + 2), sender);
					report();
				} else if (body.startsWith("{radius=")) {
					System.out.println(id + " <- " + sender + ": " + body);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void apply(String command, String sender) throws Exception {
			String[] words = command.split(" ", 2);
			String argument = words.length > 1 ? words[1] : "";
			if (words[0].equals("setpoint")) {
				setpoint = (int) Math.round(Double.parseDouble(argument));
				controller = "manual from " + sender;
			} else if (words[0].equals("mode")) {
				mode = argument;
			} else if (words[0].equals("fan")) {
				fan = argument;
			} else if (words[0].equals("prox")) {
				proximity = Boolean.parseBoolean(argument);
			} else if (words[0].equals("offset")) {
				offset = Double.parseDouble(argument);
			} else if (words[0].equals("displayWeather")) {
				displayWeather = Boolean.parseBoolean(argument);
			} else if (words[0].equals("setmobilesetpoints")) {
				String[] mobile = argument.split(" ", 2);
				mobileSetpoints.put(mobile[0], mobile[1]);
			} else if (words[0].equals("cancel_schedule")) {
				if (controller.equals("schedule:" + URLDecoder.decode(argument, "UTF-8"))) {
					controller = "manual from " + sender;
				}
			} else if (words[0].equals("sync_schedule")) {
				syncSchedule();
				room.sendMessage(id + " sync_schedule " + argument);
			}
		}

		/** Takes the schedule that is on now, if any, from the account service. */
		private void syncSchedule() throws Exception {
			String json = new String(new URL(accountURL + "/systems/" + systemID + "/devices/" + id
					+ "/schedules").openStream().readAllBytes(), "UTF-8");
			Calendar now = Calendar.getInstance();
			int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
			if (controller.startsWith("schedule:")) {
				controller = "manual";
			}
			Matcher object = Pattern.compile("\\{[^{}]*\\}").matcher(json);
			while (object.find()) {
				Map<String, String> schedule = new HashMap<String, String>();
				Matcher field = Pattern.compile("\"(\\w+)\":\"?([^\",}]*)").matcher(object.group());
				while (field.find()) {
					schedule.put(field.group(1), field.group(2));
				}
				int from = minuteOfDay(schedule, "from");
				int until = minuteOfDay(schedule, "until");
				boolean running = from <= until ? from <= minute && minute < until
						: minute >= from || minute < until;
				if (Boolean.parseBoolean(schedule.get("isOn")) && running) {
					controller = "schedule:" + schedule.get("title");
					setpoint = Integer.parseInt(schedule.get("temp"));
				}
			}
		}

		private static int minuteOfDay(Map<String, String> schedule, String which) {
			int hour = Integer.parseInt(schedule.get(which + "Hour")) % 12;
			if ("PM".equals(schedule.get(which + "Mode"))) {
				hour += 12;
			}
			return hour * 60 + Integer.parseInt(schedule.get(which + "Min"));
		}

		private void report() throws Exception {
			room.sendMessage("{name=" + name + ", id=" + id + ", controller=" + controller
					+ ", setpoint=" + setpoint + "F, ambient=" + Math.round(baseReading + offset)
					+ "F, humidity=45, proximity=" + proximity + ", fan=" + fan + ", hvacmode=" + mode
					+ ", basereading=" + baseReading + "F, offset=" + offset + "}");
		}

		private static String text(Element system, String tag) {
			return system.getElementsByTagName(tag).item(0).getTextContent();
		}
	}
}
