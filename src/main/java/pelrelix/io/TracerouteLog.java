package pelrelix.io;

import com.maxmind.geoip.Location;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pelrelix.scan.Traceroute;
import pelrelix.scan.TracerouteHost;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Traceroute test log file characteristics. This class provides static methods
 * for exporting traceroute tests data to a TXT or XML file and importing it
 * from a XML file.
 */
public class TracerouteLog {

	/**
	 * Saves a {@link Traceroute Traceroute} test to a TXT file.
	 * 
	 * @param traceroute {@link Traceroute Traceroute} test that will be saved.
	 * @param filename Name of the file that will be created.
	 * @throws IOException If file cannot be created.
	 */
	public static void saveTXT(Traceroute traceroute, String filename)
			throws IOException {
		FileWriter fw = new FileWriter(filename);
		PrintWriter pw = new PrintWriter(fw);
		// The whole report is built in memory and written in one print call; lines end in CRLF.
		String info = "";
		info += "Target: " + traceroute.getTarget() + "\r\n";
		info += "Target reached: " + (traceroute.isFinished() ? "yes" : "no")
				+ "\r\n";
		info += "Start date: " + traceroute.getStartTime().getTime() + "\r\n\r\n";
		ArrayList hosts = traceroute.getReachedHosts();
		info += "Route:\r\n\r\n";
		for (int i = 0; i < hosts.size(); i++) {
			TracerouteHost host = (TracerouteHost) hosts.get(i);
			String name = "";
			if (host.getHostName() != null)
				name = host.getHostName();
			String address = "None";
			if (host.getHostAddress() != null) {
				address = host.getHostAddress();
				// An empty or missing host name falls back to the address, so a host with neither
				// shows "None ()".
				if (name.isEmpty()) name = address;
			}
			Location location = host.getLocation();
			String country = "Unknown";
			if (location != null && location.countryName != null) {
				country = location.countryName;
			}
			String city = "Unknown";
			if (location != null && location.city != null) {
				city = location.city;
			}
			String lat = "Unknown";
			// Coordinates print as Float text, such as 40.4168, and are shown only when a location
			// exists.
			if (location != null) lat = Float.toString(location.latitude);
			String lon = "Unknown";
			if (location != null) lon = Float.toString(location.longitude);
			String avgTime = "None", maxTime = "None", minTime = "None";
			// -1 marks a time that was never measured and is printed as "None".
			if (host.getAvgTime() != -1)
				avgTime = host.getAvgTime(2);
			if (host.getMaxTime() != -1)
				maxTime = host.getMaxTime(2);
			if (host.getMinTime() != -1)
				minTime = host.getMinTime(2);
			info += host.getHop()
					+ ": "
					+ address
					+ " ("
					+ ((i == (hosts.size() - 1) && traceroute.isFinished()) ? traceroute
							.getTarget() : name) + ")\r\n\r\n" + "\t"
					+ "Average time: " + avgTime + "\r\n" + "\t" + "Max. time: "
					+ maxTime + "\r\n" + "\t" + "Min. time: " + minTime
					+ "\r\n" + "\t" + "Country: " + country + "\r\n" + "\t"
					+ "City: " + city + "\r\n" + "\t" + "Latitude: " + lat
					+ "\r\n" + "\t" + "Longitude: " + lon + "\r\n" + "\t"
					+ "Sent packets: " + host.getSentPackets() + "\r\n" + "\t"
					+ "Lost packets: " + host.getLostPackets() + "\r\n"
					+ "\r\n";
		}
		pw.print(info);
		fw.close();
		pw.close();
	}

	/**
	 * Saves a {@link Traceroute Traceroute} test to a XML file.
	 * Use loadXML to view the contents of the saved file.
	 * 
	 * @param traceroute {@link Traceroute Traceroute} test that will be saved.
	 * @param filename Name of the file that will be created.
	 * @throws IOException If file cannot be created.
	 */
	public static void saveXML(Traceroute traceroute, String filename)
			throws IOException {
		ArrayList hosts = traceroute.getReachedHosts();
		Element root = new Element("pelreLixTracerouteLog");
		Element item = new Element("target");
		item.setText(traceroute.getTarget());
		root.addContent(item);
		item = new Element("targetReached");
		item.setText(traceroute.isFinished() ? "yes" : "no");
		root.addContent(item);
		item = new Element("startDate");
		Date date = traceroute.getStartTime().getTime();
		// This pattern must stay identical to the one loadXML parses with, or reloaded logs lose
		// their start date.
		SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd HH:mm:ss zzz yyyy");
		item.setText(sdf.format(date));
		root.addContent(item);
		for (int i = 0; i < hosts.size(); i++) {
			TracerouteHost host = (TracerouteHost) hosts.get(i);
			// Hops of zero or less are left out of the XML, so loadXML never sees them, while
			// saveTXT still lists them.
			if (host.getHop() <= 0) continue;
			Location location = host.getLocation();
			item = new Element("host");
			if (host.getHostName() != null)
				item.setAttribute("name", host.getHostName());
			else
				item.setAttribute("name", "");
			if (host.getHostAddress() != null)
				item.setAttribute("address", host.getHostAddress());
			else
				item.setAttribute("address", "None");
			// Numbers are stored as decimal text attributes, which loadXML reads back with
			// Integer.parseInt.
			item.setAttribute("hop", Integer.toString(host.getHop()));
			if (host.getAvgTime(2) != null)
				item.setAttribute("avgtime", host.getAvgTime(2));
			else
				item.setAttribute("avgtime", "None");
			if (host.getMaxTime(2) != null)
				item.setAttribute("maxtime", host.getMaxTime(2));
			else
				item.setAttribute("maxtime", "None");
			if (host.getMinTime(2) != null)
				item.setAttribute("mintime", host.getMinTime(2));
			else
				item.setAttribute("mintime", "None");
			item.setAttribute("sentPackets", Integer.toString(host.getSentPackets()));
			item.setAttribute("lostPackets", Integer.toString(host.getLostPackets()));
			if (location != null) {
				if (location.city != null)
					item.setAttribute("city", location.city);
				else
					item.setAttribute("city", "Unknown");
				if (location.countryName != null)
					item.setAttribute("country", location.countryName);
				else
					item.setAttribute("country", "Unknown");
				item.setAttribute("latitude", Float.toString(location.latitude));
				item.setAttribute("longitude", Float.toString(location.longitude));
			} else {
				item.setAttribute("city", "Unknown");
				item.setAttribute("country", "Unknown");
				item.setAttribute("latitude", "Unknown");
				item.setAttribute("longitude", "Unknown");
			}
			root.addContent(item);
		}
		XMLOutputter outputter = new XMLOutputter();
		FileOutputStream fos = new FileOutputStream(filename);
		outputter.output(new Document(root), fos);
		fos.close();
	}

	/**
	 * Loads a {@link Traceroute Traceroute} test from an XML file.
	 * 
	 * @param filename Fully qualified name of the file that will be loaded.
	 * @return In case of success, returns a {@link Traceroute Traceroute} test with the
	 * information retrieved from the file. 
	 * @throws IOException If the file cannot be read.
	 * @throws JDOMException If the file is not a valid XML document, it is
	 * not in the expected format or it has not enough data to build
	 * a {@link Traceroute Traceroute} test object.
	 */
	public static Traceroute loadXML(String filename) throws IOException,
			JDOMException {
		ArrayList hosts = new ArrayList();
		String target = null;
		Calendar startTime = null;
		boolean finished = false;
		File file = new File(filename);
		SAXBuilder builder = new SAXBuilder();
		// Log files never need external entities; resolving them could read arbitrary files
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc;
		try (FileInputStream fin = new FileInputStream(file)) {
			doc = builder.build(fin);
		}
		Element root = doc.getRootElement();
		// The root name is matched after trimming and ignoring case, but child element names below
		// must match exactly.
		if (root.getName().trim().toLowerCase().contentEquals(
				"pelrelixtraceroutelog")) {
			ArrayList children = new ArrayList(root.getChildren());
			for (int i = 0; i < children.size(); i++) {
				Element child = (Element) children.get(i);
				if (child.getName().contentEquals("targetReached")) {
					finished = child.getText().trim().toLowerCase().contentEquals("yes");
				} else if (child.getName().contentEquals("target")) {
					target = child.getText();
				} else if (child.getName().contentEquals("startDate")) {
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd HH:mm:ss zzz yyyy");
						startTime = Calendar.getInstance();
						startTime.setTime(sdf.parse(child.getText()));
					} catch (Exception parseException) {
						startTime = null;
					}
				} else if (child.getName().contentEquals("host")) {
					try {
						int hop = Integer.parseInt(child.getAttributeValue(
								"hop").trim());
						String name = child.getAttributeValue("name").trim();
						String address = child.getAttributeValue("address").trim();
						// -1 is the sentinel for an absent time, the same one saveTXT checks for.
						double avgTime = -1.0d, maxTime = -1.0d, minTime = -1.0d;
						Location location = null;
						try {
							// The three times share one try block, so the first unparseable value,
							// such as the "None" that saveXML writes, leaves it and every later
							// time at -1.
							avgTime = Double.parseDouble(child.getAttributeValue("avgtime")
									.replaceAll(",", ".").trim());
							maxTime = Double.parseDouble(child.getAttributeValue("maxtime")
									.replaceAll(",", ".").trim());
							minTime = Double.parseDouble(child.getAttributeValue("mintime")
									.replaceAll(",", ".").trim());
						} catch (NumberFormatException nfe2) {}
						int sent = -1, lost = -1, size = -1;
						try {
							// A bad sentPackets also leaves lostPackets at -1; counts left at -1
							// are never set on the host.
							sent = Integer.parseInt(child.getAttributeValue("sentPackets"));
							lost = Integer.parseInt(child.getAttributeValue("lostPackets"));
						} catch (NumberFormatException nfe2) {}
						String city = child.getAttributeValue("city");
						String country = child.getAttributeValue("country");
						try {
							// If either coordinate fails to parse, such as the "Unknown" saveXML
							// writes when there is no location, the whole location is dropped,
							// city and country included.
							location = new Location();
							location.latitude = 
								Float.parseFloat(child.getAttributeValue("latitude")
										.replaceAll(",", ".").trim());
							location.longitude = 
								Float.parseFloat(child.getAttributeValue("longitude")
										.replaceAll(",", ".").trim());
							location.city = city;
							location.countryName = country;
						} catch (NumberFormatException nfe2) {
							location = null;
						}
						TracerouteHost newHost = new TracerouteHost(hop, address, name,
								maxTime, minTime, avgTime, location);
						if (sent >= 0) newHost.setSentPackets(sent);
						if (lost >= 0) newHost.setLostPackets(lost);
						if (size >= 0) newHost.setPacketDataSize(size);
						hosts.add(newHost);
					} catch (NumberFormatException nfe) {
					}
				}
			}
			// A log without usable hosts yields a null host list, not an empty one.
			if (hosts.isEmpty())
				hosts = null;
			// The target is the only element whose absence rejects the file.
			if (target == null)
				throw new JDOMException();
			return new Traceroute(target, finished, startTime, hosts);
		} else
			throw new JDOMException();
	}

}
