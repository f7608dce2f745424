package info.selfcare.tabMeds;

import android.util.Log;

import info.selfcare.db.Med;
import info.selfcare.db.Person;

import java.util.Iterator;
import java.util.List;

/**
 * A class that contains code related to generating PCL formatted data for a
 * person's name, medication details and allergy list, so that they can be
 * printed.
 */
public class MyInfoPCLFormatGenerator {

	// For debugging purposes
	final String TAG = "MyInfoPCLFormatGenerator";

	// Constants for Carriage Return and Linefeed
	final String CR = "\r";
	final String LF = "\n";

	// These objects are used by the PCL generation code
	// member function
	Person curPerson = null;
	List<Med> medList = null;

	/**
	 * Constructor. The Person's information and the list of Medication of
	 * the person are provided as parameters. This information will then be
	 * processed by the generatePrintableText function to create PCL content.
	 * 
	 * @param person
	 *            Represents the Person that we acquire the information about
	 *            his/her allergy and Medication details
	 * @param medList
	 *            Represents a List of Medication that is used by the Person
	 * 
	 */
	public MyInfoPCLFormatGenerator(Person person, List<Med> medList) {
		// The person and list are held by reference and only read when generatePrintableText runs,
		// so changes made to them before that call show up in the output.
		curPerson = person;
		this.medList = medList;
	}

	/**
	 * Member function that is responsible for providing the Printable Text in
	 * a PCL format. For a Person:
	 * 
	 * 1. Person's Name 2. Person's Medication Details 3. Person's allergy
	 * information
	 * 
	 * will be generated in a PCL format and added into printableText argument.
	 * 
	 * @param printableText
	 *            This Parameter represents the StringBuilder string that the
	 *            implemented code will attach the PCL formatted data to
	 * 
	 */
	public void generatePrintableText(StringBuilder printableText) {

		// If no StringBuilder was provided, instantiate one
		if (printableText == null)
			printableText = new StringBuilder();

		// If printableText was null, output goes only to the local builder created above.
		Log.d(TAG, "Entered generatePrintableText");

		// If no Person object has been provided, exit
		if (curPerson == null) {
			Log.e(TAG, "curPerson is NULL.");
			// Returns before anything is appended, so the caller's builder is left unchanged when
			// there is no person.
			return;
		}

		// Initialize a PrintFont object with default parameters
		PrintFont font = new PrintFont();

		// Create a PCLGenerator object for generating the PCL formatted output
		PCLGenerator pclGenerator = new PCLGenerator();

		// The following code generates the PCL sequence to be utilized during
		// printing

		try {

			/**
			 * First the UEL sequence is added. Then, the PJL sequence is added
			 * in order to specify job information such as Job Name and so on.
			 * After that we add Reset and left margin information with the use
			 * of the pclGenerator object.
			 */
			printableText.append(PCLGenerator.ESC);
			// ESC %-12345X is the PJL Universal Exit Language; it must come first so the printer
			// reads the following @PJL lines as job control.
			printableText.append("%-12345X");
			printableText.append("@PJL JOB NAME = \"GSS Print JOB\" ");
			printableText.append(CR).append(LF);
			// Every PJL line ends in CR LF. After ENTER LANGUAGE the printer reads PCL, so the
			// reset and margin commands must follow this line, not come before it.
			printableText.append("@PJL ENTER LANGUAGE = PCL ");
			printableText.append(CR).append(LF);

			// Obtain the Person's name and append it below in the subsequent
			// code
			String curPersonName = curPerson.getName();

			// In case if we are not able to get the current person's name
			// for some reason, we need to take care of this
			if (curPersonName == null) {
				// An empty name still goes through appendPCLFormattedText, so the job keeps its
				// layout.
				curPersonName = "";
				Log.e(TAG, "curPersonName is null");
			}

			// Append Reset and margin commands
			pclGenerator.appendResetCmd(printableText);
			// The reset comes first because ESC E puts the printer back to its defaults, which
			// would discard a margin set before it.
			pclGenerator.appendMarginCmd(printableText);

			// We will be adding the Person's name directly. So, this code
			// adds the name as part of the Printable text
			pclGenerator
					.appendPCLFormattedText(printableText, curPersonName, font);

			// Some fonts might have been switched on/off. We will reset the
			// status of the font, since the Printable text currently being
			// developed can be any situation
			font.resetFontFieldStatus();

			// Line Feeds will be added to delineate the different text segments
			// being added here
			printableText.append(CR).append(LF);
			printableText.append(CR).append(LF);

			// Marking Current Medications as Proof Heading
			font.setUnderlined(PrintFont.UNDERLINED_FIXED_POS);
			// Underline 0 makes appendPCLFormattedText write ESC &d0D (underline on) and stroke
			// weight 3 becomes ESC (s3B, so the heading goes out as ESC &d0D ESC (s3B Current
			// Medications.
			font.setStrokeWeight(PrintFont.STROKE_WEIGHT_BOLD);
			pclGenerator.appendPCLFormattedText(printableText,
					"Current Medications", font);

			// Again, we need to reset the font status as the options enabled
			// above are not meant for use in the following text addition
			font.resetFontFieldStatus();

			printableText.append(CR).append(LF);
			printableText.append(CR).append(LF);

			// Value 4 makes appendPCLFormattedText write ESC &d@, which is the underline-off
			// command, rather than an underline mode.
			font.setUnderlined(PrintFont.UNDERLINED_DISABLED);

			// Go the List of Medication which will appear under the Current
			// Medications option mentioned above
			Iterator<Med> it = null;
			Med med = null;

			// Now, parse through the provided medList and add the required
			// information as part of the PCL formatted output
			if (medList != null) {
				Log.d(TAG,
						"medList size : "
								+ Integer.toString(medList.size()));
				// With a null list the iterator stays null, so the loop below is skipped and only
				// the heading prints.
				it = medList.iterator();
			} else {
				Log.e(TAG, "medList is null");
			}

			// For storing field names and their values that will be placed
			// into the provided StringBuilder, named printableText
			String fieldName = "";
			// Declared outside the loop and overwritten by every switch case; fieldNum 0 to 3 hits
			// each case exactly once.
			String medFieldValue = "";

			// As long as there are still Medication information left, parse
			// them and add them into the PCL formatted output
			while (it != null && it.hasNext()) {

				// A null element throws on the getters below; the outer catch then ends the job
				// with only the text appended so far and no trailing PJL sequence.
				med = it.next();

				// These mean the following:
				//
				// Drugname (medName)
				// Dosage (medDosage)
				// Strength (medStrength)
				// Frequency (medFrequency)

				String medName = med.getName();
				String medDosage = med.getDosage();
				String medStrength = med.getStrength();
				String medFrequency = med.getFrequency();

				// Each Medication is printed as four labelled fields
				for (int fieldNum = 0; fieldNum < 4; fieldNum++) {

					// The label order is fixed: Drug Name, Dosage, Strength, Frequency.
					switch (fieldNum) {
					// Drug Name (medName)
					case 0:
						fieldName = "Drug Name";
						medFieldValue = medName;
						break;

					// Dosage (medDosage)
					case 1:
						fieldName = "Dosage";
						medFieldValue = medDosage;
						break;

					// Strength (medStrength)
					case 2:
						fieldName = "Strength";
						medFieldValue = medStrength;
						break;

					// Frequency (medFrequency)
					case 3:
						fieldName = "Frequency";
						medFieldValue = medFrequency;
						break;
					}

					// In case if we are not able to get the data corresponding
					// to a field
					// we need to take care of this
					if (medFieldValue == null) {
						// A missing value still prints its label and colon with nothing after
						// them.
						medFieldValue = "";
						Log.e(TAG, "medFieldValue for fieldNum "
								+ Integer.toString(fieldNum) + " is null");
					}

					// Strong stroke weight is used to emphasize that we are
					// taking a look at a different field
					font.setStrokeWeight(PrintFont.STROKE_WEIGHT_BOLD);

					// Since the given field data is the name of the field, we
					// will add it as part of the PCL output
					pclGenerator.appendPCLFormattedText(printableText,
							fieldName, font);

					// Reset font status so that we avoid unintended side
					// effects
					font.resetFontFieldStatus();

					// A simple colon to delineate the field and field value
					// respectively
					printableText.append(":");

					// The data to be put under the field name
					font.setStrokeWeight(PrintFont.STROKE_WEIGHT_MEDIUM);
					// Stroke weight 0 is the PCL medium weight, so the value prints lighter than
					// its bold label.
					pclGenerator.appendPCLFormattedText(printableText,
							medFieldValue, font);

					// Reset font status so that we avoid unintended side
					// effects
					font.resetFontFieldStatus();

					// Put a line feed for now
					printableText.append(CR).append(LF);
				}

				// We have just finished handling a particular Medication
				// information. So, there will be an area above and below
				// this Medication information. We will handle this with line
				// feeds
				printableText.append(CR).append(LF);
			}

			// Marking Allergy List as a Proof Heading in the PCL output
			font.setUnderlined(PrintFont.UNDERLINED_FIXED_POS);
			// Same formatting as the Current Medications heading: ESC &d0D ESC (s3B Allergy List.
			font.setStrokeWeight(PrintFont.STROKE_WEIGHT_BOLD);
			pclGenerator.appendPCLFormattedText(printableText,
					"Allergy List", font);

			// Again, we need to reset the font status as the options enabled
			// above are not meant for use in the following text addition
			font.resetFontFieldStatus();
			printableText.append(CR).append(LF);

			// This String, allergy, will be used to store the corresponding
			// allergy of the current Person that is under the Current Person
			// object. If an allergy happens to be absent for the current
			// Person object, we will initialize it as an empty String to avoid
			// NULL pointer exceptions.
			String allergy = curPerson.getAllergy();
			if (allergy == null) {
				allergy = "";
				Log.e(TAG, "allergy is null");
			}

			// Substitute each \n with a CR LF pair
			String newLineCharSubstitute = allergy.replaceAll("\\n", "\\\r\\\n");

			// Allergy data will be underlined and have regular stroke weight
			font.setUnderlined(PrintFont.UNDERLINED_DISABLED);
			font.setStrokeWeight(PrintFont.STROKE_WEIGHT_MEDIUM);

			// Insert the allergy data
			pclGenerator.appendPCLFormattedText(printableText,
					newLineCharSubstitute, font);

			// Reset Cmd
			pclGenerator.appendResetCmd(printableText);

			// Trailing Job Control Language sequence:
			// ESC % - 1 2 3 4 5 X, PJL EOF, ESC % - 1 2 3 4 5 X

			printableText.append(PCLGenerator.ESC);
			// The job closes with UEL, @PJL EOF, then UEL again. These must come after the final
			// reset so the printer leaves PCL mode cleanly.
			printableText.append("%-12345X");
			printableText.append("@PJL EOF ");
			printableText.append(CR).append(LF);
			printableText.append(PCLGenerator.ESC);
			printableText.append("%-12345X");

		} catch (Exception e) {
			// The exception is not rethrown, so the caller may receive a partly built job.
			e.printStackTrace();
		}

		Log.d(TAG, "Exiting generatePrintableText");
	}
}
