/*
 * Walks the symptom checker and first-aid screens of the host on the bundled content, then tests
 * the rules under them on their own: action-sheet filtering, keyword mapping and ranking,
 * alphabetical sections, topic parsing and advice e-mail text. The screen tests share the host
 * field, which symptoms(), guide() or Ui.start() must set before view(), page(), title() and the
 * sheet helpers read it. guide() keeps an existing host, so a test can grant permissions or set a
 * location first. Links are followed by calling the page's WebViewClient directly, then idling so
 * the screens it opens are in place. Dialogs are read and pressed through Ui.dialog().
 */
package info.selfcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import info.selfcare.common.RowData;
import info.selfcare.common.XMLTopicParser;
import info.selfcare.content.ActionsheetButton;
import info.selfcare.content.Title;
import info.selfcare.content.Topic;
import info.selfcare.content.Topic_Advice;
import info.selfcare.hshs.R;
import info.selfcare.tabSymptoms.SelfCareFragment;
import info.selfcare.tabSymptoms.VulgarLibrary;
import info.selfcare.tabSymptoms.adapters.KeywordAdapter;

/** Issue 4: the symptom checker (select tab) and first aid, from the start, on the bundled content. */
@RunWith(RobolectricTestRunner.class)
public class SymptomCheckerTest {

	/**
	 * JUnit makes a new instance for each test, so this starts null in every test until a helper
	 * sets it.
	 */
	private HostActivity host;

	// ---- jobs

	@Test
	public void adultOrChildSwitchesTheContent() {
		symptoms();
		Ui.tap(host, "Child");
		assertTrue(host.isPeds());
		// In child mode the alphabetical index lists Croup and leaves out Sunburn.
		Ui.tapRow(host, "Alphabetical Index");
		assertTrue(Ui.text(host).contains("Croup"));
		assertFalse(Ui.text(host).contains("Sunburn"));
		host.goBack();
		Ui.tapRow(host, "Body Area Index");
		// List swaps the body map for the body-area list.
		Ui.tap(host, "List");
		assertTrue(Ui.text(host).contains("Baby"));
		assertFalse(Ui.text(host).contains("Pregnancy"));
		host.goBack();
		// Two backs return from the list to the Symptoms screen, where the Adult switch is.
		host.goBack();
		Ui.tap(host, "Adult");
		assertFalse(host.isPeds());
		Ui.tapRow(host, "Alphabetical Index");
		assertTrue(Ui.text(host).contains("Sunburn"));
		assertFalse(Ui.text(host).contains("Croup"));
	}

	@Test
	public void findAGuideFourWays() throws Exception {
		// alphabetical index: the letter bar jumps to the section, a row opens the guide
		symptoms();
		Ui.tapRow(host, "Alphabetical Index");
		ListView list = view(R.id.lst_alpha_nav);
		// Tapping S in the letter bar selects the S section row in the main list, so the selected
		// item's text is the letter.
		Ui.tapRow((ListView) view(R.id.lst_alpha_lett), "S");
		assertEquals("S", ((RowData) list.getItemAtPosition(list.getSelectedItemPosition())).getText());
		Ui.tapRow(list, "Sore Throat");
		assertTrue(Ui.text(host).contains("Pain or discomfort in the throat"));
		// body map: a male figure's abdomen lists no pregnancy guide; "List" shows the body-area list
		host.goBack();
		host.goBack();
		Ui.tapRow(host, "Body Area Index");
		WebView map = view(R.id.homunculus);
		// The map page is loaded as HTML data that holds the bodyarea links.
		assertTrue(shadowOf(map).getLastLoadDataWithBaseURL().data.contains("bodyarea://Abdomen"));
		// The male figure is chosen before the abdomen, so the abdomen list leaves out the
		// pregnancy guide.
		link(map, "bodyarea://male");
		link(map, "bodyarea://Abdomen");
		assertTrue(Ui.text(host).contains("Abdominal Pain"));
		assertFalse(Ui.text(host).contains("Nausea in Pregnancy"));
		Ui.tapRow(host, "Abdominal Pain");
		// The title bar shows the opened guide's name.
		assertEquals("Abdominal Pain", title());
		host.goBack();
		host.goBack();
		Ui.tap(host, "List");
		Ui.tapRow(host, "Throat");
		Ui.tapRow(host, "Cough");
		assertEquals("Cough", title());
		// keyword search: everyday words are mapped; an id of 990 and up is a special topic
		host.goBack();
		host.goBack();
		host.goBack();
		host.goBack();
		// Four backs from the Cough guide return to the Symptoms screen.
		Ui.tapRow(host, "Keyword Search");
		((EditText) view(R.id.edit_keyword_search)).setText("I barfed");
		// Typing alone refreshes the result list; no idle or key press is needed before the first
		// row is read.
		assertEquals("Nausea in Pregnancy", ((RowData) ((ListView) view(R.id.lst_keyword_results)).getItemAtPosition(0)).getText());
		((EditText) view(R.id.edit_keyword_search)).setText("healthy habits");
		Ui.tapRow(host, "Healthy Habits");
		// This row opens a web page instead of a guide, so its text is read with page().
		assertTrue(page().contains("Walk 30 minutes most days"));
	}

	@Test
	public void readAGuide() {
		guide("Sore Throat");
		Ui.tapRow(host, "Causes and Related Health Information");
		assertTrue(page().contains("Most sore throats are caused by viruses"));
		host.goBack();
		Ui.tapRow(host, "Tonsils");
		String image = page();
		assertTrue(image.contains("The tonsils sit at the back of the throat"));
		String zoom = image.substring(image.indexOf("zoom://"), image.indexOf('"', image.indexOf("zoom://")));
		link(view(R.id.web_view), zoom);
		// The zoomed page is only the asset image, drawn at full width.
		assertTrue(page().contains("<img width=\"100%\" src=\"file:///android_asset/img/tonsils.png\"/>"));
		host.goBack();
		// Two backs leave the zoomed image and the image page, returning to the guide.
		host.goBack();
		Ui.tapRow(host, "Worse when swallowing");
		// Tapping a definition row brings up a screen that holds the text of question 101.
		assertTrue(Ui.text(host).contains("Severe trouble breathing or choking"));
		Ui.tap(host, "Symptom?");
		int depth = host.getSupportFragmentManager().getBackStackEntryCount();
		Ui.tapRow(host, "Cough");
		assertEquals("Cough", title());
		assertTrue(Ui.text(host).contains("Often comes with a cold"));
		// The other guide replaces the current screen: the back-stack depth stays the same.
		assertEquals(depth, host.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void triageAndAct() {
		// The host is started before guide() so the permissions and the last known location are in
		// place; 45.5 and -122.6 reappear in the map URL below.
		host = Ui.start();
		shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(45.5);
		here.setLongitude(-122.6);
		shadowOf((LocationManager) host.getSystemService(Activity.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		guide("Sore Throat");
		Ui.tap(host, "What To Do");
		assertTrue(Ui.text(Ui.dialog()).contains("Most illnesses do not need a doctor visit"));
		// 911: asks, then calls
		Ui.tapRow(host, "Severe trouble breathing or choking");
		// The sheet reads as its title, each button, then Cancel, each followed by a newline.
		assertEquals("Call 911 now\nCall 911\nSee First Aid\nCancel\n", Ui.text(Ui.dialog()));
		sheet("Call 911");
		assertTrue(Ui.text(Ui.dialog()).contains("Call 911 now?"));
		// The call goes out only after the confirmation is accepted, and it needs the CALL_PHONE
		// grant above.
		press(R.id.btn_accept);
		Intent call = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:911", call.getDataString());
		// first aid page for the question
		Ui.tapRow(host, "Severe trouble breathing or choking");
		// See First Aid opens a web page for this question's first-aid id.
		sheet("See First Aid");
		assertTrue(page().contains("Give 5 back blows"));
		// care advice tab
		host.goBack();
		Ui.tapRow(host, "Mild sore throat with a cold");
		// See Care Advice switches the guide to its advice tab.
		sheet("See Care Advice");
		assertTrue(adviceHtml().contains("Care Advice for Sore Throat"));
		// nearby ER: a disclaimer, then the map search around the device
		Ui.tap(host, "What To Do");
		Ui.tapRow(host, "Cannot swallow any fluids");
		sheet("Find a Nearby ER");
		press(R.id.btn_accept);
		// After the disclaimer is accepted, the search URL is built from the stored location, 45.5
		// and -122.6, with a 13z zoom, and is loaded as a URL, not as data.
		assertEquals("https://www.google.com/maps/search/emergency room/@45.5,-122.6,13z",
				shadowOf((WebView) view(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void careAdviceLinks() {
		guide("Sore Throat");
		Ui.tap(host, "Care Advice");
		WebView web = view(R.id.webview_selfcare);
		assertTrue(adviceHtml().contains("<a href=\"dosage://Acetaminophen\">Acetaminophen</a>"));
		link(web, "dosage://Acetaminophen");
		assertTrue(page().contains("No more than 3000 mg in 24 hours"));
		host.goBack();
		// An https link becomes an ACTION_VIEW intent instead of loading in the web view.
		link(web, "https://health.example.org/sore-throat");
		Intent browse = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("https://health.example.org/sore-throat", browse.getDataString());
		// back from the advice tab: the host keeps that tab, and a guide screen made afresh opens on it
		host.goBack();
		SelfCareFragment again = new SelfCareFragment();
		// Guide id 1 is Sore Throat, the topic read as "1" in topicParsesItsSections.
		again.setGuideId(1);
		host.showSubFragment(again);
		// Idling runs the pending fragment transaction before the advice view is looked up.
		Ui.idle();
		assertTrue(adviceHtml().contains("Care Advice for Sore Throat"));
	}

	@Test
	public void emailAGuideSummary() {
		guide("Sore Throat");
		Ui.tap(host, "What To Do");
		Ui.tapRow(host, "Fever and white spots on the tonsils");
		// The question's dialog is cancelled; the answer still reaches the summary shown by Share.
		press(R.id.btn_cancel);
		Ui.tap(host, "Share");
		assertTrue(Ui.text(host).contains("Call Your Doctor Within 24 Hours"));
		// a typed address; an empty one is refused
		assertNull(emailTo("", -1));
		assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
		String mail = emailTo("pat@example.org", -1);
		assertTrue(mail, mail.startsWith("mailto:pat@example.org?subject=SelfCare Symptom Checker RE: Sore Throat&body=Symptom:"));
		assertTrue(mail.contains("Fever and white spots on the tonsils"));
		assertTrue(mail.contains("Gargle with warm salt water"));
		// a contact's first address
		long kim = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY).addWithEmails("Kim", "kim@example.org", "kim@work.example.org");
		shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		// Of the two addresses, the first becomes the recipient.
		assertTrue(emailTo(null, kim).startsWith("mailto:kim@example.org?subject="));
	}

	@Test
	public void firstAid() {
		host = Ui.start();
		Ui.tap(host, "First Aid");
		String screen = Ui.text(host);
		// (?s) lets .* cross newlines, so the pattern checks the row order: Bleeding and Choking
		// appear under both headings.
		assertTrue(screen, screen.matches("(?s).*Life-Threatening Issues\n.*Bleeding\n.*Choking\n.*All First Aid Topics\n.*Bleeding\n.*Burns\n.*Choking\n.*Nosebleed\n.*"));
		Ui.tapRow(host, "Burns");
		assertEquals("Burns", title());
		assertTrue(page().contains("file:///android_asset/img/burns.png"));
		// the button on the Symptoms screen goes to the same tab
		Ui.tap(host, "Symptoms");
		Ui.tap(host, "Symptoms");
		// btn_first_aid is looked up in the shown fragment, so the Symptoms screen must be
		// showing; the idle lets the tab switch finish.
		view(R.id.btn_first_aid).performClick();
		Ui.idle();
		assertTrue(Ui.text(host).contains("Life-Threatening Issues"));
	}

	// ---- rules

	@Test
	public void actionSheetKeepsTheButtonsItsRulesAllow() throws Exception {
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs 1 to 7, so today % 7 + 1 is the next day, with 7 wrapping to 1, and
		// never equals today.
		int otherDay = today % 7 + 1;
		// question 103: level 65, telemedicine "yes", urgent care, no first aid; adult
		String shown = sheetFor("Sore throat for more than 5 days",
				"{level_min: 20, level_max: 65, text: 'Sheet title', seekhelp: {title: 'in range'}}",
				"{level_min: 66, level_max: 100, seekhelp: {title: 'above range'}}",
				"{level_max: 100, seekhelp: {title: 'no minimum'}}",
				"{level_min: 0, level_max: 100, peds: true, seekhelp: {title: 'child only'}}",
				"{level_min: 0, level_max: 100, peds: false, seekhelp: {title: 'adult only'}}",
				"{level_min: 0, level_max: 100, telemedicine: ['no'], seekhelp: {title: 'no telemedicine'}}",
				"{level_min: 0, level_max: 100, telemedicine: ['NO', 'YES'], seekhelp: {title: 'telemedicine'}}",
				"{level_min: 0, level_max: 100, urgentcare: false, seekhelp: {title: 'no urgent care'}}",
				"{level_min: 0, level_max: 100, urgentcare: true, seekhelp: {title: 'urgent care'}}",
				"{level_min: 0, level_max: 100, first_aid: true, seekhelp: {title: 'first aid'}}",
				"{level_min: 0, level_max: 100, schedule: {'" + today + "': {start: 0, end: 2359}}, seekhelp: {title: 'open now'}}",
				"{level_min: 0, level_max: 100, schedule: {'" + today + "': {start: 2400, end: 2400}}, seekhelp: {title: 'closed now'}}",
				"{level_min: 0, level_max: 100, schedule: {'" + otherDay + "': {start: 0, end: 2359}}, seekhelp: {title: 'other day'}}",
				"{level_min: 0, level_max: 100, seekhelp: {title: 'sixth'}}",
				"{level_min: 0, level_max: 100, seekhelp: {title: 'seventh'}}");
		// Level 65 sits inside 20 to 65 but not 66 to 100, and the button with no level_min is
		// dropped. Upper-case ['NO', 'YES'] still matches "yes", so case is ignored. The 2400
		// start and the other day fail the schedule. Six buttons pass and the seventh is cut, and
		// the first button's text becomes the title.
		assertEquals("Sheet title\nin range\nadult only\ntelemedicine\nurgent care\nopen now\nsixth\nCancel\n", shown);
		// question 101: telemedicine "na" matches no list; a first-aid id shows the first-aid button
		shown = sheetFor("Severe trouble breathing or choking",
				"{level_min: 0, level_max: 100, telemedicine: ['na'], seekhelp: {title: 'telemedicine'}}",
				"{level_min: 0, level_max: 100, first_aid: true, seekhelp: {title: 'first aid'}}");
		assertEquals("first aid\nCancel\n", shown);
		// no button left: the disposition's text is the title
		assertEquals("Call 911 Now\nCancel\n", sheetFor("Severe trouble breathing or choking"));
	}

	@Test
	public void keywordsAreMappedAndRanked() throws Exception {
		VulgarLibrary vl = new VulgarLibrary();
		// Words come out upper-cased; the second Tummy adds nothing, the empty string and some
		// words drop out, and mapped words are added.
		assertEquals(Arrays.asList("ABDOMINAL", "PAIN", "TUMMY"), vl.educate(Arrays.asList("my", "tummy", "", "hurts", "The", "Tummy")));
		// A null context is enough here because only setList, match and the row reads are used.
		KeywordAdapter ka = new KeywordAdapter(null);
		List<RowData> all = new ArrayList<RowData>();
		all.add(title(1, "Back Pain", "BACK", "PAIN"));
		all.add(title(2, "Chest Pain", "CHEST", "PAINFUL"));
		all.add(title(3, "Cough", "CHEST"));
		ka.setList(all);
		// title 5 and keyword 3+2 for the first word, one less per hit for later words; short words skipped
		ka.match(Arrays.asList("ON", "CHEST", "PAIN"));
		// "ON" is too short to count. Cough scores 5 from its CHEST keyword on the first word
		// alone; Back Pain scores 7 from PAIN alone, the second counted word.
		assertEquals("Chest Pain 15, Back Pain 7, Cough 5", ranks(ka));
		for (int i = 4; i <= 12; i++)
			all.add(title(i, "Topic " + i, "OTHER"));
		// more than ten rows: those under a quarter of the top rank go
		ka.match(Arrays.asList("CHEST", "PAIN"));
		// With twelve rows the cutoff applies: a quarter of 15 is 3.75, and the OTHER rows score 0
		// here, so they go.
		assertEquals("Chest Pain 15, Back Pain 7, Cough 5", ranks(ka));
		ka.match(Arrays.asList("OTHER"));
		// All nine OTHER rows tie at the top rank, so none falls under the quarter and all nine
		// stay.
		assertEquals(9, ka.getCount());
	}

	@Test
	public void alphaSectionHeadsEachFirstLetter() {
		// fillRows is left empty so sort and alphaSection can run on rows built by hand, with no
		// XML.
		XMLTopicParser parser = new XMLTopicParser() {
			@Override
			protected void fillRows(org.xmlpull.v1.XmlPullParser p, List<RowData> rows) {
			}
		};
		List<RowData> rows = new ArrayList<RowData>();
		for (String s : new String[] {"bee", "apple", "Ant", "cat"})
			rows.add(new RowData(s));
		parser.sort(rows);
		parser.alphaSection(rows);
		StringBuilder sb = new StringBuilder();
		for (RowData r : rows)
			sb.append(r.isSection() ? "[" + r.getText() + "]" : r.getText()).append(' ');
		// The sort ignores case (Ant before apple), and one upper-case section row goes before the
		// first row of each letter.
		assertEquals("[A] Ant apple [B] bee [C] cat ", sb.toString());
		// A null list must pass without throwing.
		parser.alphaSection(null);
	}

	@Test
	public void topicParsesItsSections() throws Exception {
		host = Ui.start();
		Topic t = host.getContentProvider().getTopic("1");
		assertEquals("Sore Throat", t.getGaTitle());
		assertEquals(Arrays.asList("Pain or discomfort in the throat", "Worse when swallowing"), t.getDefinition().getDetails());
		// Index 1 is the second alternate, whose id is 5.
		assertEquals("5", t.getAltTopic().getAltTopics().get(1).getId());
		assertEquals(4, t.getDispositions().size());
		assertEquals("602", t.getDispositions().get(0).getById("101").getFirstAidId());
		assertEquals("0", t.getDispositions().get(1).getById("102").getFirstAidId());
		assertEquals("Go to the ER Now", t.lookupGaDispText(95));
		assertEquals("Sore throat for more than 5 days", t.lookupGaQuestText("103"));
		// missing sections keep their defaults; a bad alternate stops that list only
		Topic bare = new Topic(new JSONObject("{topic: {title: 'Bare', alternatetopics: {alternates: [{id: '7'}, 5, {id: '8'}]}}}"),
				host.getContentProvider(), "topic_1");
		assertEquals("Bare", bare.getTitle());
		assertNull(bare.getDefinition());
		assertNull(bare.getAdvice());
		assertEquals(1, bare.getAltTopic().getAltTopics().size());
		assertEquals(0, bare.getDispositions().size());
		// no ga_title in the wrapper: the English copy's title
		assertEquals("Sore Throat", bare.getGaTitle());
	}

	@Test
	public void adviceEmailKeepsTheTextAroundItsTags() throws Exception {
		assertEquals("Call if fever > 40 C.<br>Rest.", advice("Call if fever > 40 C.<br>Rest.").getAdviceEmail());
		// A < or > that opens no tag is kept as it stands, and the <br> and <p> tags stay.
		assertEquals("<p>No aspirin under age 12 (age < 12).", advice("<p>No aspirin under age 12 (age < 12).").getAdviceEmail());
	}

	// ---- helpers

	private static Topic_Advice advice(String text) throws Exception {
		return new Topic_Advice(new JSONObject().put("text", text), false, SCDApplication.contentProvider);
	}

	private void symptoms() {
		host = Ui.start();
		Ui.tap(host, "Symptoms");
	}

	private void guide(String title) {
		if (host == null)
			symptoms();
		else
			Ui.tap(host, "Symptoms");
		Ui.tapRow(host, "Alphabetical Index");
		Ui.tapRow(host, title);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(int id) {
		// Looks only inside the shown fragment's view; title() uses the activity for the title bar
		// instead.
		return (T) Ui.shown(host).getView().findViewById(id);
	}

	private String title() {
		return ((android.widget.TextView) host.findViewById(R.id.title_bar_text)).getText().toString();
	}

	/** The page the current web view fragment shows. */
	private String page() {
		// Only pages loaded as data are seen here; a URL load is read with getLastLoadedUrl, as in
		// triageAndAct.
		return shadowOf((WebView) view(R.id.web_view)).getLastLoadDataWithBaseURL().data;
	}

	private String adviceHtml() {
		return shadowOf((WebView) view(R.id.webview_selfcare)).getLastLoadDataWithBaseURL().data;
	}

	/** Follows a link of a page, as a tap on it would. */
	private void link(WebView web, String url) {
		// The client's return value is ignored; idling runs the fragment changes the link posts.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		Ui.idle();
	}

	private void sheet(String button) {
		// click returns false when the dialog has no button with that label.
		if (!Ui.click(Ui.dialog(), button))
			throw new AssertionError("no button " + button + " in " + Ui.text(Ui.dialog()));
	}

	private void press(int id) {
		Ui.dialog().findViewById(id).performClick();
		Ui.idle();
	}

	/** The action sheet of a Sore Throat question with the given buttons, as text. */
	private String sheetFor(String question, String... buttons) throws Exception {
		guide("Sore Throat");
		Ui.tap(host, "What To Do");
		List<ActionsheetButton> list = host.getContentProvider().getActionsheetButtons();
		// The provider's own list is cleared and refilled, so the sheet built at the tap uses
		// these buttons; the host keeps them afterwards.
		list.clear();
		for (String b : buttons)
			list.add(new ActionsheetButton(new JSONObject(b)));
		Ui.tapRow(host, question);
		String shown = Ui.text(Ui.dialog());
		// Cancel closes the sheet, then three backs unwind the screens guide() opened, so sheetFor
		// can be called again.
		press(R.id.btn_cancel);
		host.goBack();
		host.goBack();
		host.goBack();
		return shown;
	}

	/** E-mails the summary to a typed address or a picked contact; the mailto URI, decoded, or null. */
	private String emailTo(String typed, long contact) {
		Ui.tap(host, "Email this summary");
		if (contact >= 0) {
			sheet("Email a contact");
			Intent pick = shadowOf(host).getNextStartedActivity();
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			// Delivers the picker's result as if a contact had been chosen, carrying that
			// contact's URI.
			shadowOf(host).receiveResult(pick, Activity.RESULT_OK,
					new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact)));
		} else {
			sheet("Type an address");
			EditText edit = Ui.dialog().findViewById(R.id.dialog_text);
			// The address field must be set for e-mail text input.
			assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, edit.getInputType());
			edit.setText(typed);
			press(R.id.btn_accept);
		}
		Ui.idle();
		Intent chooser = shadowOf(host).getNextStartedActivity();
		// No chooser was started, as happens for a refused address.
		if (chooser == null)
			return null;
		// The chooser wraps the SENDTO intent in EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// Decoding turns the escaped spaces and symbols of the mailto URI back into plain text for
		// the checks.
		return Uri.decode(mail.getDataString());
	}

	private static RowData title(int id, String name, String... keywords) throws Exception {
		// The id is stored as a string, and the keywords as a JSON array.
		JSONObject json = new JSONObject().put("id", "" + id).put("title", name).put("keywords", new org.json.JSONArray(Arrays.asList(keywords)));
		return new RowData(name, id).setObject(new Title(json, json));
	}

	private static String ranks(KeywordAdapter ka) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ka.getCount(); i++)
			sb.append(i > 0 ? ", " : "").append(((RowData) ka.getItem(i)).getText()).append(' ').append(((RowData) ka.getItem(i)).rank);
		return sb.toString();
	}
}
