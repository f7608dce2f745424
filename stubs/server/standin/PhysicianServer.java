package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import javax.imageio.ImageIO;

/**
 * Stand-in for the physician-finder directory servers that the app's ProviderFinder code calls at
 * the .example hosts (stubs/hosts maps them to 127.0.0.1): regions and specialties (ArrayOfstring)
 * and a physician's offices (ArrayOfLocation) on port 22221, the physician search (ArrayOfPhysician)
 * on 22789, and photos on 80. It answers from the made-up physicians in physicians.tsv beside this
 * file, as compact XML (no whitespace between elements), the way the PF*Parser classes read it.
 */
public class PhysicianServer {
	public static final String DATA = "stubs/server/standin/physicians.tsv";
	static final double RADIUS_MILES = 25;	// a located search keeps physicians with an office this near
	// columns of the P (physician) and O (office) lines
	static final int P_ID = 1, P_LAST = 2, P_FIRST = 3, P_SPEC = 7, P_PHOTO = 11;
	static final int O_PHYS = 1, O_CITY = 6, O_ZIP = 8, O_LAT = 12, O_LON = 13;
	static final String[] P_TAGS = { null, "Id", "LastName", "FirstName", "MiddleInitial", "Degree", "Gender",
			"Specialties", "Phone", "AcceptsNewPatients", "BoardCertified", "PrimaryPhoto" };
	static final String[] O_TAGS = { null, "PhysId", "Id", "Name", "Address1", "Address2", "City", "State",
			"PostalCode", "Phone", "Fax", "OfficeHours" };

	private static final List<HttpServer> servers = new ArrayList<>();
	private static final List<String[]> physicians = new ArrayList<>();
	private static final List<String[]> offices = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : DATA);
		System.out.println("Physician finder stand-in on 127.0.0.1 ports 22221, 22789 and 80 ("
				+ physicians.size() + " physicians); stop with Ctrl-C");
		Thread.currentThread().join();
	}

	/** Loads the data file and starts listening; does nothing when already started. */
	public static synchronized void start(String dataFile) throws IOException {
		if (!servers.isEmpty())
			return;
		physicians.clear();
		offices.clear();
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t", -1);
			if (line.startsWith("P\t"))
				physicians.add(f);
			else if (line.startsWith("O\t"))
				offices.add(f);
		}
		HttpServer dir = listen(22221);
		dir.createContext("/Plan/DataServices/Regions", ex -> reply(ex, strings(O_CITY, offices)));
		dir.createContext("/Plan/DataServices/Specialties", ex -> reply(ex, strings(P_SPEC, physicians)));
		dir.createContext("/UHC/DataServices/Offices/", ex -> reply(ex,
				locations(ex.getRequestURI().getPath().substring("/UHC/DataServices/Offices/".length()))));
		listen(22789).createContext("/stp/stpservice/physicians/search", ex -> reply(ex, search(query(ex))));
		listen(80).createContext("/", PhysicianServer::photo);
	}

	public static synchronized void stop() {
		for (HttpServer s : servers)
			s.stop(0);
		servers.clear();
	}

	private static HttpServer listen(int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.start();
		servers.add(s);
		return s;
	}

	/** The distinct values of one column, sorted. */
	static String strings(int col, List<String[]> lines) {
		StringBuilder sb = new StringBuilder("<ArrayOfstring>");
		for (String s : new TreeSet<>(column(col, lines)))
			el(sb, "string", s);
		return sb.append("</ArrayOfstring>").toString();
	}

	static String locations(String physId) {
		StringBuilder sb = new StringBuilder("<ArrayOfLocation>");
		for (String[] o : officesOf(physId))
			fields(sb.append("<Location>"), O_TAGS, o).append("</Location>");
		return sb.append("</ArrayOfLocation>").toString();
	}

	/**
	 * Physicians matching Specialty, Name (last name start), City (an office there) and, when a place
	 * is given (Latitude/Longitude, else the Location postal code), an office within RADIUS_MILES;
	 * sorted by distance to the nearest office (Sort=distance) or by last and first name.
	 */
	static String search(Map<String, String> q) {
		double[] from = null;
		if (q.containsKey("Latitude") && q.containsKey("Longitude"))
			from = new double[] { Double.parseDouble(q.get("Latitude")), Double.parseDouble(q.get("Longitude")) };
		else if (q.containsKey("Location"))
			for (String[] o : offices)
				if (from == null && o[O_ZIP].equals(q.get("Location").trim()))
					from = point(o);
		String spec = q.get("Specialty"), name = q.get("Name"), city = q.get("City");
		List<String[]> found = new ArrayList<>();
		Map<String[], Double> dist = new HashMap<>();
		for (String[] p : physicians) {
			List<String[]> at = officesOf(p[P_ID]);
			if (spec != null && !spec.equalsIgnoreCase(p[P_SPEC])
					|| name != null && !p[P_LAST].toLowerCase(Locale.ROOT).startsWith(name.toLowerCase(Locale.ROOT))
					|| city != null && !column(O_CITY, at).stream().anyMatch(city::equalsIgnoreCase)
					|| q.containsKey("Location") && from == null)
				continue;
			if (from != null) {
				double d = Double.MAX_VALUE;
				for (String[] o : at)
					d = Math.min(d, miles(from, point(o)));
				if (d > RADIUS_MILES)
					continue;
				dist.put(p, d);
			}
			found.add(p);
		}
		Comparator<String[]> byName = Comparator.comparing((String[] p) -> p[P_LAST] + " " + p[P_FIRST],
				String.CASE_INSENSITIVE_ORDER);
		found.sort("distance".equals(q.get("Sort")) && from != null ? Comparator.comparing(dist::get) : byName);
		StringBuilder sb = new StringBuilder("<ArrayOfPhysician>");
		for (String[] p : found) {
			String d = dist.containsKey(p) ? String.format(Locale.ROOT, "%.2f", dist.get(p)) : "";
			el(fields(sb.append("<Physician>"), P_TAGS, p), "Distance", d);
			sb.append("</Physician>");
		}
		return sb.append("</ArrayOfPhysician>").toString();
	}

	/** A photo named in the data: a small square of one colour taken from its name. */
	static void photo(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(1);
		if (!column(P_PHOTO, physicians).contains(name)) {
			send(ex, 404, "text/plain", "no such photo".getBytes(StandardCharsets.UTF_8));
			return;
		}
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
		for (int y = 0; y < 32; y++)
			for (int x = 0; x < 32; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		send(ex, 200, "image/png", png.toByteArray());
	}

	static List<String[]> officesOf(String physId) {
		List<String[]> at = new ArrayList<>();
		for (String[] o : offices)
			if (o[O_PHYS].equals(physId))
				at.add(o);
		return at;
	}

	static List<String> column(int col, List<String[]> lines) {
		List<String> values = new ArrayList<>();
		for (String[] f : lines)
			values.add(f[col]);
		return values;
	}

	static double[] point(String[] office) {
		return new double[] { Double.parseDouble(office[O_LAT]), Double.parseDouble(office[O_LON]) };
	}

	/** Great-circle (haversine) distance in miles. */
	static double miles(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 3958.8 * Math.asin(Math.sqrt(h));
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return q;
	}

	/** One element per named column with text; empty columns are left out. */
	static StringBuilder fields(StringBuilder sb, String[] tags, String[] f) {
		for (int i = 1; i < tags.length; i++)
			el(sb, tags[i], f[i]);
		return sb;
	}

	static void el(StringBuilder sb, String tag, String text) {
		if (!text.isEmpty())
			sb.append('<').append(tag).append('>')
					.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
					.append("</").append(tag).append('>');
	}

	static void reply(HttpExchange ex, String xml) throws IOException {
		send(ex, 200, "application/xml; charset=utf-8",
				("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
