package info.selfcare.tabMeds;

import android.util.Log;

/**
 * A Class that contains code related to generating PCL formatted data
 * (reset, margin and font commands followed by text).
 */
public class PCLGenerator {

	// For debugging purposes:
	final String TAG = "PCLGenerator";

	// This is used to indicate that processing is occurring on the primary
	// font table
	// for Bold / Italic / Default etc. types
	final String PRIMARY_FONT_TABLE_INDICATOR = "(";

	// On the other hand, ")" will point to the secondary font
	// table, which is currently not used
	final String SECONDARY_FONT_TABLE_INDICATOR = ")";

	// The following are the PCL font command terminators. Lowercase
	// characters continue a combined escape sequence, uppercase ones
	// end it.

	final char SET_COMMAND_SYMBOL_SET = 'U';
	final char SET_COMMAND_SPACING = 'p';
	final char SET_COMMAND_PITCH = 'h';
	final char SET_COMMAND_HEIGHT = 'v';
	final char SET_COMMAND_STYLE = 's';
	final char SET_COMMAND_TYPEFACE = 'T';
	final char SET_COMMAND_STROKE_WEIGHT_v2 = 'b';
	final char SET_COMMAND_STROKE_WEIGHT = 'B';
	final char SET_COMMAND_UNDERLINED = 'D';

	/**
	 * The escape character (ASCII 27) that starts every PCL command.
	 */
	public static final char ESC = 27;

	// The following variables are used to store PCL Command specific
	// encoded Strings. The name describes what they are meant to do
	final String cmdReset = ESC + "E";
	/**
	 * ESC &a5L sets the left margin at column 5. A later ESC E would clear it, which is why the
	 * margin is written after the reset.
	 */
	final String cmdLeftMargin = ESC + "&a5L";

	// Top margin command; not appended to the output
	final String cmdTopMargin = ESC + "&l5E";

	/**
	 * Set a global margin on the left side of the page.
	 * 
	 * @param pPrintableText
	 *            StringBuilder string to which we will add the
	 *            margin command. The margin will be observed in
	 *            every page's printing.
	 */
	void appendMarginCmd(StringBuilder pPrintableText) {

		Log.d(TAG, "Entered appendMarginCmd");

		try {
			pPrintableText.append(cmdLeftMargin);

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		}

		Log.d(TAG, "Exiting appendMarginCmd");
	}

	/**
	 * Set the printer to PCL mode, and reset all variables to their default
	 * values.
	 * 
	 * @param pPrintableText
	 *            StringBuilder string to which we will add the command.
	 * 
	 */
	void appendResetCmd(StringBuilder pPrintableText) {

		Log.d(TAG, "Entered appendResetCmd");

		try {
			pPrintableText.append(cmdReset);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		}

		Log.d(TAG, "Exiting appendResetCmd");
	}

	/**
	 * Formats the text sent to it.
	 * 
	 * @param pPrintableText
	 *            StringBuilder string to which we will add the
	 *            PCL Formatted data
	 * @param pBuf
	 *            The buffer containing the data we want to add to the output,
	 *            to that formatted with PCL.
	 * @param pParameters
	 *            Input parameters defining attributes such as spacing, height
	 *            etc. for the PCL Formatting
	 */
	void appendPCLFormattedText(StringBuilder pPrintableText, String pBuf,
			PrintFont pParameters) {

		Log.d(TAG, "Entered appendPCLFormattedText");

		try {
			// True once an ESC (s sequence is open. Later attributes are then added to that
			// sequence instead of starting a new ESC (s.
			boolean sequenceOpen = false;

			if (pParameters.fontFieldStatus.getStatusForUnderlined()) {
				pPrintableText.append(ESC);
				pPrintableText.append("&d");

				// Value 4 writes ESC &d@ (underline off); any other value writes ESC &d<n>D, so
				// underlined 0 gives ESC &d0D.
				if (pParameters.underlined != PrintFont.UNDERLINED_DISABLED) {
					pPrintableText.append(pParameters.underlined);
					pPrintableText.append(SET_COMMAND_UNDERLINED);
				} else {
					pPrintableText.append("@");
				}

			}

			// The symbol set is its own ESC ( <set> U command and does not set sequenceOpen, so the
			// attributes below still open their own sequence.
			if (pParameters.fontFieldStatus.getStatusForSymbolSet()) {
				pPrintableText.append(ESC);
				pPrintableText.append(PRIMARY_FONT_TABLE_INDICATOR);
				pPrintableText.append(pParameters.symbolSet);
				pPrintableText.append(SET_COMMAND_SYMBOL_SET);

			}

			if (pParameters.fontFieldStatus.getStatusForSpacing()) {

				pPrintableText.append(ESC);
				pPrintableText.append(PRIMARY_FONT_TABLE_INDICATOR);
				// Spacing always opens the sequence as ESC (s<n>p.
				pPrintableText.append(SET_COMMAND_STYLE);
				pPrintableText.append(pParameters.spacing);
				pPrintableText.append(SET_COMMAND_SPACING);
				sequenceOpen = true;
			}

			if (pParameters.fontFieldStatus.getStatusForHeight()) {

				if (sequenceOpen == false) {
					pPrintableText.append(ESC);
					pPrintableText.append(PRIMARY_FONT_TABLE_INDICATOR);
					pPrintableText.append(SET_COMMAND_STYLE);
					sequenceOpen = true;
				}

				// With spacing 0 and height 12 the output so far is ESC (s0p12v.
				pPrintableText.append(pParameters.height);
				pPrintableText.append(SET_COMMAND_HEIGHT);

			}

			if (pParameters.fontFieldStatus.getStatusForStyle()) {
				if (sequenceOpen == false) {

					pPrintableText.append(ESC);
					pPrintableText.append(PRIMARY_FONT_TABLE_INDICATOR);
					pPrintableText.append(SET_COMMAND_STYLE);

					sequenceOpen = true;

				}

				pPrintableText.append(pParameters.style);
				pPrintableText.append(SET_COMMAND_STYLE);

			}

			if (pParameters.fontFieldStatus.getStatusForStrokeWeight()) {
				// If no sequence has been started yet, the stroke weight is
				// written as its own command ending with 'B'. Otherwise it
				// is ganged into the open sequence with 'b'.

				if (sequenceOpen == false) {

					pPrintableText.append(ESC);
					pPrintableText.append(PRIMARY_FONT_TABLE_INDICATOR);

					pPrintableText.append(SET_COMMAND_STYLE);

					pPrintableText.append(pParameters.strokeWeight);
					pPrintableText.append(SET_COMMAND_STROKE_WEIGHT);

					sequenceOpen = true;

				} else {

					pPrintableText.append(pParameters.strokeWeight);
					pPrintableText.append(SET_COMMAND_STROKE_WEIGHT_v2);

				}
			}

			if (pParameters.fontFieldStatus.getStatusForTypefaceFamily()) {

				if (sequenceOpen == false) {

					pPrintableText.append(ESC);
					pPrintableText.append(PRIMARY_FONT_TABLE_INDICATOR);
					pPrintableText.append(SET_COMMAND_STYLE);

					sequenceOpen = true;

				}

				pPrintableText.append(pParameters.typefaceFamily);
				pPrintableText.append(SET_COMMAND_TYPEFACE);

			}

			// The text follows all the attribute commands. A null pBuf would be appended as the
			// word "null", which is why callers swap null for "".
			pPrintableText.append(pBuf);

		} catch (Exception ex) {
			// If pParameters is null the exception lands here before anything is written, so pBuf
			// is not output either.
			Log.e(TAG, ex.getMessage());
		}

		Log.d(TAG, "Exiting appendPCLFormattedText");
	}
}
