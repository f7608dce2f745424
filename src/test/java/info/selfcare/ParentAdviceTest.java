/*
 * Drives the parent-advice screens with Robolectric from the app's start. The pam tab's three rows
 * lead to a letter index, a category index and a keyword search, and each path ends on a topic
 * page; the select tab's button reaches the same category list. The helpers open the app and tap
 * through Ui, read a list as "[row] " lines, and check a page by its heading and body text. The
 * last tests call AlphaAdapter, the content provider's category lookup and CategoryIndex directly,
 * to pin section headers, letter jumps, the filter rules and the refusal of an incomplete
 * category. Each test starts its own host, so no test depends on another's state.
 */
package info.selfcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import info.selfcare.common.RowData;
import info.selfcare.content.CategoryIndex;
import info.selfcare.hshs.R;
import info.selfcare.tabSymptoms.adapters.AlphaAdapter;

/** Issue #5: the parent advice library, from the pam tab and from the select tab's button. */
@RunWith(RobolectricTestRunner.class)
public class ParentAdviceTest {

	/** The app from its start, the "Parents" (pam) tab, then one of its three rows. */
	private static HostActivity open(String row) {
		HostActivity host = Ui.start();
		Ui.tap(host, "Parents");
		Ui.tapRow(host, row);
		return host;
	}

	/**
	 * Ui.text renders each item as a "[row] " line, so a list with no items gives "", and the
	 * no-match searches compare against exactly that.
	 */
	private static String rows(HostActivity host, int listId) {
		return Ui.text(host.findViewById(listId));
	}

	/** Touches the search field (which clears its preset text), then types. */
	private static String search(HostActivity host, String typed) {
		EditText edit = host.findViewById(R.id.edit_keyword_search);
		// One ACTION_DOWN at the origin is enough to reach the field's touch handling, and it must
		// come before setText so the typed text is not cleared by it.
		edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		edit.setText(typed);
		// Lets the filter's posted work finish, so the results list is filled before it is read.
		Ui.idle();
		return rows(host, R.id.lst_keyword_results);
	}

	private static void assertPage(HostActivity host, String title, String text) {
		String shown = Ui.text(host);
		// The heading and the title are matched as one run, so the title must be the line straight
		// after the heading; the whole screen text is used as the failure message.
		assertTrue(shown, shown.contains("Parent Advice\n[page] " + title + "\n") && shown.contains(text));
	}

	@Test
	public void browseByLetter() {
		HostActivity host = open("Alphabetical Index");
		// Each first letter gets a header row before the titles that start with it, and the
		// letters come in order B, N, P, S, T.
		assertEquals("[row] B\n[row] Bedtime Routines\n[row] Bedwetting\n[row] N\n[row] Night Waking\n[row] P\n[row] Picky Eating\n"
				+ "[row] S\n[row] Starting Solid Foods\n[row] T\n[row] Temper Tantrums\n", rows(host, R.id.lst_alpha_nav));
		// The letter strip is a separate list, and a tap on it only moves the selection in the
		// title list.
		Ui.tapRow((ListView) host.findViewById(R.id.lst_alpha_lett), "S");
		// Counting the rows above from zero, B is 0, its two titles are 1 and 2, N is 3, Night
		// Waking is 4, P is 5, Picky Eating is 6 and S is 7, so the jump lands on the S header
		// rather than its title.
		assertEquals(7, ((ListView) host.findViewById(R.id.lst_alpha_nav)).getSelectedItemPosition());
		Ui.tapRow((ListView) host.findViewById(R.id.lst_alpha_nav), "Night Waking");
		assertPage(host, "Night Waking", "Keep visits short and quiet.");
	}

	@Test
	public void browseByCategory() {
		HostActivity host = open("Category Index");
		assertEquals("[row] Behavior\n[row] Sleep\n[row] Feeding\n", rows(host, R.id.lst_bodyarea_cmd));
		Ui.tapRow(host, "Sleep");
		assertEquals("[row] Bedtime Routines\n[row] Night Waking\n", rows(host, R.id.lst_topic_cmd));
		Ui.tapRow(host, "Bedtime Routines");
		assertPage(host, "Bedtime Routines", "Bath, book, bed.");
	}

	@Test
	public void keywordSearch() {
		HostActivity host = open("Keyword Search");
		// A word found in no title or keyword leaves the list empty rather than showing every
		// topic.
		assertEquals("", search(host, "xyzzy"));
		// "food" matches two topics and both are listed, in the order the content gives.
		assertEquals("[row] Picky Eating\n[row] Starting Solid Foods\n", search(host, "food"));
		Ui.tapRow(host, "Picky Eating");
		assertPage(host, "Picky Eating", "Offer new foods many times.");
	}

	@Test
	public void selectTabButtonSwitchesToPamTab() {
		HostActivity host = Ui.start();
		// The select tab's button switches to the pam tab, so its three rows appear there and the
		// category path works as it does from the tab itself.
		Ui.tap(host, "Parent Advice");
		Ui.tapRow(host, "Category Index");
		assertEquals("[row] Behavior\n[row] Sleep\n[row] Feeding\n", rows(host, R.id.lst_bodyarea_cmd));
	}

	/** Letter headers go before each run of titles with one first letter; a letter jumps to the first header not before it. */
	@Test
	public void alphaSectionsAndLetterJumps() {
		// The adapter is built by itself, with a started host only as its context, so the rows
		// come only from setRows.
		AlphaAdapter adapter = new AlphaAdapter(Ui.start());
		adapter.setRows(titles("Ache", "Back", "Dry"));
		List<String> shown = new ArrayList<String>();
		// Section rows are marked with "#" so that headers and titles can be told apart in one
		// compared list.
		for (int i = 0; i < adapter.getCount(); i++)
			shown.add(adapter.getRowData(i).getText() + (adapter.getRowData(i).isSection() ? "#" : ""));
		assertEquals(Arrays.asList("A#", "Ache", "B#", "Back", "D#", "Dry"), shown);
		// "b" is matched case aside to the B header at index 2. "C" has no header, so it falls to
		// the next one, D at index 4. "Z" is after every letter, so it gives 6, the row count.
		// null gives -1.
		assertEquals(2, adapter.positionOf("b"));
		assertEquals(4, adapter.positionOf("C"));
		assertEquals(6, adapter.positionOf("Z"));
		assertEquals(-1, adapter.positionOf(null));

		AlphaAdapter sectioned = new AlphaAdapter(Ui.start());
		// A title that is just the letter "A" yields two rows in all, not a header plus two
		// titles.
		sectioned.setRows(titles("A", "Ache"));
		assertEquals(2, sectioned.getCount());
	}

	/**
	 * Ids count up from 1 in list order, so the titles get ids 1, 2, 3 and so on.
	 */
	private static List<RowData> titles(String... texts) {
		List<RowData> list = new ArrayList<RowData>();
		for (String t : texts)
			list.add(new RowData(t, list.size() + 1));
		return list;
	}

	/** The filter is trimmed and upper-cased, then found inside one title or keyword; empty finds nothing. */
	@Test
	public void keywordMatching() {
		HostActivity host = open("Keyword Search");
		// The padded input is trimmed to "night" before matching, and it matches two topics: one
		// in its title and one that must match through a keyword.
		assertEquals("[row] Bedwetting\n[row] Night Waking\n", search(host, "  night "));
		// The filter is matched as one string, so "per tan" is found across the word break in
		// "Temper Tantrums".
		assertEquals("[row] Temper Tantrums\n", search(host, "per tan"));
		// The words are not matched one by one: the whole string must sit inside a single title or
		// keyword, and "night sleep" does not.
		assertEquals("", search(host, "night sleep"));
		assertEquals("", search(host, ""));
	}

	/** A category lists the topics whose category is its shown name, case aside; a category without both fields is refused. */
	@Test
	public void categoryMatching() throws JSONException {
		HostActivity host = Ui.start();
		// The lower-case name "feeding" finds the category shown as "Feeding", and its topics come
		// back in this order.
		List<RowData> topics = host.getContentProvider().getCategoryTopicList("feeding");
		assertEquals(2, topics.size());
		assertEquals("Picky Eating", topics.get(0).getText());
		assertEquals("Starting Solid Foods", topics.get(1).getText());
		// A category name that is not in the index gives an empty list, not null.
		assertTrue(host.getContentProvider().getCategoryTopicList("Toys").isEmpty());
		// An entry that has only an id lacks the fields the constructor needs, so building the
		// index throws JSONException.
		assertThrows(JSONException.class, () -> new CategoryIndex(new JSONArray("[{\"id\": \"4\"}]")));
	}
}
