/*
 * Writes a Ping result either as CRLF-separated text or as a flat XML tree, and reads the XML form
 * back into a new Ping. Both save methods read the same getters. Both emit the per-probe times
 * only when the average is not negative, and both derive packets per probe by dividing sent
 * packets by probes. loadXML accepts only the root name that saveXML writes, compared
 * case-insensitively, and collects each known child into a local that defaults to -1 or null. It
 * then recomputes the average from the time elements and rejects the file with a JDOMException
 * when a required value is still missing. All methods are static and share no state.
 */
package pelrelix.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pelrelix.scan.Ping;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Ping test log files: saves a {@link Ping Ping} test to a TXT or XML file and loads it from an XML file.
 * 
 */
public class PingLog {

	/**
	 * Constructor.
	 */
	public PingLog() {
	}

	/**
	 * Save a ping object to a text file.
	 * 
	 * @param ping     the ping object to save.
	 * @param filename the filename of the text file.
	 * @throws IOException if an I/O error occurs.
	 */
	public static void saveTXT(Ping ping, String filename) throws IOException {

		FileWriter fw = new FileWriter(filename);
		PrintWriter pw = new PrintWriter(fw);
		
		// The whole report is built in one string and written by a single print call at the end.
		String info = "";
		
		// Every line ends in CRLF whatever the platform.
		info += "Target: " + ping.getTarget() + "\r\n";
		// The date is the Date.toString form of the start calendar, in the default time zone.
		info += "Date: " + ping.getStartTime().getTime().toString() + "\r\n";
		info += "Probes: " + ping.getNumOfProbes() + "\r\n";
		// Integral division of sent packets by probes, which truncates: 10 packets over 3 probes
		// prints 3.
		info += "Packets per probe: " + ping.getSentPackets() / ping.getNumOfProbes() + "\r\n";
		info += "Data Size (bytes): " + ping.getDataSize() + "\r\n";
		info += "Timeout (ms): " + ping.getTimeout() + "\r\n";
		info += "Delay per probe(ms): " + ping.getDelay() + "\r\n";
		info += "Delay per packet(ms): " + ping.getDelayPerPacket() + "\r\n";
		info += "Failed probes: " + ping.getFailedProbes() + "\r\n";
		info += "Sent packets: " + ping.getSentPackets() + "\r\n";
		info += "Lost packets: " + ping.getLostPackets() + "\r\n\r\n";
		// A negative average marks a test with no timing data, and then the average and the time
		// table are both left out.
		if (ping.getTimeAverage() >= 0) {
			info += "Time Average (ms): " + new DecimalFormat("0.00").format(ping.getTimeAverage()) + "\r\n";
			info += "\r\nTime (ms):\r\n\r\n";

			ArrayList timeList = ping.getTimeList();
			double value;

			// Entries are numbered from 1 by their list position, and values of -1 or less are
			// skipped without renumbering, so times 12.5, -1, 8 print as "1: 12.50" and "3: 8.00".
			for (int i = 0; i < timeList.size(); i++) {
				value = ((Double) timeList.get(i)).doubleValue();
				if (value > -1)
					info += (i + 1) + ": " + new DecimalFormat("0.00").format(value) + "\r\n";
			}
		}
		pw.print(info);
		fw.close();
		pw.close();
	}

	/**
	 * Save a ping object to a xml file.
	 * 
	 * @param ping     the ping object to save.
	 * @param filename the filename of the xml file.
	 * @throws IOException if an I/O error occurs.
	 */
	public static void saveXML(Ping ping, String filename) throws IOException {
		// The XML tree is flat, one element per value under the root; loadXML matches elements by
		// name, so their order here does not matter except for repeated names.
		ArrayList timeList = ping.getTimeList();
		Element root = new Element("pelreLixPingLog");
		Element item = new Element("target");
		item.setText(ping.getTarget());
		root.addContent(item);

		item = new Element("startDate");
		Date date = ping.getStartTime().getTime();
		// This pattern is the one loadXML parses back; formatting uses the default locale and time
		// zone, so the reader must parse under compatible settings.
		SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd HH:mm:ss zzz yyyy");
		item.setText(sdf.format(date));
		root.addContent(item);

		item = new Element("probes");
		item.setText(Long.valueOf(ping.getNumOfProbes()).toString());
		root.addContent(item);

		item = new Element("packetsPerProbe");
		// Same truncating division as in saveTXT; loadXML reads this value but does not pass it to
		// Ping.
		item.setText(Long.valueOf(ping.getSentPackets() / ping.getNumOfProbes()).toString());
		root.addContent(item);

		item = new Element("failedProbes");
		item.setText(Long.valueOf(ping.getFailedProbes()).toString());
		root.addContent(item);

		item = new Element("sentPackets");
		item.setText(Long.valueOf(ping.getSentPackets()).toString());
		root.addContent(item);

		item = new Element("lostPackets");
		item.setText(Long.valueOf(ping.getLostPackets()).toString());
		root.addContent(item);

		// A second probes element with the same value; loadXML keeps whichever it reads last.
		item = new Element("probes");
		item.setText(Long.valueOf(ping.getNumOfProbes()).toString());
		root.addContent(item);

		item = new Element("dataSize");
		item.setText(Long.valueOf(ping.getDataSize()).toString());
		root.addContent(item);

		item = new Element("timeout");
		item.setText(Long.valueOf(ping.getTimeout()).toString());
		root.addContent(item);

		item = new Element("delayPerProbe");
		item.setText(Long.valueOf(ping.getDelay()).toString());
		root.addContent(item);

		item = new Element("delayPerPacket");
		item.setText(Long.valueOf(ping.getDelayPerPacket()).toString());
		root.addContent(item);

		// Times are written only for a non-negative average, as in saveTXT, but here -1 entries
		// are kept as value -1.0 so that loadXML can rebuild the list with its gaps.
		if (ping.getTimeAverage() >= 0) {
			item = new Element("timeAverage");
			item.setText(Double.valueOf(ping.getTimeAverage()).toString());
			root.addContent(item);

			for (int i = 0; i < timeList.size(); i++) {
				item = new Element("time");
				item.setAttribute("iteration", Integer.toString(i + 1));
				item.setAttribute("value", ((Double) timeList.get(i)).toString());
				root.addContent(item);
			}
		}
		XMLOutputter outputter = new XMLOutputter();
		FileOutputStream fos = new FileOutputStream(filename);
		outputter.output(new Document(root), fos);
		fos.close();
	}

	/**
	 * Load a ping object from a xml file.
	 * 
	 * @param filename the filename of the xml file.
	 * @return the ping object.
	 * @throws IOException   if an I/O error occurs.
	 * @throws JDOMException if an XML parse exception occurs.
	 */
	public static Ping loadXML(String filename) throws IOException, JDOMException {
		// Every field starts at null or -1 so that the final check can tell which elements were
		// absent or failed to parse.
		String target = null;
		Calendar startTime = null;
		long sent = -1, lost = -1, delay = -1, timeout = -1, probes = -1, size = -1, failedProbes = -1,
				delayPerPacket = -1, packetsPerProbe = -1;
		// sum and answered accumulate only the non-negative time values read below.
		double avg = -1, sum = 0;
		int answered = 0;
		
		ArrayList timeList = new ArrayList();
		
		File file = new File(filename);

		SAXBuilder builder = new SAXBuilder();
		// Do not resolve external entities from the loaded file
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc;
		// The input stream is closed even when parsing throws.
		try (FileInputStream fin = new FileInputStream(file)) {
			doc = builder.build(fin);
		}
		Element root = doc.getRootElement();
		// The root name is trimmed and lowercased, so any casing of the name saveXML writes is
		// accepted; any other root is rejected with a JDOMException.
		if (root.getName().trim().toLowerCase().contentEquals("pelrelixpinglog")) {
			// Children are visited in document order; unknown names are ignored, and a later
			// element with the same name overwrites an earlier one.
			ArrayList children = new ArrayList(root.getChildren());
			for (int i = 0; i < children.size(); i++) {
				Element child = (Element) children.get(i);
				if (child.getName().contentEquals("target")) {
					target = child.getText();
				} else if (child.getName().contentEquals("startDate")) {
					// Any parse failure leaves startTime null, which makes the final check reject
					// the file.
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd HH:mm:ss zzz yyyy");
						startTime = Calendar.getInstance();
						startTime.setTime(sdf.parse(child.getText()));
					} catch (Exception e) {
						startTime = null;
					}
				} else if (child.getName().contentEquals("probes")) {
					try {
						// A number that fails to parse is ignored, and the field keeps -1 or the
						// last good value it had.
						probes = Long.parseLong(child.getText());
					} catch (NumberFormatException nfe) {
					}
				} else if (child.getName().contentEquals("packetsPerProbe")) {
					try {
						packetsPerProbe = Long.parseLong(child.getText());
					} catch (NumberFormatException nfe) {
					}
				} else if (child.getName().contentEquals("dataSize")) {
					try {
						size = Long.parseLong(child.getText());
					} catch (NumberFormatException nfe) {
					}
				} else if (child.getName().contentEquals("failedProbes")) {
					try {
						failedProbes = Long.parseLong(child.getText());
					} catch (NumberFormatException nfe) {
					}
				} else if (child.getName().contentEquals("sentPackets")) {
					try {
						sent = Long.parseLong(child.getText());
					} catch (NumberFormatException nfe) {
					}
				} else if (child.getName().contentEquals("lostPackets")) {
					try {
						lost = Long.parseLong(child.getText());
					} catch (NumberFormatException nfe) {
					}
				} else if (child.getName().contentEquals("timeout")) {
					try {
						timeout = Long.parseLong(child.getText());
					} catch (NumberFormatException nfe) {
					}
				} else if (child.getName().contentEquals("delayPerProbe")) {
					try {
						delay = Long.parseLong(child.getText());
					} catch (NumberFormatException nfe) {
					}
				} else if (child.getName().contentEquals("delayPerPacket")) {
					try {
						delayPerPacket = Long.parseLong(child.getText());
					} catch (NumberFormatException nfe) {
					}
				} else if (child.getName().contentEquals("timeAverage")) {
					try {
						avg = Double.parseDouble(child.getText());
					} catch (NumberFormatException nfe) {
					}
				} else if (child.getName().contentEquals("time")) {
					try {
						// iteration is 1-based; a missing or non-numeric iteration, or a
						// non-numeric value, drops just this element.
						int index = Integer.parseInt(child.getAttributeValue("iteration")) - 1;
						double value = Double.parseDouble(child.getAttributeValue("value"));
						if (value >= 0) {
							sum += value;
							answered++;
						}
						// The list is padded with -1 up to the index, so iterations absent from
						// the file read as unanswered: iterations 1 and 3 alone give v1, -1, v3.
						while (timeList.size() <= index)
							timeList.add(Double.valueOf(-1));
						timeList.set(index, Double.valueOf(value));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			// When any answered time elements are present, the stored timeAverage is replaced by the
			// sum of their values over their count; -1 entries of failed probes are left out. For
			// example, 10, -1 and 20 give 15.
			if (answered > 0)
				avg = sum / answered;

			// Only target, start time, probes, dataSize, lostPackets, delayPerProbe and timeout
			// are required, so sent packets, failed probes and delay per packet may reach Ping as
			// -1.
			if (target != null && startTime != null && probes != -1 && size != -1 && lost != -1 && delay != -1
					&& timeout != -1)
				return new Ping(target, timeList, avg, timeout, delay, delayPerPacket, probes, failedProbes, size, sent,
						lost, startTime);
			else
				throw new JDOMException();
		} else
			throw new JDOMException();
	}
}
