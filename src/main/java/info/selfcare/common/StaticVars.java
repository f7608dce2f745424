/*
 * Shared constants: the preference file name and its keys for popup, survey and rating tracking,
 * the acceptance flag, version tracking and the stored doctor, child's doctor and pharmacy
 * contacts, plus fixed phone numbers, feature flags, social links and a feedback address.
 */
package info.selfcare.common;

public class StaticVars
{
	//@formatter:off
	public static final String PREF_KEY_POPUP_DATE = "popup_date";
	public static final String PREF_KEY_POPUP_NEVER = "popup_never";
	public static final String PREF_KEY_POPUP_COUNT = "popup_count";
	public static final String PREF_KEY_POPUP_ID = "popup_id";
	public static final String PREF_KEY_SURVEY_DATE = "survey_date";
	public static final String PREF_KEY_SURVEY_NEVER = "survey_never";
	public static final String PREF_KEY_SURVEY_COUNT = "survey_count";
	public static final String PREF_KEY_SURVEY_ID = "survey_id";
	public static final String PREF_KEY_RATE_NEVER = "rate_never";
	public static final String PREF_KEY_RATE_DATE = "rate_date";
	public static final String PREF_KEY_RATE_COUNT = "rate_count";
	public static final String PREF_KEY_RATE_ID = "rate_id";


	public static final String APPLICATION_NAME_TOKEN = "$$ApplicationName$$";
	public static final String PREF_KEY_AGREE = "SCAGREE";
	public static final String PREF_KEY_CURRENT_VERSION = "cversion";
	public static final String PREF_KEY_PREVIOUS_VERSION = "pversion";
	public static final String PREF_KEY_DOC_NAME = "name";
	public static final String PREF_KEY_DOC_PHONE = "number";
	public static final String PREF_KEY_CHILDS_DOC_NAME = "Cname";
	public static final String PREF_KEY_CHILDS_DOC_PHONE = "Cnumber";
	public static final String PREF_KEY_PHARM_NAME = "Pname";
	public static final String PREF_KEY_PHARM_PHONE = "Pnumber";
	/**
	 * Both numbers are bare digit strings with no separators, so they pass the three-character
	 * length checks used elsewhere before a call is offered.
	 */
	public final static String EMERGENCY_SERVICES_PHONE = "911";
	public final static String POISON_CONTROL_PHONE = "18002221222";
	public static final String PREFS_NAME = "SCPREFS";

	/**
	 * These flags are compile-time constants, so with both true any branch that tests them is
	 * always taken.
	 */
	public static final boolean SHOW_SMS = true;
	public static final boolean SHOW_EMAIL = true;

	public static final String FACEBOOK_URL = "http://www.facebook.com/";
	public static final String TWITTER_URL = "http://www.twitter.com/";
	/**
	 * These two links are null, unlike the two above, so any caller reading them must allow for
	 * null rather than an empty string.
	 */
	public static final String YOUTUBE_URL = null;
	public static final String PINTEREST_URL = null;

	public static final String FEEDBACK_EMAIL_ADDRESS = "support@mail.example";

	//@formatter:on
}
