/*
 * Routes a seek-help item to the screen, dialog, outside app or phone call that its type string
 * names. doSeekHelpAction compares the type, ignoring case, against the SH_ constants in one
 * if/else chain, builds the matching fragment, dialog or intent, and hands it to the host
 * activity; it returns false only when no constant matches. The two constructors fill different
 * fields: the general one sets owner, which the ShowActionSheet branch reads, and the self-care
 * one sets scOwner, question and disposition, which the care-advice and first-aid branches read.
 * Action sheet, alert view and popup dialogs get this handler back, so the user's choice in them
 * re-enters doSeekHelpAction. The find-ER branch leaves its search text in a field that
 * onFindERAccept reads once the disclaimer is accepted.
 */
package info.selfcare.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import info.selfcare.HostActivity;
import info.selfcare.ProviderFinder.ProvSearchFragment;
import info.selfcare.content.ActionSheet;
import info.selfcare.content.Directory;
import info.selfcare.content.DirectoryEntry;
import info.selfcare.content.DirectorySection;
import info.selfcare.content.Image;
import info.selfcare.content.Popup;
import info.selfcare.content.SCDSetup;
import info.selfcare.content.SeekHelpBase;
import info.selfcare.content.StoredContact;
import info.selfcare.content.Topic_Disposition;
import info.selfcare.content.Topic_Disposition_Q;
import info.selfcare.dialogs.ActionSheetDialog;
import info.selfcare.dialogs.BaseDialog;
import info.selfcare.dialogs.CallDialog;
import info.selfcare.dialogs.DoctorInfoDialog;
import info.selfcare.dialogs.EmailDialog;
import info.selfcare.dialogs.MessageDialog;
import info.selfcare.dialogs.PopupDialog;
import info.selfcare.hshs.R;
import info.selfcare.tabHospital.DirectoryDetailFragment;
import info.selfcare.tabHospital.DirectoryFragment;
import info.selfcare.tabHospital.HospitalFragment;
import info.selfcare.tabMeds.DosageFragment;
import info.selfcare.tabMeds.MyMedsFragment;
import info.selfcare.tabOptions.CallEditFragment;
import info.selfcare.tabSeekHelp.CustomContactFragment;
import info.selfcare.tabSeekHelp.CustomContactTwoFragment;
import info.selfcare.tabSymptoms.AlphaFragment;
import info.selfcare.tabSymptoms.BodyAreaFragment;
import info.selfcare.tabSymptoms.HomunculusFragment;
import info.selfcare.tabSymptoms.KeywordFragment;
import info.selfcare.tabSymptoms.SelfCareFragment;
import info.selfcare.tabSymptoms.parentAdvice.ParentAdviceFragment;

import java.util.List;

/**
 * Each instance is tied to one host activity; a branch that reads owner, scOwner, question or
 * disposition needs the constructor that set that field.
 */
public class SeekHelpActionHandler
{
    //list of special types for seekhelp display...
    public static final String SH_CALL_911              = "Call911";
    public static final String SH_CALL_POISON_CONTROL   = "CallPoisonControl";
    public static final String SH_FIND_NEARBY_ER        = "FindNearbyER";
    public static final String SH_SELECT_DOCTOR         = "SelectDoctor";
    public static final String SH_SELECT_PHARMACY       = "SelectPharmacy";
    public static final String SH_SHOW_HOSPITAL_SCREEN  = "ShowHospitalScreen";
    public static final String SH_SHOW_DIRECTORY        = "ShowDirectory";
    public static final String SH_SHOW_CONTACT_SCREEN   = "ShowContactScreen";
    public static final String SH_SHOW_WEB_VIEW         = "ShowWebView";
    public static final String SH_SHOW_ACTION_SHEET     = "ShowActionSheet";
    public static final String SH_SHOW_ALERT_VIEW       = "ShowAlertView";
    public static final String SH_OPEN_URL              = "OpenURL";
    public static final String SH_DIAL_PHONE_NUMBER     = "DialPhoneNumber";
    public static final String SH_RATE_IT_NOW           = "RateItNow";
    public static final String SH_SHOW_MAP_ADDRESS_VIEW_CONTROLLER            = "ShowMapAddressViewController";
    public static final String SH_SHOW_MULTI_MAP_ADDRESS_VIEW_CONTROLLER       = "ShowMultiMapAddressViewController";
    public static final String SH_SHOW_SHARE_APPLICATION  = "ShowShareApplication";
    public static final String SH_SHOW_POPUP              = "ShowPopup";

    /**
     * Share targets, listed in lower case; case does not matter because every comparison ignores
     * it.
     */
    public static final String SH_SMS                   = "sms";
    public static final String SH_FACEBOOK              = "facebook";
    public static final String SH_EMAIL                 = "email";
    public static final String SH_TWITTER               = "twitter";
    
    /**
     * Of these, only ShowCareAdvice and ShowFirstAid read the self-care fields.
     */
    public static final String SH_SHOW_PHYSICIAN_FINDER = "ShowPhysicianFinder";
    public static final String SH_SHOW_CARE_ADVICE      = "ShowCareAdvice";
    public static final String SH_SHOW_FIRSTAID         = "ShowFirstAid";
    public static final String SH_CALL_DOCTOR           = "CallYourDoctor";
    public static final String SH_CALL_DENTIST          = "CallYourDentist";
    
    //Extended Types
    public static final String SH_CUST_SHOW_CONTACT     = "CustShowContact";
    public static final String SH_CUST_SHOW_CONTACT_2   = "CustShowContact2";
    public static final String SH_CUST_SHOW_PAM         = "CustomPam";
    public static final String SH_SHOW_ALPHA_INDEX      = "ShowAlphaIndex";
    public static final String SH_CUST_SHOW_HOMUNC       = "ShowHomunculus";
    public static final String SH_CUST_SHOW_KEYWORD_SEARCH = "ShowKeywordSearch";
    public static final String SH_CUST_SHOW_MEDS        = "ShowMedications";
    public static final String SH_CUST_SHOW_DOSAGE      = "ShowDosage";
    
    /**
     * Every branch uses it for strings, dialogs, fragment display, calls and the content provider.
     */
    protected HostActivity host;
    /**
     * Set only by the general constructor; read only by the ShowActionSheet branch for its launch
     * and analytics titles.
     */
    protected BaseFragment owner;
    /**
     * Set only by the self-care constructor; read only by ShowCareAdvice.
     */
    protected SelfCareFragment scOwner;
    /**
     * Supplies the first-aid image id and the question text for analytics in ShowFirstAid.
     */
    protected Topic_Disposition_Q question;
    /**
     * Supplies topic and level text for the ShowFirstAid analytics event.
     */
    protected Topic_Disposition disposition;

    /**
     * Used from general screens; scOwner, question and disposition stay null here.
     */
    public SeekHelpActionHandler (HostActivity act, BaseFragment owner) {
        this.host = act;
        this.owner = owner;
    }

    /**
     * Used from a self-care topic screen, so the first-aid and care-advice branches can reach the
     * topic's question and disposition.
     */
    public SeekHelpActionHandler (HostActivity act, SelfCareFragment owner,
                                  Topic_Disposition disposition, Topic_Disposition_Q question)
    {
        this.host = act;
        this.scOwner = owner;
        this.question = question;
        this.disposition = disposition;
    }

    /**
     * Returns true when the type was recognised, even when the branch then only shows an error
     * toast, and false for an unknown type, so callers can tell the two apart.
     */
    public boolean doSeekHelpAction(SeekHelpBase shb)
    {
        // A null item or a null type is reported with a toast and still counts as handled, so the
        // caller does not treat it as an unknown type.
        if (shb == null || shb.getType() == null) {
            Toast.makeText(host, "No Seek Help Action Found", Toast.LENGTH_LONG).show();
            return true;
        }
        String type = shb.getType();

        // The constant is the receiver of equalsIgnoreCase, so "call911" also matches this branch.
        if (SH_CALL_911.equalsIgnoreCase(type))
        {
            // The number is dialled only after the user accepts the confirm dialog; this listener
            // does not look at the button id it is given.
            CallDialog d = new CallDialog();
            Bundle b = new Bundle();
            b.putInt("title", R.string.call_911_now_questionmark);
            d.setArguments(b);
            d.setOnDialogAccept(new BaseDialog.OnDialogAccept() {
                @Override
                public void onAccept(int id) {
                    host.tryCall(host, StaticVars.EMERGENCY_SERVICES_PHONE);
                }
            });
            d.show(host.getSupportFragmentManager(), "CallDialog");
        }
        else if (SH_CALL_POISON_CONTROL.equalsIgnoreCase(type)) {
            CallDialog d = new CallDialog();
            Bundle b = new Bundle();
            b.putInt("title", R.string.call_poison_center_now_questionmark);
            d.setArguments(b);
            d.setOnDialogAccept(new BaseDialog.OnDialogAccept() {
                @Override
                public void onAccept(int id) {
                    host.tryCall(host, StaticVars.POISON_CONTROL_PHONE);
                }
            });
            d.show(host.getSupportFragmentManager(), "CallDialog");
        }
        else if (SH_FIND_NEARBY_ER.equalsIgnoreCase(type)) {
            // The field is overwritten here and read later by onFindERAccept. An empty resource
            // name falls back to "emergency room"; a null one is kept, because "".equals(null) is
            // false.
            searchString = shb.getResourceName();
            if ("".equals(searchString))
                searchString = "emergency room";
            
            MessageDialog d = new MessageDialog();
            d.setMessage(host.getString(R.string._google_disclaimer), shb.getTitle());
            // The map search runs only from this listener, after the user accepts the disclaimer.
            d.setOnDialogAccept(onFindERAccept);
            d.show(host.getSupportFragmentManager(), "");
        }
        else if (SH_SELECT_DOCTOR.equalsIgnoreCase(type)) {
            // SelectDoctor and SelectPharmacy both open the same contact edit screen.
            CallEditFragment frag = new CallEditFragment();
            host.showSubFragment(frag);
        }
        else if (SH_SELECT_PHARMACY.equalsIgnoreCase(type)) {
            CallEditFragment frag = new CallEditFragment();
            host.showSubFragment(frag);
        }
        else if (SH_SHOW_DIRECTORY.equalsIgnoreCase(type)) {
            DirectoryFragment frag = new DirectoryFragment ();
            // The resource name is a base file name; for example "clinics" loads "clinics.json".
            frag.setDirectory(shb.getResourceName() + ".json");
            host.showSubFragment(frag);
        }
        else if (SH_SHOW_CONTACT_SCREEN.equalsIgnoreCase(type))
        {
            // if resource name is not blank, we need to parse it
            // and pull the Directory / Section / and Index.
            //
            DirectoryEntry entry = null;
            // An empty resource name means the item is itself the entry and is cast directly.
            // Otherwise the name picks the directory file, and the two indices pick the section
            // and the entry in it; for example "clinics", 2, 0 gives the first entry of the third
            // section of clinics.json.
            if ("".equals(shb.getResourceName()))
                entry = (DirectoryEntry)shb;
            else {
                // Any exception from the lookup, such as a null directory or an index out of
                // range, is caught; entry then stays null, so the user sees this toast and the one
                // below.
                try {
                    Directory dir = host.getContentProvider().getDirectory(shb.getResourceName()+".json");
                    DirectorySection sect = dir.getSections().get(shb.getResourceIndex());
                    entry = sect.get(shb.getResourceIndex2());
                }
                catch(Exception e) {
                    Toast.makeText(host, "Missing or invalid Directory:" + shb.getResourceName(), Toast.LENGTH_LONG).show();
                }
            }
            if (entry != null) {
                DirectoryDetailFragment frag = new DirectoryDetailFragment();
                frag.setDirectoryEntry(entry);
                host.showSubFragment(frag);
            }
            else
                Toast.makeText(host, "Missing or invalid Directory Entry", Toast.LENGTH_LONG).show();
        }
        else if (SH_SHOW_MAP_ADDRESS_VIEW_CONTROLLER.equalsIgnoreCase(type))
        {
            // if ResourceName is not blank - parse DirectoryName.Section.Index
            // or else if seekhelp item is a DirectoryEntry - address lat/lon
            if ("".equals(shb.getResourceName()) && shb instanceof DirectoryEntry)
            {
                // The item's own address is mapped only when the name is empty and the item is an
                // entry; an empty name on any other item goes on to look up ".json".
                host.showGoogleMap((DirectoryEntry) shb);
            }
            else {
                // Only a null directory is reported here; the section and entry indices are used
                // exactly as given.
                Directory dir = host.getContentProvider().getDirectory(shb.getResourceName()+".json");
                if (dir == null)
                    Toast.makeText(host, "Missing or invalid Directory " + shb.getResourceName(), Toast.LENGTH_LONG).show();
                else {
                    DirectorySection sect = dir.getSections().get(shb.getResourceIndex());
                    DirectoryEntry entry = sect.get(shb.getResourceIndex2());
                    host.showGoogleMap(entry);
                }
            }
        }
        else if (SH_SHOW_MULTI_MAP_ADDRESS_VIEW_CONTROLLER.equalsIgnoreCase(type))
        {
            // Maps a whole section, chosen by the resource index, rather than a single entry.
            Directory dir = host.getContentProvider().getDirectory(shb.getResourceName()+".json");
            if (dir == null) {
                Toast.makeText(host, "Missing or invalid Directory " + shb.getResourceName(), Toast.LENGTH_LONG).show();
            }
            else {
                SCMapFragment mapFragment = new SCMapFragment();
                
                int dirSection = shb.getResourceIndex();
                List<DirectorySection> sections = dir.getSections();
                if(sections != null)
                {
                    // List.get throws on an index past the end, so the null check below only
                    // catches a null element.
                    DirectorySection section = sections.get(dirSection);
                    if(section != null)
                    {
                      mapFragment.setDirectorySection(section, 7.8f, true);
                      host.showSubFragment(mapFragment, false);
                    }
                    else
                    {
                        Toast.makeText(host, "Invalid Directory Index", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(host, "Directory Section Empty", Toast.LENGTH_LONG).show();
                }
            }
        }
        else if (SH_SHOW_WEB_VIEW.equalsIgnoreCase(type)) 
        {
            // check for PDF resources...
            if ("pdf".equalsIgnoreCase(shb.getResourceName2())) {
                // Chosen when the second resource name is "pdf" in any case. The extension is
                // added only when the name has no dot: "guide" becomes "guide.pdf", while
                // "guide.v2" is left as it is.
                String pdfName = shb.getResourceName();
                if (pdfName != null) {
                    if (!pdfName.contains("."))
                        pdfName += ".pdf";
                    
                    host.showPdf(pdfName);
                }
                else {
                    Toast.makeText(host, "Missing PDF Resource Name", Toast.LENGTH_LONG).show();
                }
            }
            else if (shb.getResourceName() != null) {
                // The third argument is the analytics view name, made from the web-view prefix and
                // the item title.
                host.showWebViewFragment(shb.getResourceName(), shb.getTitle(), 
                                         host.getString(R.string.ga_view_web_view_pre) + shb.getTitle());
            }
            else
                Toast.makeText(host, "Show WebView - Missing Resource Name", Toast.LENGTH_LONG).show();
        }
        else if (SH_SHOW_ACTION_SHEET.equalsIgnoreCase(type)) {
            // Passing this handler lets a row picked in the sheet come back through
            // doSeekHelpAction.
            ActionSheetDialog ad = new ActionSheetDialog();
            ActionSheet as = shb.getActionSheet();
            ad.setActionSheet(as);
            ad.setActionHandler(this);
            //set Google Analytics data if we have some
            String gaTitle = owner.getGaTitle();
            // An empty analytics title is logged as an error and replaced by the owner's display
            // title.
            if ("".equals(gaTitle)) {
                Log.e("SeekHelpActionHandler", "empty gaTitle: " + owner.getTitle());
                gaTitle = owner.getTitle();
            }
            ad.setLaunchText(owner.getTitle(), gaTitle);
            ad.show(host.getSupportFragmentManager(), "Action Sheet");
        }
        else if (SH_SHOW_ALERT_VIEW.equalsIgnoreCase(type)) {
            // An alert view reuses the action-sheet dialog, so its buttons also route back through
            // this handler.
            ActionSheetDialog ad = new ActionSheetDialog();
            ad.setAlertView(shb.getAlertView());
            ad.setActionHandler(this);
            ad.show(host.getSupportFragmentManager(), "Alert View");
        }
        else if (SH_OPEN_URL.equalsIgnoreCase(type))   {
            // first check for http / https
            if (!shb.getResourceName().startsWith("http")) {
                // A resource not starting with "http" is opened with an ACTION_VIEW intent. If
                // that fails, the second resource name is tried. If both fail, a name with the
                // custom scheme prefix checked below leads to that app's store page; anything else
                // gets a toast. NEW_TASK is added on each attempt.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shb.getResourceName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    host.startActivity(intent);

                } catch(Exception e) {
                    // try using resource 2
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shb.getResourceName2()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        host.startActivity(intent);
                    } catch(Exception e1) {
                        if (shb.getResourceName().startsWith("epicmychart:"))
                            installMissingApplication("epic.mychart.android");
                        else
                            Toast.makeText(host, "Unable to launch intent", Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
                host.showWebPage(shb.getResourceName());
        }
        else if (SH_DIAL_PHONE_NUMBER.equalsIgnoreCase(type)) {
            // The resource name is used as the phone number.
            host.tryCall(host, shb.getResourceName());
        }
        else if (SH_RATE_IT_NOW.equalsIgnoreCase(type)) {

            String packageName = host.getPackageName();
            
            if ("com.gss.SymptomMD".equals(packageName))
                packageName = "com.gss.SymptomMD";
                
            // The store page is built from the package name and opened as a web page, not through
            // a store intent.
            String rateURL = "https://play.google.com/store/apps/details?id=" + packageName;

            host.showWebPage(rateURL);
        }
        else if (SH_SHOW_HOSPITAL_SCREEN.equalsIgnoreCase(type)) 
        {
            // Both null and empty names are rejected, so the fragment always gets a non-empty
            // resource.
            String resource = shb.getResourceName();
            if (resource != null && resource.length() > 0) {
                HospitalFragment frag = new HospitalFragment();
                frag.setResourceName(resource);
                frag.setBackVisible();
                host.showSubFragment(frag);
            }
            else
                Toast.makeText(host, "Hospital - Missing Resource Name", Toast.LENGTH_LONG).show();
        }
        else if (SH_SHOW_SHARE_APPLICATION.equalsIgnoreCase(type)) 
        {
            // The share options are read from "share.json", and a choice made in them comes back
            // through this handler.
            ActionSheet as = host.getContentProvider().getActionSheet("share.json");
            if (as != null) {
                ActionSheetDialog ad = new ActionSheetDialog();
                ad.setActionSheet(as);
                ad.setActionHandler(this);
                ad.show(host.getSupportFragmentManager(), "Share");
            }
            else
                Toast.makeText(host, "ActionSheet Missing", Toast.LENGTH_LONG).show();
        }
        else if (SH_SHOW_POPUP.equalsIgnoreCase(type)) 
        {
            // The resource name picks one of three popups from the provider; any other name leaves
            // popup null. A popup of type NONE is treated as missing too.
            String popupType = shb.getResourceName();
            Popup popup = null;
            if ("popup".equalsIgnoreCase(popupType))
                popup = host.getContentProvider().getPopup();
            else if ("rateThisApp".equalsIgnoreCase(popupType))
                popup = host.getContentProvider().getRateThisApp();
            else if ("survey".equalsIgnoreCase(popupType))
                popup = host.getContentProvider().getSurvey();
            
            if (popup != null && popup.getType() != Popup.PopupType.NONE) {
                PopupDialog d = new PopupDialog();
                d.setPopup(popup);
                d.setActionHandler(this);
                d.show(host.getSupportFragmentManager(), "Popup");
            }
            else
                Toast.makeText(host, "Missing Popup: " + shb.getResourceName(), 
                               Toast.LENGTH_LONG).show();
        }
        else if (SH_SMS.equalsIgnoreCase(type)) {
            // The body is the message, the organization name, a blank line, then the link prefix
            // followed by the package name.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
            sendIntent.putExtra("sms_body", host.getString(R.string.msg_check_out) + " " +
                                            host.getString(R.string.organization_name) + " \n\n" + 
                                            host.getString(R.string.link_check_out) +
                                            host.getPackageName());
            host.startActivity(sendIntent);
        }
        else if (SH_FACEBOOK.equalsIgnoreCase(type)) {
            host.facebookShare();            
        }
        else if (SH_EMAIL.equalsIgnoreCase(type))   {
            // The body uses HTML line breaks, and the recipient is left empty.
            String subject = host.getString(R.string.check_out) + " "
                           + host.getString(R.string.app_long_name) + "!";

            String line_1 = host.getString(R.string.msg_check_out);
            String line_2 = host.getString(R.string.organization_name);
            String line_3 = host.getString(R.string.link_check_out) + host.getPackageName();
            
            String msg = "<br/>" + line_1 + " " + line_2 + "<br/><br/>" + line_3 + "<br/><br/>";
            EmailDialog.email(host, "", subject, msg);
        }
        else if (SH_TWITTER.equalsIgnoreCase(type))   {
            // The same three lines as the SMS and email shares, placed in the text and url query
            // parameters of the tweet intent.
            String line_1 = host.getString(R.string.msg_check_out);
            String line_2 = host.getString(R.string.organization_name);
            String line_3 = host.getString(R.string.link_check_out) + host.getPackageName();
            Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" 
                           + line_1 + " " + line_2 + "&url=" + line_3));
            host.startActivity(intent);
        }
        // SELF CARE ACTIONS
        else if (SH_SHOW_PHYSICIAN_FINDER.equalsIgnoreCase(type)) {
            // The fragment goes to tryGetLocation and is not shown directly here.
            ProvSearchFragment frag = new ProvSearchFragment();
            host.tryGetLocation(frag);
        }
        else if (SH_SHOW_CARE_ADVICE.equalsIgnoreCase(type)) {
            // Needs the self-care constructor, because only it sets scOwner.
            scOwner.showSelfCareAdviceTab();
        }
        else if (SH_SHOW_FIRSTAID.equalsIgnoreCase(type)) {
            // The image is looked up by the question's first-aid id; if there is none, nothing is
            // shown and the method still returns true.
            Image image = host.getContentProvider().getImage(question.getFirstAidId());
            if (image != null) {
                // The event label joins the topic's analytics title, a child or adult marker
                // chosen by isPeds, the disposition text for its level, " & " and the question's
                // text.
                host.track(host.getString(R.string.ga_event_disposition_action_sheet), 
                           disposition.getTopic().getGaTitle()
                             + host.getString(host.isPeds()? R.string.ga_event_child_mid : R.string.ga_event_adult_mid)
                             + disposition.getTopic().lookupGaDispText(disposition.getLevel())
                             + " & "+question.getTopicDisposition().getTopic().lookupGaQuestText(question.getId()),
                            host.getString(R.string.ga_event_see_first_aid), 0);
                host.track(host. getString(R.string.ga_event_image_first_aid),
                           host.getString(R.string.ga_event_touch),  host.getString(R.string.ga_event_fa_pre)  + image.getGaTitle(), 0);
                host.showWebViewFragmentContent(
                            image.getHTMLData(), 
                            image.getTitle(),
                            "file://",
                            host.getString(R.string.ga_view_image_pre) + image.getGaTitle());
            }
        }
        //MY CONTACTS
        else if (SH_CALL_DOCTOR.equalsIgnoreCase(type)) {
            // The stored doctor is picked by pediatric mode. With a phone number the call is tried
            // at once; with no number, or no contact at all, a dialog is shown whose accept opens
            // the contact edit screen.
            String phone = "";
            StoredContact sc;
            sc = host.getContentProvider().getStoredContacts().getDoctor(host.isPeds());
            if (sc != null)
                phone = sc.getPhone();
            
            if (!"".equalsIgnoreCase(phone))
                host.tryCall(host, phone);
            else {
                DoctorInfoDialog did = new DoctorInfoDialog();
                did.setOnDialogAccept(new BaseDialog.OnDialogAccept() {
                    @Override
                    public void onAccept(int id) {
                        CallEditFragment frag = new CallEditFragment();
                        host.showSubFragment(frag);
                    }
                });
                did.show(host.getSupportFragmentManager(), "DocInfoDialog");
            }
        }
        else if (SH_CALL_DENTIST.equalsIgnoreCase(type)) {
            // Same flow as CallYourDoctor, but it uses the stored dentist and marks the dialog as
            // being for a dentist.
            String phone = "";
            StoredContact sc;
            sc = host.getContentProvider().getStoredContacts().getDentist(host.isPeds());
            if (sc != null)
                phone = sc.getPhone();
            
            if (!"".equalsIgnoreCase(phone))
                host.tryCall(host, phone);
            else {
                DoctorInfoDialog did = new DoctorInfoDialog();
                did.setIsDentist(true);
                did.setOnDialogAccept(new BaseDialog.OnDialogAccept() {
                    @Override
                    public void onAccept(int id) {
                        CallEditFragment frag = new CallEditFragment();
                        host.showSubFragment(frag);
                    }
                });
                did.show(host.getSupportFragmentManager(), "DocInfoDialog");
            }
        }
        else if (SH_CUST_SHOW_CONTACT.equalsIgnoreCase(type)) {
            host.showSubFragment(new CustomContactFragment());
        }
        else if (SH_CUST_SHOW_CONTACT_2.equalsIgnoreCase(type)) {
            host.showSubFragment(new CustomContactTwoFragment());
        }
        else if (SH_CUST_SHOW_PAM.equalsIgnoreCase(type)) {
            host.showSubFragment(new ParentAdviceFragment());
        }
        else if (SH_SHOW_ALPHA_INDEX.equalsIgnoreCase(type)) {
            host.showSubFragment(new AlphaFragment());
        }
        else if (SH_CUST_SHOW_HOMUNC.equalsIgnoreCase(type)) {
            // The homunculus screen is shown when there is no setup or when the setup enables it;
            // otherwise the body-area list is shown.
            SCDSetup setup = host.getContentProvider().getSetup();
            if (setup != null ? setup.getUseHomunculus() : true)
                host.showSubFragment(new HomunculusFragment());
            else {
                // show alternate body area fragment
                host.showSubFragment(new BodyAreaFragment());
            }
        }
        else if (SH_CUST_SHOW_KEYWORD_SEARCH.equalsIgnoreCase(type)) {
            host.showSubFragment(new KeywordFragment());
        }
        else if (SH_CUST_SHOW_MEDS.equalsIgnoreCase(type)) {
            host.showSubFragment(new MyMedsFragment());
        }
        else if (SH_CUST_SHOW_DOSAGE.equalsIgnoreCase(type)) {
            DosageFragment frag = new DosageFragment();
            // This branch always marks the dosage screen as pediatric.
            frag.setPeds(true);
            host.showSubFragment(frag);
        }
        else
          return false;
        // Reached by every matched branch, including those that ended in an error toast.
        return true;
    }
    
    /**
     * Acts only on the accept button's id, and reads searchString when it runs, so the search uses
     * the text from the latest FindNearbyER action.
     */
    BaseDialog.OnDialogAccept onFindERAccept = new BaseDialog.OnDialogAccept() {
        public void onAccept(int id) {
            if (id == R.id.btn_accept)
                host.tryShowMap(searchString, true, false);
        }
    };
    
    /**
     * Starting value; each FindNearbyER action replaces it before the disclaimer is shown.
     */
    protected String searchString = "emergency room";
    
    /**
     * open Google Play to download application
     */
    private void installMissingApplication (String identifier) {
        // Opens the store details page for the given package id through a market URI; if that
        // fails, the exception message is shown in a toast.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + identifier));
            host.startActivity(intent);
        }
        catch (Exception e) {
            Toast.makeText(host, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
