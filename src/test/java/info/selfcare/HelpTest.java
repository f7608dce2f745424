package info.selfcare;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.facebook.FacebookActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.util.Scanner;

import info.selfcare.content.Popup;
import info.selfcare.hshs.R;

/** Issue 9: the More tab's pages, feedback, sharing, the announcements and analytics. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	private static final String PLAY = "https://play.google.com/store/apps/details?id=info.selfcare.hshs";

	@Before
	public void grantInternet() {
		// a device grants INTERNET at install; the Facebook SDK and Google Analytics check it
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		ShadowLog.clear();
	}

	@Test
	public void helpRowsShowTheirPages() throws Exception {
		HostActivity h = more();
		String[][] pages = {
				{"Introduction", "helps adults decide what to do"},
				{"Instructions", "Find your symptom by name"},
				{"What To Do", "Tap the first question that is true"},
				{"Author - Adult Guidelines", "SelfCare adult care team"},
				{"Author - Pediatric Guidelines", "SelfCare pediatric team"},
				{"Reviewers - Adult Guidelines", "SelfCare review panel"},
				{"Reviewers - Pediatric Guidelines", "C. Okafor, MD"},
				{"About", "Version 1.0"},
				{"Copyright", "made up for demonstration"},
				{"Disclaimer", "does not replace advice from your doctor"},
				{"Privacy Policy", "[page] file:///android_asset/privacy.html"}};
		for (String[] p : pages) {
			row(h, p[0]);
			assertThat(p[0], Ui.text(h), containsString(p[1]));
			Ui.tap(h, "Back");
		}
		try (InputStream in = h.getAssets().open("privacy.html")) {
			assertThat(new Scanner(in).useDelimiter("\\A").next(), containsString("Privacy"));
		}

		row(h, "Symptom Checker Tutorial");
		ViewPager pager = (ViewPager) h.findViewById(R.id.pager);
		assertEquals(5, pager.getAdapter().getCount());
		int[] texts = {R.string.demo_str_a_0, R.string.demo_str_a_1, R.string.demo_str_a_2, R.string.demo_str_a_3, R.string.demo_str_a_4};
		for (int i = 0; i < 5; i++) {
			pager.setCurrentItem(i, false);
			Ui.idle();
			assertThat(Ui.text(h), containsString(h.getString(texts[i])));
		}
		// back to More: no tutorial page is left behind in the activity
		Ui.tap(h, "Back");
		assertFalse(h.getSupportFragmentManager().getFragments().toString().contains("DemoPageFragment"));
	}

	@Test
	public void feedbackOpensMailToTheFeedbackAddress() {
		HostActivity h = more();
		row(h, "Send Us Feedback");
		((EditText) h.findViewById(R.id.name)).setText("Ann Lee");
		((EditText) h.findViewById(R.id.phone)).setText("555-0100");
		((EditText) h.findViewById(R.id.email)).setText("ann@example.org");
		((EditText) h.findViewById(R.id.message)).setText("The fever guide helped.");
		Ui.tap(h, "Send");

		String mail = mail(shadowOf(h).getNextStartedActivity());
		assertTrue(mail.startsWith("mailto:support@feedback.example?"));
		assertEquals("SelfCare Symptom Checker Feedback", field(mail, "subject"));
		for (String line : new String[]{"Name: Ann Lee", "Phone: 555-0100", "Email: ann@example.org",
				"Message: The fever guide helped.", "DEVICE: ", "SYSTEM: ", "VERSION: 1.0"})
			assertThat(field(mail, "body"), containsString(line));
	}

	@Test
	public void shareSheetOpensEachChannel() {
		HostActivity h = more();
		ShadowActivity sh = shadowOf(h);

		share(h, "Text Message");
		Intent sms = sh.getNextStartedActivity();
		assertEquals("sms:", sms.getDataString());
		assertThat(sms.getStringExtra("sms_body"), containsString("Example Community Health \n\n" + PLAY));

		share(h, "Facebook");
		ShadowActivity.IntentForResult fb = sh.getNextStartedActivityForResult();
		assertEquals(FacebookActivity.class.getName(), fb.intent.getComponent().getClassName());
		assertEquals(64207, fb.requestCode); // the SDK's share request code
		assertEquals(PLAY, fb.intent.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS")
				.getBundle("params").getString("link"));

		share(h, "Email");
		String mail = mail(sh.getNextStartedActivity());
		assertEquals("Check out SelfCare Symptom Checker!", field(mail, "subject"));
		assertThat(field(mail, "body"), containsString(PLAY));

		share(h, "Twitter");
		Intent tweet = sh.getNextStartedActivity();
		assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text=Check out this app"));
		assertTrue(tweet.getDataString().endsWith("&url=" + PLAY));
	}

	@Test
	public void announcementsShowByTheirRulesAndRunTheirButtons() {
		HostActivity h = Ui.start();
		// the welcome popup shows on the first start (launch count 0)
		assertThat(Ui.text(Ui.dialog()), containsString("Welcome to SelfCare"));
		Ui.click(Ui.dialog(), "Remind Me Later");
		assertNull(Ui.dialog());

		// rate-this-app waits for 3 launches; the welcome popup waits a day
		assertEquals("", visitSymptoms(h, null));
		assertEquals("", visitSymptoms(h, null));
		assertThat(visitSymptoms(h, "Rate It Now"), containsString("Rate SelfCare"));
		assertEquals(PLAY, shadowOf(h).getNextStartedActivity().getDataString());

		// the survey waits for 5 launches; Never stops it
		assertEquals("", visitSymptoms(h, null));
		assertThat(visitSymptoms(h, "No, Thanks"), containsString("Quick Survey"));
		assertEquals("", visitSymptoms(h, null));
		assertEquals("", visitSymptoms(h, null));
	}

	@Test
	public void notificationSettingsTurnKindsOnAndOff() {
		HostActivity h = Ui.start();
		ShadowDialog.getLatestDialog().onBackPressed(); // leaves the welcome popup unanswered
		Ui.tap(h, "More");
		row(h, "Notification Settings");
		assertEquals(R.drawable.sw_on, switchOf(h, "General Notifications"));
		row(h, "General Notifications");
		assertEquals(R.drawable.sw_off, switchOf(h, "General Notifications"));
		assertEquals(R.drawable.sw_on, switchOf(h, "Surveys"));

		Ui.tap(h, "Symptoms");
		assertEquals("", visitSymptoms(h, null));

		Ui.tap(h, "More");
		row(h, "Notification Settings");
		row(h, "General Notifications");
		assertEquals(R.drawable.sw_on, switchOf(h, "General Notifications"));
		Ui.tap(h, "Symptoms");
		assertThat(visitSymptoms(h, null), containsString("Welcome to SelfCare"));
	}

	@Test
	public void screensAndTapsReachBothTrackers() {
		SCDApplication.analytics.setDryRun(true); // the library logs each hit instead of sending it
		HostActivity h = more();
		row(h, "About");
		for (String tid : new String[]{"UA-00000000-1", "UA-00000000-2"}) {
			hit("cd=MI : About", "t=screenview", "tid=" + tid);
			hit("ec=Help", "ea=Touch", "el=About", "t=event", "tid=" + tid);
			hit("ec=Tab Bar Selection", "el=More", "tid=" + tid);
		}
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("GAv4"))
			assertTrue(l.msg, l.type < Log.ERROR);
	}

	// Popup's show rules (launch counts, dates, never), on popups made from JSON as the content gives them

	@Test
	public void launchCountsGateThePopupAndANewIdStartsAgain() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		Popup p = popup("{id: 7, showOnLaunchCount: 2}", Popup.PopupType.RATE);
		assertFalse(p.shouldShow(c));
		p.launchCountIncrement(c);
		assertFalse(p.shouldShow(c));
		p.launchCountIncrement(c);
		assertTrue(p.shouldShow(c));

		Popup next = popup("{id: 8, showOnLaunchCount: 1}", Popup.PopupType.RATE);
		assertFalse(next.shouldShow(c)); // the new id's count starts at 0
		next.launchCountIncrement(c);
		assertTrue(next.shouldShow(c));

		assertFalse(popup("{}", Popup.PopupType.POPUP).shouldShow(c)); // no id: disabled
		assertFalse(popup("{}", Popup.PopupType.RATE).shouldShow(c));
		assertTrue(popup("{id: 9}", Popup.PopupType.RATE).shouldShow(c)); // one without an id blocks no later one
	}

	@Test
	public void laterAndDismissSetTheNextDate() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		Popup later = popup("{id: 1, laterDelayDays: 3}", Popup.PopupType.POPUP);
		assertTrue(later.shouldShow(c));
		later.setLater(c);
		assertFalse(later.shouldShow(c));
		// Popup reads the wall clock (new Date()), so three days on is a stored date now past
		c.getSharedPreferences("SCPREFS", 0).edit().putLong("popup_date", System.currentTimeMillis() - 1).commit();
		assertTrue(later.shouldShow(c));
		popup("{id: 1, laterDelayDays: -1}", Popup.PopupType.POPUP).setLater(c); // no delay: shows again
		assertTrue(later.shouldShow(c));

		Popup survey = popup("{id: 1, showAgainAfterDays: 30}", Popup.PopupType.SURVEY);
		assertTrue(survey.shouldShow(c));
		survey.setDismiss(c);
		survey.launchCountIncrement(c);
		assertFalse(survey.shouldShow(c)); // 30 days not yet passed
		Popup once = popup("{id: 1}", Popup.PopupType.RATE);
		assertTrue(once.shouldShow(c));
		once.setDismiss(c);
		once.launchCountIncrement(c);
		assertFalse(once.shouldShow(c)); // dismissed for good
		assertTrue(popup("{id: 2}", Popup.PopupType.RATE).shouldShow(c)); // until a new one comes
	}

	@Test
	public void neverHidesAKindUntilCleared() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		Popup p = popup("{id: 1, showOnLaunchCount: 1}", Popup.PopupType.SURVEY);
		Popup rate = popup("{id: 1}", Popup.PopupType.RATE);
		p.shouldShow(c);
		p.setNever(c);
		p.launchCountIncrement(c); // not counted while never
		p.clearNever(c);
		assertFalse(p.shouldShow(c));
		p.launchCountIncrement(c);
		assertTrue(p.shouldShow(c));
		p.setNever(c);
		assertFalse(p.shouldShow(c));
		assertTrue(rate.shouldShow(c)); // each kind has its own flag
	}

	// helpers

	/** The app from its start, the welcome popup closed, on the More tab. */
	private static HostActivity more() {
		HostActivity h = Ui.start();
		Ui.click(Ui.dialog(), "Close");
		Ui.tap(h, "More");
		return h;
	}

	/** Taps the list row whose text is exactly the label (Ui.tapRow matches any row containing it). */
	private static void row(HostActivity h, String label) {
		ListView lv = Ui.listWith(h.getWindow().getDecorView(), label);
		for (int i = 0; lv != null && i < lv.getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (Ui.text(v).trim().equals(label)) {
				lv.performItemClick(v, i, lv.getItemIdAtPosition(i));
				Ui.idle();
				return;
			}
		}
		throw new AssertionError("no row " + label + " on:\n" + Ui.text(h));
	}

	/** The switch icon of a Notification Settings row. */
	private static int switchOf(HostActivity h, String label) {
		ListView lv = Ui.listWith(h.getWindow().getDecorView(), label);
		for (int i = 0; i < lv.getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (Ui.text(v).contains(label))
				return shadowOf(((ImageView) v.findViewById(R.id.disclosure)).getDrawable()).getCreatedFromResId();
		}
		throw new AssertionError(label);
	}

	/** Opens Symptoms from the Select screen, taps the answer in the announcement shown, goes back; the announcement's text. */
	private static String visitSymptoms(HostActivity h, String answer) {
		h.findViewById(R.id.symptom_select).performClick();
		Ui.idle();
		View d = Ui.dialog();
		if (answer != null)
			Ui.click(d, answer);
		h.onBackPressed();
		Ui.idle();
		return d == null ? "" : Ui.text(d);
	}

	private static void share(HostActivity h, String channel) {
		row(h, "Share This Application");
		assertThat(Ui.text(Ui.dialog()), containsString("Share This Application"));
		Ui.click(Ui.dialog(), channel);
	}

	/** The mailto URI inside the chooser. */
	private static String mail(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, send.getAction());
		return send.getDataString();
	}

	/** A decoded field of a mailto URI (MailTo.parse decodes before splitting, so it cuts bodies at '='). */
	private static String field(String mailto, String name) {
		for (String kv : mailto.substring(mailto.indexOf('?') + 1).split("&"))
			if (kv.startsWith(name + "="))
				return Uri.decode(kv.substring(name.length() + 1));
		return null;
	}

	private static Popup popup(String json, Popup.PopupType type) throws Exception {
		return new Popup(new JSONObject(json), type, SCDApplication.contentProvider);
	}

	/** Waits for the library's dry-run line of a hit with all the given fields. */
	private static void hit(String... fields) {
		Ui.waitFor(() -> ShadowLog.getLogsForTag("GAv4").stream().anyMatch(l -> {
			for (String f : fields)
				if (!l.msg.contains(f))
					return false;
			return l.msg.startsWith("Dry run enabled. Would have sent hit");
		}), "hit " + String.join(", ", fields));
	}
}
