/*
 * Drives the seek-help and hospital tabs with Robolectric from the app's start: emergency calls,
 * the ER map, directories and their entries, links to other apps with fallbacks, the stored doctor
 * contacts and the dosage tables. started and called take the shadow activity's started intents
 * one at a time, so each check consumes the intent its own tap produced, and assertNull shows that
 * a tap started nothing. Contacts is registered as the contacts content provider before a host
 * starts, so contact inserts the app makes can be read back from it. The last tests call
 * SeekHelpActionHandler, Directory and StoredContactList directly with inline JSON, to pin
 * dispatch, error toasts, parsing fallbacks and merge rules.
 */
package info.selfcare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import info.selfcare.common.BaseFragment;
import info.selfcare.common.SeekHelpActionHandler;
import info.selfcare.content.Directory;
import info.selfcare.content.DirectorySection;
import info.selfcare.content.SeekHelp;
import info.selfcare.content.StoredContactList;
import info.selfcare.hshs.R;

/** Issue 6: the seekhelp and hospital tabs, directories and "your doctor", from the start. */
@RunWith(RobolectricTestRunner.class)
public class SeekHelpTest {

	/** Job 1: 911 and poison control ask first; the nurse line and custom contacts call; the ER search maps the fix. */
	@Test
	public void emergencyHelp() {
		HostActivity host = Ui.start();
		// Call and location permissions are granted up front, so the only prompts left are the
		// app's own confirmation dialogs.
		grant(host, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Ui.tap(host, "Get Help");

		Ui.tapRow(host, "Call 911");
		// The 911 row shows a confirmation first; only its Call button starts the call intent.
		assertTrue(Ui.text(Ui.dialog()).contains("Call 911 now?"));
		assertNull(started(host));
		inDialog("Call");
		assertEquals("tel:911", called(host));
		Ui.tapRow(host, "Call Poison Control");
		inDialog("Call");
		assertEquals("tel:18002221222", called(host));
		Ui.tapRow(host, "Call the Nurse Line");
		// The nurse-line row dials at once, with no dialog.
		assertEquals("tel:5550100199", called(host));

		Ui.tapRow(host, "After-Hours Clinic");
		Ui.tap(host, "Call (555) 010-0100");
		// The custom contact's button dials the number with its punctuation kept, while directory
		// entries further on dial digits only.
		assertEquals("tel:(555) 010-0100", called(host));
		Ui.tap(host, "Back");
		Ui.tapRow(host, "Family Health Center");
		Ui.tap(host, "Call (555) 010-0200");
		assertEquals("tel:(555) 010-0200", called(host));
		Ui.tap(host, "Back");

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.78);
		fix.setLongitude(-89.65);
		// The fix is planted after the app starts and before the ER row is tapped, so the search
		// centres on it.
		shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Ui.tapRow(host, "Find a Nearby ER");
		assertTrue(Ui.text(Ui.dialog()).contains(host.getString(R.string._google_disclaimer)));
		inDialog("OK");
		String screen = Ui.text(host);
		// After the disclaimer's OK, the maps search page opens inside the app, built from the
		// fix's latitude and longitude and zoom 13, and the tab bar is hidden while it shows.
		assertTrue(screen, screen.contains("[page] https://www.google.com/maps/search/emergency room/@39.78,-89.65,13z"));
		assertFalse("tabs hidden", screen.contains("Get Help"));
	}

	/** Job 2: a directory's sections and entries, an entry's calls, mail, pages, map and contact; the multi-map. */
	@Test
	public void facilityDirectory() {
		// Registered before the host starts, so the app's contact inserts go to this provider.
		Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		HostActivity host = Ui.start();
		grant(host, Manifest.permission.CALL_PHONE);
		Ui.tap(host, "Hospital");
		Ui.tapRow(host, "Clinic Locations");
		// Each section title is followed by its entries, and an entry's hours appear as a row of
		// their own.
		shows(host, "[row] Clinics\n[row] Main St\n[row] Open 8 am - 5 pm, Monday to Friday\n[row] Riverside");
		shows(host, "[row] Urgent Care\n[row] North");

		Ui.tapRow(host, "Main St");
		Ui.tap(host, "(555) 010-0101");
		// The shown phone number is reduced to its digits for the call.
		assertEquals("tel:5550100101", called(host));
		Ui.tap(host, "Appointments");
		assertEquals("tel:5550100102", called(host));
		Ui.tap(host, "mainstreet@example.org");
		// The mail intent comes wrapped in a chooser, so the mailto intent is read from
		// EXTRA_INTENT.
		Intent mail = started(host).getParcelableExtra(Intent.EXTRA_INTENT);
		// The subject is "RE: " plus the entry's full title, URL-encoded, and the body is left
		// empty.
		assertEquals("mailto:mainstreet@example.org?subject=RE%3A%20Main%20Street%20Clinic&body=", mail.getDataString());
		Ui.tap(host, "example.org/main");
		shows(host, "[page] https://www.example.org/main");
		Ui.tap(host, "Back");

		Ui.tap(host, "1 Main Street\nSpringfield");
		GoogleMap map = map(host);
		assertEquals("Main Street Clinic", map.getMarkers().get(0).getTitle());
		// The camera centres on the entry's own latitude at zoom 15, and its single marker carries
		// the entry's full title.
		assertEquals(39.7817, map.getCamera().getTarget().latitude, 1e-9);
		assertEquals(15f, map.getCamera().getZoom(), 0f);
		shows(host, "1 Main Street\nSpringfield\n5550100101");
		host.findViewById(R.id.info_phone).performClick();
		assertEquals("tel:5550100101", called(host));
		Ui.tap(host, "Back");

		// The first tap asks for the permission; the user's grant then adds the entry.
		Ui.tap(host, "Add to Contacts");
		// Without WRITE_CONTACTS, the first tap only records a permission request, and nothing is
		// inserted yet.
		PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
		assertEquals(Manifest.permission.WRITE_CONTACTS, asked.requestedPermissions[0]);
		grant(host, Manifest.permission.WRITE_CONTACTS);
		// Passing the grant to the host's callback is what performs the pending insert: raw
		// contact 1 gets a name row and a phone row, and a toast confirms it.
		host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals("[Main Street Clinic]", contacts.values(1, StructuredName.CONTENT_ITEM_TYPE).toString());
		assertEquals("[5550100101]", contacts.values(1, Phone.CONTENT_ITEM_TYPE).toString());
		assertEquals("Main Street Clinic was added to your contacts.", ShadowToast.getTextOfLatestToast());
		// a number saved alone gets a contact of its own; a place opens in the maps app latitude first
		host.tryAddPhoneToContact("Clinic", "5550100103");
		// A phone number saved on its own makes a second raw contact, id 2, rather than joining
		// the first.
		assertEquals("[5550100103]", contacts.values(2, Phone.CONTENT_ITEM_TYPE).toString());
		Location spot = new Location("entry");
		spot.setLatitude(39.78);
		spot.setLongitude(-89.65);
		host.showMapGeo("Main St", spot, true);
		// The geo URI puts latitude then longitude, and the label follows as the q parameter.
		assertEquals("geo:39.78,-89.65?q=Main St", started(host).getDataString());

		Ui.tap(host, "Back");
		Ui.tapRow(host, "North");
		// This entry has a wait-time button that opens its page inside the app.
		Ui.tap(host, "Current wait time");
		shows(host, "[page] https://wait.example.org/north");

		Ui.tap(host, "Back");
		Ui.tap(host, "Back");
		Ui.tapRow(host, "Urgent Care Line"); // an entry with a type runs it instead of opening its page
		assertEquals("tel:5550100122", called(host));
		Ui.tap(host, "Back");
		Ui.tapRow(host, "All Clinics on a Map");
		map = map(host);
		// The multi-map has one marker per entry with coordinates, two here. Each info window's
		// second line invites a tap, and tapping it opens that entry's detail screen.
		assertEquals(2, map.getMarkers().size());
		assertEquals("Tap for more information", Ui.text(map.getInfoContents(map.getMarkers().get(1))).split("\n")[1]);
		map.clickInfoWindow(map.getMarkers().get(1));
		Ui.idle();
		shows(host, "Riverside Clinic\n");

		// Hospital rows reach one entry of the directory by section and index.
		Ui.tap(host, "Back");
		Ui.tap(host, "Back");
		// These hospital rows name a directory, a section and an index, and open that one entry's
		// map or detail directly.
		Ui.tapRow(host, "Main Street Clinic Map");
		assertEquals("Main Street Clinic", map(host).getMarkers().get(0).getTitle());
		Ui.tap(host, "Back");
		Ui.tapRow(host, "Main Street Clinic");
		shows(host, "Main Street Clinic\n");
		shows(host, "(555) 010-0101");
	}

	/** Job 3: in-app pages, the PDF, links to other apps with their fallbacks, the nested screen, the sheets, the social icons. */
	@Test
	public void organisationLinks() throws Exception {
		HostActivity host = Ui.start();
		Ui.tap(host, "Hospital");
		Ui.tapRow(host, "Visiting Hours");
		shows(host, "[page] file:///android_asset/visiting.html");
		Ui.tap(host, "Back");
		Ui.tapRow(host, "Patient Guide (PDF)");
		// The PDF is copied from the app's assets into its files directory and opened by a file
		// URI with the PDF MIME type; the copy is compared with the asset byte for byte.
		Intent pdf = started(host);
		assertEquals("application/pdf", pdf.getType());
		assertEquals("file://" + host.getFilesDir() + "/guide.pdf", pdf.getDataString());
		try (InputStream in = host.getAssets().open("guide.pdf")) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(host.getFilesDir(), "guide.pdf").toPath()));
		}
		Ui.tapRow(host, "Our Website");
		assertEquals("https://www.example.org", started(host).getDataString());

		Ui.tapRow(host, "More Services");
		// The nested screen lists its own rows, and Back returns to the hospital screen with its
		// title.
		shows(host, "[row] Urgent Care North\n[row] Health Library");
		Ui.tap(host, "Back");
		shows(host, "Our Hospital");

		Ui.tapRow(host, "Contact Us");
		inDialog("Visit Our Website");
		assertEquals("https://www.example.org/contact", started(host).getDataString());
		Ui.tapRow(host, "Billing Questions");
		// The billing row shows a dialog with its text and a button that opens the billing site.
		assertTrue(Ui.text(Ui.dialog()).contains("Our billing office is open weekdays"));
		inDialog("Pay Online");
		assertEquals("https://billing.example.org", started(host).getDataString());

		// Only a browser is installed: the portal and Facebook apps are missing, so their fallbacks open.
		shadowOf(host.getApplication()).checkActivities(true);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addCategory(Intent.CATEGORY_BROWSABLE);
		web.addDataScheme("https");
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		shadowOf(host.getPackageManager()).addActivityIfNotPresent(browser);
		// The browser is registered only for https VIEW intents with the default and browsable
		// categories, so only web links can resolve.
		shadowOf(host.getPackageManager()).addIntentFilterForActivity(browser, web);
		Ui.tapRow(host, "Patient Portal");
		assertEquals("https://portal.example.org", started(host).getDataString());
		ViewGroup icons = host.findViewById(R.id.upper_social_layout);
		// The first social icon's app is not installed, so its profile opens as a web URL.
		icons.getChildAt(0).performClick();
		assertEquals("https://social.example.org/ourhospital", started(host).getDataString());
		icons.getChildAt(1).performClick();
		Intent video = started(host);
		assertEquals("https://video.example.org/ourhospital", video.getDataString());
		// The video icon's intent carries the browsable category, which lets the registered
		// browser handle it.
		assertTrue(video.hasCategory(Intent.CATEGORY_BROWSABLE));
	}

	/** Job 4: set your doctor by typing and your dentist from the phone book, call them, and find both after a restart. */
	@Test
	public void yourDoctor() {
		Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// A contact with two numbers; its id is kept to build the URI the contact picker returns
		// later.
		long sam = contacts.add("Dr. Sam Park", "5550100601", "5550100602");
		HostActivity host = Ui.start();
		grant(host, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
		Ui.tap(host, "Hospital");
		Ui.tapRow(host, "Call Your Doctor");
		// With no doctor stored, Call Your Doctor starts nothing and shows a dialog offering to
		// select one.
		assertNull(started(host));
		inDialog("Select Doctor");
		tapInRow(host, "Your Doctor", "Select Doctor");
		assertTrue(Ui.text(Ui.dialog()).contains("Your Doctor"));
		inDialog("Create a new contact");
		type(host, R.id.edt_name, "Dr. Ada Lee");
		type(host, R.id.edt_phone, "5550100500");
		Ui.tap(host, "Save");
		// After Save, the row shows the name and an Edit button in place of Select.
		shows(host, "Your Doctor\n[row] Dr. Ada Lee\n[row] Edit Doctor");
		tapInRow(host, "Dr. Ada Lee", "Call Doctor");
		assertEquals("tel:5550100500", called(host));
		Ui.tap(host, "Back");
		Ui.tapRow(host, "Call Your Doctor");
		// Once a number is stored, the hospital row dials it directly, without a dialog.
		assertEquals("tel:5550100500", called(host));

		Ui.tapRow(host, "Select Your Doctor");
		tapInRow(host, "Your Dentist", "Select Dentist");
		inDialog("Find a contact");
		Intent pick = started(host);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Stands for the contact picker returning the chosen contact's URI as its result.
		shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, sam)));
		Ui.idle();
		// The dialog lists the contact's name and both numbers, and the number tapped becomes the
		// dentist's phone.
		assertTrue(Ui.text(Ui.dialog()).contains("Dr. Sam Park\n5550100601\n5550100602"));
		inDialog("5550100602");
		shows(host, "Your Dentist\n[row] Dr. Sam Park\n[row] Edit Dentist");

		// The app starts again: a new process builds its content afresh.
		host.getApplication().onCreate();
		host = Ui.start();
		Ui.tap(host, "Hospital");
		Ui.tapRow(host, "Select Your Pharmacy");
		shows(host, "Dr. Ada Lee");
		shows(host, "Dr. Sam Park");
		shows(host, "Your Pharmacy\n[row] Select Pharmacy");
		// filled in with no field focused: Save still saves
		tapInRow(host, "Your Pharmacy", "Select Pharmacy");
		inDialog("Create a new contact");
		((EditText) host.findViewById(R.id.edt_name)).setText("Corner Pharmacy");
		((EditText) host.findViewById(R.id.edt_phone)).setText("5550100800");
		Ui.tap(host, "Save");
		shows(host, "Your Pharmacy\n[row] Corner Pharmacy");
		Ui.tap(host, "Back");
		Ui.tapRow(host, "Call Your Dentist");
		// The dentist's stored number is the second one chosen from the contact, not the first.
		assertEquals("tel:5550100602", called(host));
	}

	/** Job 5: the children's dosage tables list the medicines; a tap shows that medicine's table. */
	@Test
	public void dosageTables() {
		HostActivity host = Ui.start();
		Ui.tap(host, "Hospital");
		Ui.tapRow(host, "Dosage Tables");
		// The table lists one row per medicine, and tapping a row shows that medicine's advice and
		// its weight bands.
		shows(host, "[row] Acetaminophen (Tylenol)\n[row] Ibuprofen (Advil, Motrin)\n");
		Ui.tapRow(host, "Ibuprofen");
		shows(host, "Give every 6 to 8 hours. Not for babies under 6 months.");
		shows(host, "36-47 lb");
	}

	/** A call goes out at once only when a number is known; otherwise a dialog asks first, and nothing else calls. */
	@Test
	public void handlerCallsOrAsks() throws Exception {
		HostActivity host = Ui.start();
		grant(host, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// The handler is tied to the host and the fragment on screen, which is where its dialogs
		// and screens appear.
		SeekHelpActionHandler h = new SeekHelpActionHandler(host, (BaseFragment) Ui.shown(host));
		// The child's doctor is given a number, and setPeds(true) makes the doctor action use that
		// entry; the action type is matched case aside.
		host.getContentProvider().getStoredContacts().replace(StoredContactList.YOUR_CHILDS_DOCTOR, "Dr. Kid", "5550100700", true);
		host.setPeds(true);
		assertTrue(run(h, "{type: 'callyourdoctor'}"));
		assertEquals("tel:5550100700", called(host));

		host.setPeds(false);
		// With setPeds(false) the adult doctor is used, and it has no number, so a dialog asks
		// first and no call starts.
		run(h, "{type: 'CallYourDoctor'}");
		assertTrue(Ui.text(Ui.dialog()).contains("You need to select a primary doctor and phone number."));
		inDialog("Cancel");
		run(h, "{type: 'CallYourDentist'}");
		assertTrue(Ui.text(Ui.dialog()).contains("You need to select a primary dentist and phone number."));
		// The dialog's Select Dentist button opens the dentist screen, ready for a selection.
		inDialog("Select Dentist");
		shows(host, "Your Dentist\n[row] Select Dentist");
		run(h, "{type: 'CallPoisonControl'}");
		inDialog("Cancel");
		// Poison control only asks; after Cancel, no intent has been started.
		assertNull(started(host));

		// No location fix: the ER search (default words) opens without a position.
		run(h, "{type: 'FindNearbyER'}");
		inDialog("OK");
		shows(host, "[page] https://www.google.com/maps/search/emergency room/13z");
		// With no fix, the toast is shown and the search URL carries only the zoom.
		assertEquals("Cannot Determine Location", ShadowToast.getTextOfLatestToast());

		// An unknown type returns false, while a null item returns true after a toast.
		assertFalse(run(h, "{type: 'NoSuchType'}"));
		assertTrue(h.doSeekHelpAction(null));
		assertEquals("No Seek Help Action Found", ShadowToast.getTextOfLatestToast());
		// The section exists, but index 9 is past its entries, so only a toast is shown.
		run(h, "{type: 'ShowContactScreen', resourceName: 'directory', resourceIndex: 0, resourceIndex2: 9}");
		assertEquals("Missing or invalid Directory Entry", ShadowToast.getTextOfLatestToast());
		run(h, "{type: 'ShowMultiMapAddressViewController', resourceName: 'nowhere'}");
		assertEquals("Missing or invalid Directory nowhere", ShadowToast.getTextOfLatestToast());
		run(h, "{type: 'ShowHospitalScreen', resourceName: 'nowhere'}");
		// A hospital screen that names no known content still opens and is resumed, showing
		// nothing but Back.
		assertTrue(Ui.shown(host).isResumed()); // an empty screen with Back
	}

	/** Directory files: titles fall back, a bad section ends the list, entries pick their resource by type. */
	@Test
	public void directoryParsing() throws Exception {
		// Parsing stops at the first section that is not an object, so 'Lost' is never read and
		// two sections remain. The directory has no ga_title, so it falls back to its title. Each
		// entry takes its resource from its type: a phone type uses phoneNumber and a web type
		// uses website. Where andResourceName fields are present they replace the resource names.
		// A zoom that is not a number becomes 16, and each entry's heading is its section's title.
		Directory d = new Directory(new JSONObject("{title: 'Sites', sections: ["
				+ "{title: 'Clinics', locations: ["
				+ " {title: 'Nurse', type: 'DialPhoneNumber', phoneNumber: '5550100199', resourceName: 'x'},"
				+ " {title: 'Web Clinic', shortname: 'Web', type: 'ShowWebView', website: 'https://w.example.org', zoom: 'near'},"
				+ " {title: 'Both', resourceName: 'a', andResourceName: 'b', resourceName2: 'c', andResourceName2: 'd', zoom: 12}]},"
				+ "{title: 'Kept', ga_title: 'GA Kept'}, 'broken', {title: 'Lost', locations: []}]}"));
		assertEquals("Sites", d.getGaTitle());
		assertEquals(2, d.getSections().size());
		assertEquals("GA Kept", d.getSections().get(1).getGaTitle());
		assertEquals(0, d.getSections().get(1).size());
		DirectorySection clinics = d.getSections().get(0);
		assertEquals("5550100199", clinics.get(0).getResourceName());
		assertEquals("Nurse", clinics.get(0).getMobileTitle());
		assertEquals("https://w.example.org", clinics.get(1).getResourceName());
		assertEquals("Web", clinics.get(1).getMobileTitle());
		assertEquals(16, clinics.get(1).getZoom());
		assertEquals("b d 12", clinics.get(2).getResourceName() + " " + clinics.get(2).getResourceName2() + " " + clinics.get(2).getZoom());
		assertEquals("Clinics", clinics.get(2).getGaHeading());
	}

	/** Saved contacts merge into the bundled list by tag; only the user's own, writable ones are saved back. */
	@Test
	public void storedContactsMergeAndUserCopy() throws Exception {
		// Merging matches saved entries by tag. A match takes the saved name and phone but keeps
		// the bundled title, and it is marked as the user's. A saved tag with no bundled match,
		// like the pharmacy here, is appended at the end. toString shows tag, name, phone and the
		// read-only and user flags.
		StoredContactList list = new StoredContactList(new JSONObject("{doctors: ["
				+ "{tag: 'YourDoctor', title: 'Your Doctor', name: '', phone: '', is_user: false},"
				+ "{tag: 'YourChildsDoctor', title: 'Your Child Doctor', name: '', phone: ''},"
				+ "{tag: 'NurseLine', title: 'Nurse Line', name: 'Nurses', phone: '5550100199', is_user: true, readonly: true}]}"));
		list.merge(new StoredContactList(new JSONObject("{doctors: ["
				+ "{tag: 'YourChildsDoctor', title: 'Mine', name: 'Dr. Kid', phone: '5550100700'},"
				+ "{tag: 'YourPharmacy', name: 'Corner Pharmacy', phone: '5550100800'}]}")), true);
		assertEquals("YourDoctor :   RO: [false] U: [false]\n"
				+ "YourChildsDoctor : Dr. Kid 5550100700 RO: [false] U: [true]\n"
				+ "NurseLine : Nurses 5550100199 RO: [true] U: [true]\n"
				+ "YourPharmacy : Corner Pharmacy 5550100800 RO: [false] U: [true]\n", list.toString());
		// getDoctor(true) gives the child's doctor and getDoctor(false) the adult doctor, whose
		// phone is still empty.
		assertEquals("Your Child Doctor", list.getDoctor(true).getTitle());
		assertEquals("", list.getDoctor(false).getPhone());

		// Only user entries that are not read-only are kept, so the nurse line drops out even
		// though it is marked as the user's.
		assertEquals("YourChildsDoctor : Dr. Kid 5550100700 RO: [false] U: [true]\n"
				+ "YourPharmacy : Corner Pharmacy 5550100800 RO: [false] U: [true]\n", list.getUserContacts().toString());
		assertNull(list.getByTag("NurseLine").makeUserCopy());
		// A user copy carries only tag, name and phone, which is the form that is saved back.
		assertEquals("{\"tag\":\"YourChildsDoctor\",\"name\":\"Dr. Kid\",\"phone\":\"5550100700\"}",
				list.getDoctor(true).makeUserCopy().getJSONObject().toString());
	}

	/** Runs one content item of the given JSON through the handler, as a tapped row does. */
	private static boolean run(SeekHelpActionHandler h, String json) throws Exception {
		// Returns whether the handler knew the type, then idles so any dialog, toast or screen it
		// posted is in place before the test reads it.
		boolean known = h.doSeekHelpAction(new SeekHelp(new JSONObject(json)));
		Ui.idle();
		return known;
	}

	private static void grant(HostActivity host, String... permissions) {
		shadowOf(host.getApplication()).grantPermissions(permissions);
	}

	private static void shows(HostActivity host, String text) {
		String screen = Ui.text(host);
		assertTrue("no '" + text + "' on:\n" + screen, screen.contains(text));
	}

	private static void inDialog(String label) {
		assertTrue("no '" + label + "' in dialog", Ui.click(Ui.dialog(), label));
	}

	private static Intent started(HostActivity host) {
		// Each call removes the oldest started intent from the shadow's queue and returns null
		// when none is left.
		return shadowOf(host).getNextStartedActivity();
	}

	/** The number of the call just placed. */
	private static String called(HostActivity host) {
		Intent call = started(host);
		// Fails unless the next started intent is a call, so a dialog or request started in its
		// place is caught here.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call.getDataString();
	}

	/** Taps a button in the list row that shows the given text. */
	private static void tapInRow(HostActivity host, String row, String button) {
		// Finds the list that shows the row text, then inflates each item and clicks the button
		// only inside the item that contains that text.
		ListView lv = Ui.listWith(host.getWindow().getDecorView(), row);
		for (int i = 0; lv != null && i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (Ui.text(v).contains(row) && Ui.click(v, button))
				return;
		}
		// The whole screen text is put in the error, so a missing row or button is easy to see.
		throw new AssertionError("no '" + button + "' in row '" + row + "' on:\n" + Ui.text(host));
	}

	/** The user taps a field and types into it. */
	private static void type(HostActivity host, int field, String text) {
		EditText e = host.findViewById(field);
		e.requestFocus();
		shadowOf(host).setCurrentFocus(e); // Robolectric's activity reports only the focus it is told
		e.setText(text);
	}

	/** The map the shown SCMapFragment was handed. */
	private static GoogleMap map(HostActivity host) {
		Fragment shown = Ui.shown(host);
		GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) shown.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
		Ui.idle();
		return map[0];
	}
}
