/*
 * Robolectric tests that drive the app's meds tab the way a user would and then check both the
 * screen and the stored data. The step helpers share one field, host, which openPeople sets, so
 * every UI test starts with openPeople or ann before clicking, typing or reading lists. ann builds
 * the common fixture of one person with two medications and an allergy. Later tests call the data
 * sources, the old-version helpers and the PCL generator directly to pin down storage links,
 * migration and print layout.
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
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import info.selfcare.db.Med;
import info.selfcare.db.MedDataSource;
import info.selfcare.db.NetInfo;
import info.selfcare.db.NetInfoDataSource;
import info.selfcare.db.Person;
import info.selfcare.db.PersonDataSource;
import info.selfcare.gssdata.GssDataConvert;
import info.selfcare.gssdata.Medication;
import info.selfcare.gssdata.MedicationDBHelper;
import info.selfcare.gssdata.PersonDBHelper;
import info.selfcare.hshs.R;
import info.selfcare.tabMeds.AllergyFragment;
import info.selfcare.tabMeds.MedAddFragment;
import info.selfcare.tabMeds.MyInfoPCLFormatGenerator;
import info.selfcare.tabMeds.MyMedsFragment;
import info.selfcare.tabMeds.PersonFragment;
import info.selfcare.tabMeds.adapter.NotesFragment;
import standin.PrinterStandIn;

/** Issue 7: medication and allergy lists per person, notes, call, e-mail, print and the old-data migration. */
@RunWith(RobolectricTestRunner.class)
public class MedsTest {

	/**
	 * The escape character that opens each PJL and PCL command in a print job.
	 */
	private static final String ESC = "\u001b";
	private static final String MEDS_TAB = "Meds";	// the tab's label, and its row that opens the people list
	private static final String SHOW_MEDICATIONS = "My Medications";
	/**
	 * Activity under test; it is null until openPeople runs and is replaced each time openPeople
	 * runs.
	 */
	private HostActivity host;

	// ---- the user's steps ----

	/** The app from its start, the meds tab, its Show medications row: the people list. */
	private void openPeople() {
		host = Ui.start();
		Ui.tap(host, MEDS_TAB);
		Ui.tapRow(host, SHOW_MEDICATIONS);
		assertTrue(Ui.shown(host) instanceof MyMedsFragment);
	}

	private void click(int id) {
		host.findViewById(id).performClick();
		Ui.idle();
	}

	private void type(int id, String text) {
		((EditText) host.findViewById(id)).setText(text);
	}

	/**
	 * right_button saves the screen shown; the tests use left_button to go back a screen.
	 */
	private void save() {
		click(R.id.right_button);
	}

	private ListView list() {
		// Looks up the list inside whichever fragment is shown, so it follows the current screen
		// rather than one fixed view.
		return (ListView) Ui.shown(host).getView().findViewById(R.id.list);
	}

	/** Long-presses the row; the result is whether the press was used up (no tap follows). */
	private boolean longPress(String text) {
		ListView lv = list();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Row views are built fresh from the adapter rather than taken from the screen, so
			// rows that are not laid out can still match; the first row containing the text wins.
			View row = lv.getAdapter().getView(i, null, lv);
			if (Ui.text(row).contains(text)) {
				boolean used = lv.getOnItemLongClickListener().onItemLongClick(lv, row, i, lv.getAdapter().getItemId(i));
				Ui.idle();
				return used;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Taps a button of the dialog shown. */
	private void dialogClick(int id) {
		Ui.dialog().findViewById(id).performClick();
		Ui.idle();
	}

	/** Types into the text dialog shown and accepts it. */
	private void dialogType(String text) {
		((EditText) Ui.dialog().findViewById(R.id.dialog_text)).setText(text);
		dialogClick(R.id.btn_accept);
	}

	private void addPerson(String name) {
		click(R.id.add_btn);
		type(R.id.edit_person_name, name);
		save();
	}

	/** From the people list: the person's screen. */
	private void openPerson(String name) {
		Ui.tapRow(host, name);
		assertTrue(Ui.shown(host) instanceof PersonFragment);
	}

	private void addMed(String name, String dosage, String pharmacy) {
		// Strength, frequency, Rx number and notes are the same for every medication; only name,
		// dosage and pharmacy number vary, and those are what the call, edit and e-mail tests tell
		// apart.
		click(R.id.add_med);
		type(R.id.edit_med_name, name);
		type(R.id.edit_med_dosage, dosage);
		type(R.id.edit_med_strength, "10 mg");
		type(R.id.edit_med_frequency, "daily");
		type(R.id.edit_med_rx_number, "RX-1");
		type(R.id.edit_med_pharmacy_ph, pharmacy);
		type(R.id.edit_med_notes, "with food");
		save();
	}

	/** Ann Lee with Lisinopril and Metformin and a peanut allergy; her screen shown. */
	private long ann() {
		openPeople();
		addPerson("Ann Lee");
		openPerson("Ann Lee");
		addMed("Lisinopril", "1 tablet", "555-0100");
		addMed("Metformin", "2 tablets", "555-0101");
		click(R.id.btn_view_allergy);
		type(R.id.text_allergy_list, "Peanuts");
		save();
		// The first listed person is Ann, the only person this fixture adds.
		return new PersonDataSource(host).getPersonNames().get(0).getId();
	}

	// ---- one test per job ----

	@Test
	public void peopleAreAddedDeletedAndKept() {
		openPeople();
		addPerson("Ann Lee");
		addPerson("   ");	// a blank name is not saved; the add screen stays
		// The test is still on the add screen, so left_button is needed to get back to the list
		// before adding Bob.
		assertFalse(Ui.shown(host) instanceof MyMedsFragment);
		click(R.id.left_button);
		addPerson("Bob Ray");
		openPerson("Ann Lee");
		click(R.id.left_button);
		// The long press must be consumed and open the dialog whose delete button is pressed next.
		assertTrue(longPress("Bob Ray"));
		dialogClick(R.id.btn_delete);
		assertTrue(Ui.shown(host) instanceof MyMedsFragment);
		assertFalse(Ui.text(list()).contains("Bob Ray"));

		openPeople();	// the app started again
		// Ann survives the restart and Bob's deletion lasts, so both come from stored data and not
		// from the previous activity.
		String people = Ui.text(list());
		assertTrue(people, people.contains("Ann Lee"));
		assertFalse(people.contains("Bob Ray"));
	}

	@Test
	public void medicationsAreAddedEditedAndDeleted() {
		long ann = ann();
		// One [row] line per medication is expected, with Lisinopril before Metformin.
		assertEquals("[row] Lisinopril\n[row] Metformin\n", Ui.text(list()));

		Ui.tapRow(host, "Lisinopril");
		assertTrue(Ui.shown(host) instanceof MedAddFragment);
		// Tapping a medication reopens the add screen filled with its stored values; 555-0100 is
		// Lisinopril's pharmacy number from ann.
		assertEquals("555-0100", ((EditText) host.findViewById(R.id.edit_med_pharmacy_ph)).getText().toString());
		type(R.id.edit_med_dosage, "half a tablet");
		save();
		List<Med> meds = new MedDataSource(host).getAllMeds(ann);
		// get(0) is Lisinopril: the dosage changed, while the notes typed in ann still read "with
		// food".
		assertEquals("half a tablet", meds.get(0).getDosage());
		assertEquals("with food", meds.get(0).getNotes());

		assertTrue(longPress("Metformin"));
		dialogClick(R.id.btn_delete);
		assertEquals("[row] Lisinopril\n", Ui.text(list()));
		// The deletion shows both in the list and in Ann's stored medications.
		assertEquals(1, new MedDataSource(host).getAllMeds(ann).size());
	}

	@Test
	public void allergiesAreSaved() {
		long ann = ann();
		// The allergy saved in ann is read back from storage and then shown again in the allergy
		// screen's field.
		assertEquals("Peanuts", new PersonDataSource(host).getAllergy(ann));
		click(R.id.btn_view_allergy);
		assertTrue(Ui.shown(host) instanceof AllergyFragment);
		assertEquals("Peanuts", ((EditText) host.findViewById(R.id.text_allergy_list)).getText().toString());
	}

	@Test
	public void notesAreSaved() {
		openPeople();
		addPerson("Ann Lee");
		openPerson("Ann Lee");
		click(R.id.btn_notes);
		assertTrue(Ui.shown(host) instanceof NotesFragment);
		type(R.id.text_notes, "Sees Dr. Hill in May");
		save();
		assertTrue(Ui.shown(host) instanceof PersonFragment);
		long ann = new PersonDataSource(host).getPersonNames().get(0).getId();
		assertEquals("Sees Dr. Hill in May", new PersonDataSource(host).getNotes(ann));
		click(R.id.btn_notes);
		assertEquals("Sees Dr. Hill in May", ((EditText) host.findViewById(R.id.text_notes)).getText().toString());
	}

	@Test
	public void callsThePharmacy() {
		ann();
		// The permission is granted before the call button is tapped, so the check below expects a
		// direct ACTION_CALL intent.
		shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		Ui.tapRow(host, "Metformin");
		click(R.id.btn_med_call);
		Intent call = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// 555-0101 is Metformin's pharmacy number from ann, so the call follows the tapped row.
		assertEquals("tel:555-0101", call.getDataString());
	}

	/** The mail the chooser was opened with: address, subject and body, decoded. */
	private String mail() {
		Intent chooser = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, send.getAction());
		// The whole URI is decoded, so the subject and body compare as plain text with spaces.
		return Uri.decode(send.getDataString());
	}

	@Test
	public void emailsTheList() {
		ann();
		click(R.id.btn_mymeds_email);
		dialogClick(R.id.btn_accept);	// type an address
		dialogType("");
		// An empty address is rejected with a toast and starts no activity; assertNull shows that
		// nothing was launched.
		assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host).getNextStartedActivity());

		click(R.id.btn_mymeds_email);
		dialogClick(R.id.btn_accept);
		dialogType("kim@example.org");
		String mail = mail();
		// The subject begins with a space and RE: before the person's name, and the body follows
		// it.
		assertTrue(mail, mail.startsWith("mailto:kim@example.org?subject= RE: Ann Lee Medication and Allergy Information&body="));
		for (String s : new String[] {"Lisinopril", "1 tablet", "Metformin", "2 tablets", "Peanuts"})
			assertTrue(s, mail.contains(s));

		// a contact's first address: a contact put in the phone's contacts store
		long lou = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY).addWithEmails("Lou Park", "lou@example.org", "lou@work.example.org");
		shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		click(R.id.btn_mymeds_email);
		dialogClick(R.id.btn_email_contact);
		Intent pick = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, lou)));
		Ui.idle();
		mail = mail();
		assertTrue(mail, mail.startsWith("mailto:lou@example.org?") && mail.contains("Peanuts"));
	}

	@Test
	public void printsToTheNetworkPrinter() throws Exception {
		// try-with-resources closes the printer at the end, even when an assertion fails.
		try (PrinterStandIn printer = new PrinterStandIn(null)) {
			ann();
			click(R.id.btn_print);
			// The print button first scans for printers under a dialog, and the test waits until
			// that dialog is gone.
			Ui.waitFor(() -> Ui.dialog() == null, "the printer scan");
			Ui.tapRow(host, host.getString(R.string.add_printer));
			dialogType("127.0.0.1");
			// Entering the address adds it as a row, and tapping that row prints to it.
			Ui.tapRow(host, "127.0.0.1");
			Ui.waitFor(() -> !printer.jobs.isEmpty() && Ui.dialog() != null && Ui.text(Ui.dialog()).contains("Print"), "the print job");
			assertTrue(Ui.text(Ui.dialog()), Ui.text(Ui.dialog()).contains("Print Success"));
			// ISO-8859-1 maps each byte to one char, so escape bytes and text come through
			// unchanged.
			String job = new String(printer.jobs.get(0), StandardCharsets.ISO_8859_1);
			assertTrue(job.startsWith(ESC + "%-12345X@PJL JOB"));
			for (String s : new String[] {"Ann Lee", "Lisinopril", "1 tablet", "Metformin", "2 tablets", "Peanuts"})
				assertTrue(s, job.contains(s));
			assertEquals("127.0.0.1", new NetInfoDataSource(host).getNetInfoList().get(0).getIpAddr());
			// a printer name that does not resolve fails the print
			assertTrue(Ui.click(Ui.dialog(), "Ok"));
			Ui.tapRow(host, host.getString(R.string.add_printer));
			// Names under the reserved .invalid domain never resolve, so this print must fail.
			dialogType("printer.invalid");
			Ui.tapRow(host, "printer.invalid");
			Ui.waitFor(() -> Ui.dialog() != null && Ui.text(Ui.dialog()).contains("Print"), "the failed print");
			assertTrue(Ui.text(Ui.dialog()), Ui.text(Ui.dialog()).contains("Print Failed"));
		}
	}

	@Test
	public void convertsThePreviousVersionsData() {
		Context c = RuntimeEnvironment.getApplication();
		// the previous version's tables, written by its own helpers (database version 9)
		info.selfcare.gssdata.Person old = new info.selfcare.gssdata.Person();
		old.setStringVal(info.selfcare.gssdata.Person.HASH_KEY_PERSON_NAME, "Pat Old");
		old.setStringVal(info.selfcare.gssdata.Person.HASH_KEY_PERSON_ALLERGY, "Latex");
		assertTrue(new PersonDBHelper(c).insertOrUpdateModelInDB(old) > 0);
		Medication med = new Medication();
		for (String key : new String[] {Medication.HASH_KEY_MED_NAME, Medication.HASH_KEY_MED_DOSAGE, Medication.HASH_KEY_MED_STRENGTH,
				Medication.HASH_KEY_MED_FREQUENCY, Medication.HASH_KEY_RX_NUM, Medication.HASH_KEY_PHARMACY_NUM, Medication.HASH_KEY_MED_NOTES})
			med.setStringVal(key, key + " of Warfarin");
		// Links the medication to Pat through the old person's id.
		med.setLongval(Medication.HASH_KEY_MED_PERSON_ID, old.getLongVal(info.selfcare.gssdata.Person.HASH_KEY_PERSON_ID));
		assertTrue(new MedicationDBHelper(c).insertOrUpdateModelInDB(med) > 0);

		// Migration runs before the app starts, so the meds tab shows the converted rows.
		GssDataConvert.convert(c);

		openPeople();
		openPerson("Pat Old");
		assertEquals("[row] medName of Warfarin\n", Ui.text(list()));
		Person pat = new PersonDataSource(host).getPersonNames().get(0);
		assertEquals("Latex", new PersonDataSource(host).getAllergy(pat.getId()));
		Med m = new MedDataSource(host).getAllMeds(pat.getId()).get(0);
		assertEquals("medPharmacyNum of Warfarin", m.getPharmcyPh());
		assertEquals("medRxNum of Warfarin", m.getRxNumber());
		assertTrue(new NetInfoDataSource(host).getNetInfoList().isEmpty());	// the printer table is there too
	}

	// ---- the rules ----

	@Test
	public void dataSourcesLinkMedicationsToTheirPerson() {
		Context c = RuntimeEnvironment.getApplication();
		PersonDataSource people = new PersonDataSource(c);
		MedDataSource meds = new MedDataSource(c);
		// Two people are created so each lookup can be checked to return only its own person's
		// rows.
		Person ann = people.createRow("Ann"), bob = people.createRow("Bob");
		Med m = new Med();
		m.setPerId(ann.getId());
		m.setName("Aspirin");
		Med aspirin = meds.createRow(m);
		// m is reused for Zinc after Aspirin is stored, and the check below shows that aspirin
		// kept Ann's id.
		m.setPerId(bob.getId());
		m.setName("Zinc");
		meds.createRow(m);
		assertEquals(ann.getId(), aspirin.getPerId());
		assertEquals("Aspirin", meds.getMedNames(ann.getId()).get(0).getName());
		assertEquals(1, meds.getMedNames(bob.getId()).size());
		assertTrue(meds.getAllMeds(-1).isEmpty());

		// an update changes the fields but never moves the medication to another person
		aspirin.setName("Aspirin EC");
		aspirin.setPerId(bob.getId());
		meds.updateRow(aspirin);
		assertEquals("Aspirin EC", meds.getAll(aspirin.getId()).getName());
		// The name change is stored, while the person id stays Ann's despite setPerId(bob).
		assertEquals(ann.getId(), meds.getAll(aspirin.getId()).getPerId());

		people.setAllergy(ann.getId(), "Dust");
		people.setNotes(ann.getId(), "Asthma");
		Person read = people.getPerson(ann.getId());
		assertEquals("Dust", read.getAllergy());
		assertEquals("Asthma", read.getNotes());
		read.setName("Ann Lee");
		people.updateRow(read);
		assertEquals("Ann Lee", people.getPerson(ann.getId()).getName());

		// deleting a person deletes their medications, and only theirs
		people.delete(ann.getId());
		assertTrue(meds.getAllMeds(ann.getId()).isEmpty());
		assertEquals("Zinc", meds.getAllMeds(bob.getId()).get(0).getName());
		assertEquals(1, people.getPersonNames().size());
		meds.delete(meds.getAllMeds(bob.getId()).get(0).getId());
		assertTrue(meds.getAllMeds(bob.getId()).isEmpty());

		NetInfoDataSource nets = new NetInfoDataSource(c);
		NetInfo printer = nets.createRow("printer.example");
		printer.setDeviceType(NetInfo.DEVICE_TYPE.DEVICE_TYPE_NETWORK_PRINTER.ordinal());
		nets.updateRow(printer);
		assertEquals(NetInfo.DEVICE_TYPE.DEVICE_TYPE_NETWORK_PRINTER.ordinal(), nets.getNetInfoList().get(0).getDeviceType());
		nets.delete(printer.getId());
		assertTrue(nets.getNetInfoIpAddrs().isEmpty());
	}

	@Test
	public void pclJobLaysOutNameMedicationsAndAllergies() {
		Person p = new Person();
		p.setName("Ann");
		// The newline in the allergy text is kept as it is inside the job, as the Dust\nCats check
		// below shows.
		p.setAllergy("Dust\nCats");
		Med m = new Med();
		m.setName("Aspirin");
		m.setDosage("81 mg");	// strength and frequency left empty
		StringBuilder out = new StringBuilder();
		new MyInfoPCLFormatGenerator(p, Arrays.asList(m)).generatePrintableText(out);
		String job = out.toString();
		// The job opens with the PJL header that switches to PCL, followed by PCL commands.
		assertTrue(job.startsWith(ESC + "%-12345X@PJL JOB NAME = \"GSS Print JOB\" \r\n@PJL ENTER LANGUAGE = PCL \r\n" + ESC + "E" + ESC + "&a5L"));
		assertTrue(job.contains("Ann\r\n\r\n" + ESC + "&d0D" + ESC + "(s3BCurrent Medications\r\n\r\n"));
		assertTrue(job.contains(ESC + "&d@" + ESC + "(s3BDrug Name:" + ESC + "(s0BAspirin\r\n"));
		// An empty strength still prints its label, followed directly by the line end.
		assertTrue(job.contains(ESC + "(s3BDosage:" + ESC + "(s0B81 mg\r\n" + ESC + "(s3BStrength:" + ESC + "(s0B\r\n"));
		assertTrue(job.contains(ESC + "&d0D" + ESC + "(s3BAllergy List\r\n" + ESC + "&d@" + ESC + "(s0BDust\r\nCats" + ESC + "E"));
		assertTrue(job.endsWith(ESC + "%-12345X@PJL EOF \r\n" + ESC + "%-12345X"));

		StringBuilder none = new StringBuilder();
		new MyInfoPCLFormatGenerator(null, Arrays.asList(m)).generatePrintableText(none);
		// A null person gives no output at all, even with medications.
		assertEquals("", none.toString());	// no person, no job
		new MyInfoPCLFormatGenerator(p, null).generatePrintableText(none);
		// A null medication list still prints both headings, with nothing between Current
		// Medications and Allergy List.
		assertTrue(none.toString().contains("Current Medications\r\n\r\n" + ESC + "&d0D" + ESC + "(s3BAllergy List"));
	}
}
