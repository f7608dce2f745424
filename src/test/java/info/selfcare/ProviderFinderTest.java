/*
 * Exercises the physician finder with Robolectric against PhysicianServer, which is started once
 * with its DATA set for the whole class and stopped after all tests. The UI tests begin with
 * openFinder, which grants location, plants a recent GPS fix and walks from the start screen to
 * the finder. From there, pick, results and tapInDialog open pickers, wait for lists the server
 * fills, and press dialog buttons. Favorites go through ProviderDataSource: a test saves rows to
 * it or reads them back, and the favorites and detail screens show them. The later tests feed
 * OfficeAdapter, ProvAdapter and the three XML parsers inline XML, pinning section headers, the
 * dropping of repeats, the mapping of fields and the defaults for missing ones.
 */
package info.selfcare;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import info.selfcare.ProviderFinder.Office;
import info.selfcare.ProviderFinder.OfficeAdapter;
import info.selfcare.ProviderFinder.PFOfficeParser;
import info.selfcare.ProviderFinder.PFProviderParser;
import info.selfcare.ProviderFinder.PFStringParser;
import info.selfcare.ProviderFinder.ProvAdapter;
import info.selfcare.ProviderFinder.ProvDetailFragment;
import info.selfcare.ProviderFinder.SearchFragment;
import info.selfcare.ProviderFinder.UrgentSearchFragment;
import info.selfcare.common.RowData;
import info.selfcare.common.XMLTopicParser;
import info.selfcare.db.Provider;
import info.selfcare.db.ProviderDataSource;
import info.selfcare.hshs.R;
import standin.PhysicianServer;

/** The physician finder, from the seek-help row, against the stand-in directory server. */
@RunWith(RobolectricTestRunner.class)
public class ProviderFinderTest {
	/**
	 * The one application context shared by the permission grants, the location shadow and every
	 * ProviderDataSource the tests open.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set only by openFinder, so list, text, pick and webView need that call first; they read
	 * views from whatever host it started.
	 */
	private HostActivity host;

	@BeforeClass
	public static void startServer() throws Exception {
		// Static and run once per class, so every test talks to the same server and data.
		PhysicianServer.start(PhysicianServer.DATA);
	}

	@AfterClass
	public static void stopServer() {
		PhysicianServer.stop();
	}

	/** Job 1: region and specialty from the server, a typed postal code and a last name, then Search. */
	@Test
	public void searchListsMatchingPhysiciansWithDistance() {
		openFinder();
		// The region picker lists cities under letter headers, J then M, with each header placed
		// before its cities.
		assertEquals(asList("J", "Janesville", "M", "Madison", "Milwaukee"), pick(R.id.txt_city));
		Ui.tapRow(list(R.id.lst_alpha_nav), "Madison");
		assertEquals(asList("C", "Cardiology", "F", "Family Medicine", "P", "Pediatrics"), pick(R.id.specialty));
		Ui.tapRow(list(R.id.lst_alpha_nav), "F");	// a letter header picks nothing
		Ui.tapRow(list(R.id.lst_alpha_nav), "Family Medicine");
		assertEquals("Madison", text(R.id.txt_city));
		assertEquals("Family Medicine", text(R.id.specialty));

		// Tapping the location field opens a choice dialog rather than the keyboard, so the zip
		// option has to be picked before the field takes typing.
		host.findViewById(R.id.ed_location).performClick();
		Ui.idle();
		tapInDialog(R.string.lbl_enter_zip);
		// Moves the main looper's clock on by 200 ms, so work the dialog posted with a delay runs
		// before the field is filled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		((TextView) host.findViewById(R.id.ed_location)).setText("53703");
		((TextView) host.findViewById(R.id.ed_last_name)).setText("b");
		Ui.tap(host, host.getString(R.string.lbl_search));
		// Each result row shows the name with degree, the specialty and the distance to the
		// nearest office, with the nearer physician first.
		assertEquals(asList("Thomas A Bauer, MD\nFamily Medicine\n1.6 miles to nearest office",
				"Alice M Brown, MD\nFamily Medicine\n3.1 miles to nearest office"), results(R.id.lst_nav));
		assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("53703")));	// the place stays out of the log
	}

	/** Job 2: a physician's detail from a search at the device's location; Call, Map and Favorite. */
	@Test
	public void detailShowsOfficesCallsMapsAndSavesFavorite() {
		openFinder();
		host.findViewById(R.id.ed_location).performClick();
		Ui.idle();
		// Current location takes the fix planted by openFinder, so no postal code is typed.
		tapInDialog(R.string.lbl_current_location);
		Ui.tap(host, host.getString(R.string.lbl_search));
		assertTrue(results(R.id.lst_nav).contains("José L Ibáñez, MD\nFamily Medicine\n1.1 miles to nearest office"));	// UTF-8
		Ui.tapRow(list(R.id.lst_nav), "Maria R Alvarez");
		List<String> offices = results(R.id.lst_offices);
		// The photo arrives separately from the detail, so the test polls until the image view
		// holds a bitmap; its width of 32 is the size of the server's image.
		Ui.waitFor(() -> ((ImageView) host.findViewById(R.id.doc_pic)).getDrawable() instanceof BitmapDrawable, "photo");
		assertEquals(32, ((BitmapDrawable) ((ImageView) host.findViewById(R.id.doc_pic)).getDrawable()).getBitmap().getWidth());
		assertEquals("Maria R Alvarez, MD", text(R.id.prov_name));
		assertEquals("Family Medicine", text(R.id.prov_specialty));
		// The office list always starts with a "Select a location" row, and each office row adds
		// its distance when the search had a location.
		assertEquals(asList("Select a location", "12 Main St Suite 200\nMadison, WI 53703\n6085550201\n0.9 miles",
				"40 River Rd\nJanesville, WI 53545\n6085550202\n0.9 miles"), offices);

		// Call asks for the permission first, and calls once it is granted
		Ui.tapRow(list(R.id.lst_offices), "12 Main St");
		tapInDialog(R.string.lbl_call);
		// Without the permission, the first activity started is the permission request, not a
		// call.
		assertNotEquals(Intent.ACTION_CALL, shadowOf(host).getNextStartedActivity().getAction());	// the request, no call yet
		ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
		assertEquals(asList(Manifest.permission.CALL_PHONE), asList(asked.requestedPermissions));
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		// Passing the grant back to the host's callback is what places the pending call; the
		// granted permission alone starts nothing.
		host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		Intent call = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:6085550201", call.getDataString());

		// Map: the address lookup fails here, so the map search for the address is shown
		Ui.tapRow(list(R.id.lst_offices), "12 Main St");
		// The map choice first tries to look up the address, and that lookup does not succeed in
		// this environment, so the web map search is loaded instead.
		tapInDialog(R.string.map);
		Ui.waitFor(() -> webView() != null, "map");
		// In the fallback URL, spaces inside a part are encoded as %20, street, city and state are
		// joined by '+', and the URL ends with the /13z zoom.
		assertEquals("https://www.google.com/maps/search/?q=12%20Main%20St%20Suite%20200+Madison+WI/13z",
				shadowOf(webView()).getLastLoadedUrl());
		// The left title button leaves the web view, so the Add Favorite button on the detail
		// screen can be tapped.
		host.findViewById(R.id.left_button_txt).performClick();
		Ui.idle();

		Ui.tap(host, host.getString(R.string.lbl_add_favorite));
		assertTrue(Ui.text(Ui.dialog()).contains("Maria Alvarez has been added to your favorites."));
		// The saved row keeps the server id, which the favorites list later uses to fetch the
		// detail again.
		assertEquals("1001", new ProviderDataSource(app).getAllProviders().get(0).getServerId());
	}

	/** Job 3: Favorites lists the saved physicians; a tap fetches the detail again. */
	@Test
	public void favoritesListSavedAndOpenTheirDetail() {
		// The favorite is written straight to the database before the finder opens, with only an
		// id, names and a specialty; the rest is fetched when its row is tapped.
		Provider saved = new Provider();
		saved.setServerId("1003");
		saved.setFirstName("Linda");
		saved.setLastName("Chen");
		saved.setSpecialties("Cardiology");
		new ProviderDataSource(app).createRow(saved);
		openFinder();
		Ui.tap(host, host.getString(R.string.plus_favorites));
		assertEquals(asList("Linda Chen\nCardiology"), results(R.id.lst_nav));
		Ui.tapRow(list(R.id.lst_nav), "Linda Chen");
		// The offices are fetched again by server id, and these rows have no distance line.
		assertEquals(asList("Select a location", "5 Harbor Dr Floor 3\nMilwaukee, WI 53202\n4145550204"),
				results(R.id.lst_offices));

		host.showSubFragment(new ProvDetailFragment());	// made again with no physician, as after a rotation
		Ui.idle();
		assertEquals("", text(R.id.prov_name));
	}

	/** The older search screen shows the specialty picked; the urgent-care search logs no name or place. */
	@Test
	public void screensNoPathOpensYet() {
		openFinder();
		// These screens are shown directly, because no tap path in the app opens them.
		host.showSubFragment(new SearchFragment());
		Ui.idle();
		pick(R.id.specialty);
		Ui.tapRow(list(R.id.lst_alpha_nav), "Cardiology");
		assertEquals("Cardiology", text(R.id.specialty));

		host.showSubFragment(new UrgentSearchFragment());
		Ui.idle();
		host.findViewById(R.id.location).performClick();
		Ui.idle();
		tapInDialog(R.string.lbl_current_location);
		((TextView) host.findViewById(R.id.ed_name)).setText("Smith");
		host.findViewById(R.id.btn_search).performClick();
		Ui.idle();
		// Only the request URL is logged under this tag: the typed name and the device position do
		// not appear in it.
		assertEquals("http://provider-directory.example:22221/Plan/DataServices/Providers/search",
				ShadowLog.getLogsForTag("UrgentCareSearchResult").get(0).msg);
	}

	/** A saved physician in the office list, said to the list; a reused row shows a known distance. */
	@Test
	public void adaptersFillTheirRows() {
		Provider saved = new Provider();
		saved.setFirstName("Linda");
		saved.setLastName("Chen");
		saved.setPhone("4145550103");
		new ProviderDataSource(app).createRow(saved);
		// The adapter is built with no rows; its saved physicians come in only through
		// setDataSourceContext.
		OfficeAdapter offices = new OfficeAdapter(LayoutInflater.from(app), new PFOfficeParser());
		boolean[] told = { false };
		offices.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				told[0] = true;
			}
		});
		// Loading the saved physicians notifies the registered observers, which the flag records.
		offices.setDataSourceContext(app);
		assertTrue(told[0]);
		// With no office data loaded, row 0 shows the saved physician's phone.
		assertTrue(Ui.text(offices.getView(0, null, null)).contains("4145550103"));

		ProvAdapter found = new ProvAdapter(LayoutInflater.from(app), new PFProviderParser());
		found.setBytes(("<ArrayOfPhysician><Physician><LastName>Lee</LastName><Distance>2.5</Distance></Physician>"
				+ "<Physician><LastName>Poe</LastName></Physician></ArrayOfPhysician>").getBytes());
		// The second physician has no distance. Its row is then passed back as the convertView for
		// position 0, so the distance text has to be filled in afresh, giving 2.5 miles and no
		// leftover blank.
		View row = found.getView(1, null, null);
		assertEquals("Lee\n2.5 miles to nearest office", Ui.text(found.getView(0, row, null)).trim());
	}

	@Test
	public void stringParserDropsRepeatsSortsAndAddsSections() {
		// Repeats are dropped with case and spaces ignored, and the first spelling met is kept, so
		// "pediatrics" stays while the later "Pediatrics" goes. The rest are sorted under C, F and
		// P headers.
		List<RowData> rows = parse(new PFStringParser(), "<ArrayOfstring><string>pediatrics</string>"
				+ "<string>Family Medicine</string><string>Cardiology</string><string>family medicine</string>"
				+ "<string>FamilyMedicine</string><string>Pediatrics</string></ArrayOfstring>");
		assertEquals("[C] Cardiology [F] Family Medicine [P] pediatrics", show(rows));
		// A root element of another kind yields no rows at all, not even headers.
		assertTrue(parse(new PFStringParser(), "<ArrayOfPhysician/>").isEmpty());
	}

	@Test
	public void providerParserReadsEachPhysician() {
		// Unknown elements, inside a physician or between physicians, are skipped. The suffix
		// replaces the degree and is added after the name, and the TRUE flag sets accepting new
		// patients.
		List<RowData> rows = parse(new PFProviderParser(), "<ArrayOfPhysician><Physician><Id>7</Id>"
				+ "<ProviderId>P7</ProviderId><FirstName>Ann</FirstName><LastName>Lee</LastName><Degree>MD</Degree>"
				+ "<Suffix>PhD</Suffix><AcceptsNewPatients>TRUE</AcceptsNewPatients><Distance>2.5</Distance>"
				+ "<Other>x</Other></Physician><Note>x</Note><Physician><LastName></LastName><Id>8</Id></Physician></ArrayOfPhysician>");
		assertEquals(2, rows.size());
		Provider p = (Provider) rows.get(0).getObject();
		assertEquals("Lee", rows.get(0).getText());
		assertEquals(asList("7", "P7", "PhD", "Ann Lee, PhD"), asList(p.getServerId(), p.getProviderId(), p.getDegree(), p.getDisplayName()));
		assertTrue(p.isAcptsNewPatients());
		assertEquals(2.5, p.getDistance(), 0);
		p = (Provider) rows.get(1).getObject();
		// An empty last name gives a row text of one space, and a missing distance defaults to at
		// least 9999, so such a physician counts as farthest.
		assertEquals(asList(" ", "8"), asList(rows.get(1).getText(), p.getServerId()));
		assertTrue(p.getDistance() >= 9999);
	}

	@Test
	public void officeParserReadsEachLocation() {
		// The row text is the location's Name, and Address1 and Address2 are joined by one space
		// into a single address.
		List<RowData> rows = parse(new PFOfficeParser(), "<ArrayOfLocation><Location><Name>North</Name>"
				+ "<Address1>1 A St</Address1><Address2>Unit 2</Address2><City>Ames</City><State>IA</State>"
				+ "<PostalCode>50010</PostalCode><Phone>555</Phone></Location><Location><Name>South</Name>"
				+ "<Address1>9 B St</Address1></Location></ArrayOfLocation>");
		assertEquals("North South", rows.get(0).getText() + " " + rows.get(1).getText());
		Office o = (Office) rows.get(0).getObject();
		assertEquals(asList("1 A St Unit 2", "Ames", "IA", "50010", "555"),
				asList(o.getAddress(), o.getCity(), o.getState(), o.getZip(), o.getPhone()));
		// A location with only Address1 keeps it as the whole address, with nothing trailing.
		assertEquals("9 B St", ((Office) rows.get(1).getObject()).getAddress());
		assertTrue(parse(new PFOfficeParser(), "<ArrayOfstring><string>x</string></ArrayOfstring>").isEmpty());
	}

	/** From the start to the finder: location granted and a device fix in Madison, then the seek-help row. */
	private void openFinder() {
		// Granted before the app starts, so the finder can read the fix without asking for
		// permission.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(43.0731);
		fix.setLongitude(-89.4012);
		// The fix is stamped with the current time, so it is a fresh last-known position when the
		// finder reads it.
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		host = Ui.start();
		Ui.tap(host, "Get Help");
		Ui.tapRow(host, "Find a Doctor");
	}

	/** Opens a picker from the search form and reads its list once the server's answer is in. */
	private List<String> pick(int field) {
		host.findViewById(field).performClick();
		Ui.idle();
		return results(R.id.lst_alpha_nav);
	}

	/** The rows of a list, once filled from the server. */
	private List<String> results(int id) {
		// Waits for the list and for more rows than its fixed first row: the offices list always
		// starts with its "Select a location" row, so it needs at least two, and the other lists
		// need at least one.
		Ui.waitFor(() -> list(id) != null && list(id).getAdapter().getCount() > (id == R.id.lst_offices ? 1 : 0), "list");
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list(id).getAdapter().getCount(); i++)
			rows.add(Ui.text(list(id).getAdapter().getView(i, null, list(id))).trim());
		return rows;
	}

	private void tapInDialog(int label) {
		// Ui.click returns false when no button in the dialog has the label, and this assertion
		// turns that into a test failure.
		assertTrue(Ui.click(Ui.dialog(), host.getString(label)));
	}

	private ListView list(int id) {
		return (ListView) host.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	private WebView webView() {
		return host.findViewById(R.id.web_view);
	}

	/**
	 * Runs a parser on the UTF-8 bytes of an inline string, with the application as context, and
	 * returns the rows it appended.
	 */
	private static List<RowData> parse(XMLTopicParser parser, String xml) {
		List<RowData> rows = new ArrayList<>();
		parser.parse(RuntimeEnvironment.getApplication(), rows, xml.getBytes());
		return rows;
	}

	private static String show(List<RowData> rows) {
		StringBuilder sb = new StringBuilder();
		for (RowData r : rows)
			sb.append(sb.length() > 0 ? " " : "").append(r.isSection() ? "[" + r.getText() + "]" : r.getText());
		return sb.toString();
	}
}
