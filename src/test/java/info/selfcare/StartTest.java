/*
 * Drives the app under Robolectric in three tests that share no state: the notice screen and the
 * agreement flag it stores, the host's tab bar with its fragment back stack, and the content
 * provider's stored contacts and age-split title lists. The tests build their activities or
 * provider themselves, so they can run in any order. Screens are read and tapped through the Ui
 * helpers, and results are checked on the live views and the fragment manager.
 */
package info.selfcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import info.selfcare.common.RowData;
import info.selfcare.content.ContentProvider;
import info.selfcare.content.StoredContactList;
import info.selfcare.hshs.R;
import info.selfcare.tabHelp.HelpFragment;
import info.selfcare.tabHospital.HospitalFragment;
import info.selfcare.tabSeekHelp.SeekHelpFragment;

/** Issue 3: the notice, the tabs, and the provider rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void noticeShowsDisclaimerAndAgreeOpensTheApp() {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the first text is read.
		Activity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		assertTrue(Ui.text(notice), Ui.text(notice).contains("Welcome to SelfCare"));

		// The disclaimer replaces the notice inside the same activity, and Back to Notice brings
		// the welcome text back, both on the same object.
		Ui.tap(notice, "View Disclaimer");
		String disclaimer = Ui.text(notice);
		assertTrue(disclaimer, disclaimer.contains("[page] Disclaimer"));
		Ui.tap(notice, "Back to Notice");
		assertTrue(Ui.text(notice).contains("Welcome to SelfCare"));

		// The flag must be false before the tap, so the next check proves that I Agree wrote it;
		// an absent key also reads as false.
		assertFalse(notice.getSharedPreferences("SCPREFS", Context.MODE_PRIVATE).getBoolean("SCAGREE", false));
		Ui.tap(notice, "I Agree");
		assertTrue(notice.getSharedPreferences("SCPREFS", Context.MODE_PRIVATE).getBoolean("SCAGREE", false));
		// The shadow records started intents instead of launching them, so the next one is taken
		// and its target class compared.
		Intent next = shadowOf(notice).getNextStartedActivity();
		assertEquals(HostActivity.class.getName(), next.getComponent().getClassName());
		// isFinishing() shows the notice closed itself once it started the host.
		assertTrue(notice.isFinishing());
	}

	@Test
	public void tabsFollowTheSetupAndSwitchScreens() {
		HostActivity host = Ui.start();
		ViewGroup tabs = (ViewGroup) host.findViewById(R.id.tabs);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			labels.add(tab.getText().toString());
			// Index 1 of the compound drawables is the top one, so each tab must carry an icon
			// above its label.
			assertNotNull("icon of " + tab.getText(), tab.getCompoundDrawables()[1]);
		}
		assertEquals("[Symptoms, First Aid, Parents, Get Help, Meds, Hospital, More]", labels.toString());
		assertTrue(tabs.getChildAt(0).isSelected());

		Ui.tap(host, "Get Help");
		assertTrue(Ui.shown(host) instanceof SeekHelpFragment);
		// Index 3 is Get Help in the label order checked above, and selection moves away from the
		// first tab.
		assertTrue(tabs.getChildAt(3).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
		// The title bar shows its own wording, not the tab label.
		assertEquals("Seek Help", ((TextView) host.findViewById(R.id.title_bar_text)).getText().toString());

		// a sub-screen, the title bar's Back, and a tab tap that clears the sub-screens
		Ui.tap(host, "Hospital");
		Fragment hospital = Ui.shown(host);
		// Opening a row pushes exactly one back-stack entry and shows a different fragment.
		Ui.tapRow(host, "More Services");
		assertTrue(Ui.shown(host) != hospital);
		assertEquals(1, host.getSupportFragmentManager().getBackStackEntryCount());
		Ui.tap(host, "Back");
		assertEquals(0, host.getSupportFragmentManager().getBackStackEntryCount());
		// Back pops that entry and the very same Hospital fragment instance returns, compared by
		// identity.
		assertTrue(Ui.shown(host) == hospital);
		Ui.tapRow(host, "More Services");
		// A tab tap with a sub-screen open must leave the back stack empty.
		Ui.tap(host, "Meds");
		assertEquals(0, host.getSupportFragmentManager().getBackStackEntryCount());
		assertTrue(Ui.shown(host) instanceof HospitalFragment);

		// the title bar's Help goes to the "more" tab
		Ui.tap(host, "Help");
		assertTrue(Ui.shown(host) instanceof HelpFragment);
		// Index 6 is More, the last tab in the label order.
		assertTrue(tabs.getChildAt(6).isSelected());
	}

	@Test
	public void providerKeepsUserContactsAndSplitsTitlesByAge() {
		Context context = RuntimeEnvironment.getApplication();
		ContentProvider cp = new ContentProvider(context);
		StoredContactList contacts = cp.getStoredContacts();
		// The bundled count is kept so the write can be shown to replace an entry rather than add
		// one.
		int bundled = contacts.size();
		// The final true is what later reads back as isUser().
		contacts.replace(StoredContactList.YOUR_DOCTOR, "Dr. Typed", "5550001111", true);
		cp.writeStoredContacts(contacts);

		// A second provider reads back what was written, so persistence is checked, not just the
		// list in memory.
		StoredContactList again = new ContentProvider(context).getStoredContacts();
		assertEquals(bundled, again.size());
		assertEquals("Dr. Typed", again.getDoctor(false).getName());
		assertEquals("5550001111", again.getDoctor(false).getPhone());
		assertTrue(again.getDoctor(false).isUser());
		// Only the entry for getDoctor(false) was replaced; the one for getDoctor(true) stays
		// bundled.
		assertFalse(again.getDoctor(true).isUser());

		List<String> adult = texts(cp.getAdultTitles());
		List<String> child = texts(cp.getPedTitles());
		// Chest Pain is adult-only and Croup child-only; the list itself is the failure message.
		assertTrue(adult.toString(), adult.contains("Chest Pain") && !adult.contains("Croup"));
		assertTrue(child.toString(), child.contains("Croup") && !child.contains("Chest Pain"));
	}

	private static List<String> texts(List<RowData> rows) {
		List<String> texts = new ArrayList<String>();
		for (RowData row : rows)
			texts.add(row.getText());
		return texts;
	}
}
