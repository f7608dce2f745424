/*
 * Shows one self-care guide, chosen by id through setGuideId, under four tabs: a definition list,
 * a when-to-call list, the care-advice page in a WebView, and a share summary that can be emailed.
 * Each tab change goes through switchToTab. It pulls the swappable child views out of the root
 * layout, puts back the ones for the new tab, loads the topic on first use and tracks the change.
 * Clicking a when-to-call row stores the symptom and recommendation that the share tab and the
 * email body later show. The chosen tab is saved on the host when the view is destroyed and
 * restored when it is rebuilt.
 */
package info.selfcare.tabSymptoms;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import info.selfcare.HostActivity;
import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.content.Dosage;
import info.selfcare.content.Image;
import info.selfcare.content.Popup;
import info.selfcare.content.Topic;
import info.selfcare.content.Topic_Advice;
import info.selfcare.content.Topic_Disposition_Q;
import info.selfcare.dialogs.BaseDialog;
import info.selfcare.dialogs.EmailDialog;
import info.selfcare.dialogs.GetTextDialog;
import info.selfcare.dialogs.MessageDialog;
import info.selfcare.dialogs.PopupDialog;
import info.selfcare.hshs.R;
import info.selfcare.tabSymptoms.adapters.SelfcareCallAdapter;
import info.selfcare.tabSymptoms.adapters.SelfcareDefAdapter;
import info.selfcare.tabSymptoms.adapters.SelfcareShareAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class SelfCareFragment extends BaseFragment {

    /**
     * Root of the inflated layout. switchToTab casts it to ViewGroup to add and remove the tab
     * views, so the layout root must be a ViewGroup.
     */
    private View view = null;
    /**
     * Kept from onCreateView for the adapters and for reading the header colour resource.
     */
    private LayoutInflater inflater = null;

    private btnTabOnClickListener btnClickListener = null;

    private Button btnDef;
    private Button btnCall;
    private Button btnAdvice;
    private Button btnShare;

    /**
     * The list, its container, the header and the email link are detached and re-attached as tabs
     * change, so they are held here rather than looked up again.
     */
    private ListView list = null;
    private LinearLayout listLayout = null;
    private TextView header = null;
    private TextView btnExtra = null;

    private WebView web = null;

    /**
     * Cached per topic and rebuilt lazily in switchToTab; setGuideId nulls them so a new guide
     * gets fresh adapters. The share adapter is rebuilt on every visit to the share tab.
     */
    private SelfcareDefAdapter defAdapter = null;
    private SelfcareCallAdapter callAdapter = null;
    private SelfcareShareAdapter shareAdapter = null;

    /**
     * Guide id, -1 until setGuideId is called. It is turned into a string key ("" + scid) for the
     * content provider lookups.
     */
    private long scid = -1;
    /**
     * Loaded lazily from scid in switchToTab; null again after setGuideId.
     */
    private Topic topic = null;
    private Popup survey;

    /**
     * Id of the current tab button, which doubles as the tab key in switchToTab and the item click
     * handler.
     */
    private int btnId = R.id.btn_selfcare_def;

    /**
     * Filled when a when-to-call row is clicked. If still empty when the share tab opens, it is
     * replaced with placeholder strings, and gaQuestion then gets the symptom placeholder.
     */
    private String recommend = "";
    private String symptom = "";
    private String guideTitle = "";
    private String gaQuestion = "";
    private String gaGuideTitle = "";

    /**
     * Level of the last clicked row; it picks the action on the definition tab and the
     * recommendation text on the call tab.
     */
    private int level = 0;

    //--------------------------------------------------------------------------

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Title and back button are set before the view exists; the definition tab replaces the
        // title later with the guide title.
        setTitleFromResourceId(R.string.self_care);
        setBackVisible();

        // Later used outside this method, so the parameter is kept in a field.
        this.inflater = inflater;

        // Initialize the view.

        view = inflater.inflate(R.layout.frag_selfcare, container, false);

        // One shared listener for all four tab buttons; it maps the clicked view's id straight to
        // a tab.
        btnClickListener = new btnTabOnClickListener();

        btnDef = (Button) view.findViewById(R.id.btn_selfcare_def);
        btnDef.setOnClickListener(btnClickListener);

        btnCall = (Button) view.findViewById(R.id.btn_selfcare_call);
        btnCall.setOnClickListener(btnClickListener);

        btnAdvice = (Button) view.findViewById(R.id.btn_selfcare_advice);
        btnAdvice.setOnClickListener(btnClickListener);

        btnShare = (Button) view.findViewById(R.id.btn_selfcare_share);
        btnShare.setOnClickListener(btnClickListener);

        list = (ListView) view.findViewById(R.id.lst_selfcare);
        list.setOnItemClickListener(new itemClickListener());

        listLayout = (LinearLayout) view.findViewById(R.id.lst_selfcare_cont);
        header = (TextView) view.findViewById(R.id.header);

        // The share tab's extra link opens the email choice dialog.
        btnExtra = (TextView) view.findViewById(R.id.btn_selfcare_extra);
        btnExtra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmailDialog();
            }
        });

        web = (WebView) view.findViewById(R.id.webview_selfcare);
        web.setWebViewClient(new SC_WebViewClient());
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Fetched once per view creation and checked each time the advice tab opens.
        survey = host.getContentProvider().getSurvey();

        // Select the default tab first.
        // This selects the default tab first, so the button fields, list and adapters are set up
        // before the tab the host remembered is applied. The views used by switchToTab must
        // already be found at this point.
        new btnTabOnClickListener().onClick(view.findViewById(R.id.btn_selfcare_def));

        // A saved id of 0 means no tab was remembered. Since the default tab ran just above,
        // restoring another tab tracks a transition from the definition tab.
        if (host.getSCButtonId() != 0) {
            switchToTab(host.getSCButtonId());
        } else { //use default
            switchToTab(btnId);
        }

        return view;
    }

    //--------------------------------------------------------------------------
    @Override
    public void onDestroyView() {
        // Saves the tab so that onCreateView can reopen it when the view is rebuilt.
        host.setSCButtonId(btnId);
        super.onDestroyView();
    }

    /**
     * Selects another guide. Only state is reset here: the topic and adapters are rebuilt by the
     * next switchToTab, and the host check allows calling it before the fragment is attached.
     * symptom and recommend are not cleared.
     */
    public void setGuideId(long id) {

        this.scid = id;
        // reset the default button selection
        if (host != null) host.setSCButtonId(R.id.btn_selfcare_def);
        // Reset all topic dependent data.
        topic = null;
        defAdapter = null;
        callAdapter = null;
        shareAdapter = null;
    }


    //--------------------------------------------------------------------------

    public void shareViaEmail(String email)
    {
        if (email == null || email.length() < 6 || !email.contains("@") || !email.contains(".")) {
            Toast.makeText(host, host.getString(R.string.invalid_email_address), Toast.LENGTH_LONG).show();
            return;
        }

        String subject = host.getString(R.string.app_long_name) + " " + host.getString(R.string.re) + ": " + guideTitle;
        // The topic is fetched again by scid rather than taken from the field. With no topic or no
        // advice, nothing is sent and nothing is shown.
        Topic topic = host.getContentProvider().getTopic("" + scid);

        if (topic != null) {
            Topic_Advice advice = topic.getAdvice();
            if (advice != null) {
                String adviceText = advice.getAdviceEmail();
                // append the footer
                adviceText += "<br/><br/><br/><b>" + advice.getFooter() + "</b>";

                //create the email body
                String message = "<b>" + host.getString(R.string.symptom) + ": </b> "
                        + symptom + "<br/><br/><b>"
                        + host.getString(R.string.recommendation) + ": </b> "
                        + recommend + "<br/><br/><b>"
                        + host.getString(R.string.selected) + " "
                        + "<a href=\"" + "https://play.google.com/store/apps/details?id=" + host.getPackageName()+"\"> "
                        + host.getString(R.string.app_long_name) + "</a> "
                        + host.getString(R.string.care_advice) + ":</b>"
                        + "<br/>" + adviceText;

                // The tracking label is the guide's tracking title plus a child or adult suffix,
                // with the question tracked on the call tab as the value.
                host.track(host.getString(R.string.ga_event_share_summary),
                        gaGuideTitle + (host.isPeds() ? host.getString(R.string.ga_event_child_colon_suf) : host.getString(R.string.ga_event_adult_colon_suf)),
                        gaQuestion, 0);

                EmailDialog.email(SelfCareFragment.this, email, subject, message);
            }
        }
    }

    //--------------------------------------------------------------------------

    public void showSelfCareAdviceTab() {

        // Lets other code jump to the advice tab through the same path as a button click.
        switchToTab(R.id.btn_selfcare_advice);
    }

    /**
     * A null question is ignored. The sheet is given this fragment so it can call back into it.
     */
    protected void showDispositionActionSheet(Topic_Disposition_Q question) {

        if (question != null) {

            DispositionActionSheet actionSheet = new DispositionActionSheet();
            actionSheet.setQuestion(question).setSelfCareFragment(this);
            actionSheet.show(host.getSupportFragmentManager(), "Disposition Action Sheet");
        }
    }

    //==========================================================================
    // Inner Classes
    //--------------------------------------------------------------------------

    private class btnTabOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Button ids are the tab keys, so the clicked id is passed on unchanged.
            switchToTab(v.getId());
        }
    }

    //--------------------------------------------------------------------------

    private void switchToTab(int id) {

        // The previous tab is kept only to decide whether to track a change and to name both tabs
        // in the events.
        int previousId = btnId;
        btnId = id;

        ((ViewGroup) view).removeView(web);
        ((ViewGroup) view).removeView(btnExtra);
        ((ViewGroup) view).removeView(listLayout);

        // All buttons are cleared here and only the new tab's button is selected again below.
        btnDef.setSelected(false);
        btnCall.setSelected(false);
        btnAdvice.setSelected(false);
        btnShare.setSelected(false);

        // Ensure the topic is loaded.
        if (topic == null && host != null) {
            // Needs host to reach the content provider. If the lookup fails, topic stays null and
            // the adapters are given null.
            topic = host.getContentProvider().getTopic("" + scid);
        }

        //only if the button id has changed does a new tracking events needs to be tracked

        if(topic != null && previousId != btnId) {
            // Two events are sent per real change. For example, definition to call sends a
            // tab-changed event naming both tabs with the topic title, plus a transition event
            // from the default tab name to the what-to-do name. Reopening the same tab sends none.
            host.track(host.getString(R.string.ga_event_topic_tab_changed), getButtonTextById(previousId), topic.getGaTitle() + (host.isPeds() ? host.getString(R.string.ga_event_child_colon_suf) : host.getString(R.string.ga_event_adult_colon_suf)) + " ; " + getButtonTextById(btnId), 0);
            host.track(host.getString(R.string.ga_event_topic_tab_transition), getButtonTextById(previousId), getButtonTextById(btnId),0);
        }


        switch (btnId) {

            // Definition tab: list without header. Its adapter provides the guide title and
            // tracking title that the title bar, the share tab and the email subject reuse.
            case R.id.btn_selfcare_def:

                ((ViewGroup) view).addView(listLayout);
                header.setVisibility(View.GONE);

                if (defAdapter == null) {
                    defAdapter = new SelfcareDefAdapter(inflater, topic);
                }

                list.setAdapter(defAdapter);

                guideTitle = defAdapter.getTitle();
                gaGuideTitle = defAdapter.getGaTitle();
                // Updates the inherited title field, then asks the host to redraw the title bar
                // from this fragment.
                title = guideTitle;
                host.setTitleBar(SelfCareFragment.this);

                btnDef.setSelected(true);
                break;

            // When-to-call tab: list with a coloured header, followed by the scroll-down message
            // dialog, shown every time this tab is entered.
            case R.id.btn_selfcare_call:

                ((ViewGroup) view).addView(listLayout);
                header.setVisibility(View.VISIBLE);
                header.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.HeaderBackground));

                if (callAdapter == null) {

                    callAdapter = new SelfcareCallAdapter(host, topic);
                }

                list.setAdapter(callAdapter);

                btnCall.setSelected(true);
                showScrollDownDialog();
                break;

            case R.id.btn_selfcare_advice:

                ((ViewGroup) view).addView(web);
                web.loadDataWithBaseURL("file://", topic.getAdvice().getHTML(),
                        "text/html", "utf-8", "");

                btnAdvice.setSelected(true);
                // Show the popup if needed
                if (survey.shouldShow(host)) {
                    PopupDialog dlg = new PopupDialog();
                    dlg.setPopup(survey);
                    dlg.setActionHandler(actionHandler);
                    dlg.show(getFragmentManager(), "Survey");
                }

                break;

            // Share tab: the email link goes above the list. The adapter is rebuilt on each visit
            // so that it reflects the latest symptom and recommendation.
            case R.id.btn_selfcare_share:
                try {
                    header.setVisibility(View.GONE);
                    ((ViewGroup) view).addView(btnExtra);
                    ((ViewGroup) view).addView(listLayout);

                    if(recommend.length()==0){
                        recommend=host.getString(R.string.no_recommendations);
                    }

                    if(symptom.length()==0){
                        symptom=host.getString(R.string.no_symptoms);
                        gaQuestion = symptom;
                    }

                    shareAdapter = new SelfcareShareAdapter(
                            host, guideTitle, recommend, symptom);
                    if (list != null) {
                        list.setAdapter(shareAdapter);
                    }

                    if(btnShare !=null){
                        btnShare.setSelected(true);
                    }
                }catch(Exception e){
                    Log.e("SelfCareFragment", e.getMessage());
                }
                break;

        }

        // select the current button.

        Button btn = (Button) view.findViewById(btnId);
        if (btn != null) btn.setSelected(true);
    }

    //--------------------------------------------------------------------------

    private class itemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Rows come from whichever adapter is current. Section rows and missing rows are not
            // clickable.
            RowData row = (RowData)parent.getItemAtPosition(position);

            if ((row == null) || row.isSection()) return;

            level = row.getLevel();

            switch (btnId) {

                case R.id.btn_selfcare_def:

                    if (topic == null) break;

                    // On the definition tab the row level picks the action: continue to the call
                    // tab, open an image, show background causes, or jump to a related guide.
                    switch (level) {

                        // Clicked on the Continue text.
                        case SelfcareDefAdapter.LEVEL_ISTHIS:

                            host.track(host.getString(R.string.ga_event_continue_to_what_to_do),
                                host.getString(R.string.ga_event_touch),
                                topic.getGaTitle() +
                                        (host.isPeds()?host.getString(R.string.ga_event_child_colon_suf):host.getString(R.string.ga_event_adult_colon_suf))
                                , 0);

                            switchToTab(R.id.btn_selfcare_call);
                            break;

                        // Clicked on an image.
                        case SelfcareDefAdapter.LEVEL_IMAGE:

                            // For image rows the row id is the image key in the content provider.
                            Image image = host.getContentProvider().getImage("" + row.getId());

                            host.track(host.getString(R.string.ga_event_image_symptom_checker),
                                topic.getGaTitle() +
                                (host.isPeds()?host.getString(R.string.ga_event_child_colon_suf):host.getString(R.string.ga_event_adult_colon_suf)),
                                        image.getGaTitle(), 0);

                            host.showWebViewFragmentContent(image.getHTMLData(),
                                image.getTitle(),
                                "file://",
                                host.getString(R.string.ga_view_image_pre) +
                                        image.getGaTitle());
                            break;

                        // Clicked on the Causes text.
                        case SelfcareDefAdapter.LEVEL_MOREINFO:

                            host.showWebViewFragmentContent(
                                topic.getBackgroundHTML(),
                                guideTitle,
                                host.getString(R.string.ga_view_sc_pre) + gaGuideTitle +
                                        (host.isPeds()?host.getString(R.string.ga_view_child_semicolon_suf):host.getString(R.string.ga_view_adult_semicolon_suf)) +
                                        host.getString(R.string.ga_view_causes_suf));
                            break;

                        // Clicked on a SmatSheet Row
                        case SelfcareDefAdapter.LEVEL_IFNOT:

                            // The old tracking title must be read before setGuideId clears topic.
                            // switchToTab then reloads the topic and a new definition adapter, so
                            // the event below names the new topic.
                            String oldGaTitle = topic.getGaTitle();
                            setGuideId(row.getId());
                            switchToTab(R.id.btn_selfcare_def);

                            host.track(host.getString(R.string.ga_event_smat), oldGaTitle,
                                topic.getGaTitle() +
                                        (host.isPeds()?host.getString(R.string.ga_event_child_colon_suf):host.getString(R.string.ga_event_adult_colon_suf))
                                , 0);

                            break;
                    }

                    break;

                case R.id.btn_selfcare_call:

                    try {
                        // The row text becomes the share symptom, and the call adapter maps the
                        // row level to the recommendation text.
                        symptom = row.getText();
                        if (callAdapter != null) {
                            recommend = callAdapter.getRecommend(level);
                        }

                        // Rows on this tab are expected to carry a Topic_Disposition_Q. A failed
                        // cast or any other error is shown as a toast and logged, and no action
                        // sheet opens.
                        Topic_Disposition_Q question = (Topic_Disposition_Q) row.getObject();
                        gaQuestion = question.getTopicDisposition().getTopic().lookupGaQuestText(question.getId());

                        host.track(host.getString(R.string.ga_event_disposition),
                                question.getTopicDisposition().getTopic().lookupGaDispText(question.getTopicDisposition().getLevel()),
                                question.getTopicDisposition().getTopic().getGaTitle() +
                                        (host.isPeds()?host.getString(R.string.ga_event_child_colon_suf):host.getString(R.string.ga_event_adult_colon_suf))
                                        + "", 0);
                        showDispositionActionSheet(question);

                    } catch (Exception e) {
                        Toast.makeText(host, "When to call: "+e.getMessage(), Toast.LENGTH_LONG).show();
                        Log.e("SelfCareFragment", "Could not cast Topic_Dispostion_Q");
                    }
                    break;
            }
        }
    }

    //--------------------------------------------------------------------------

    private void showEmailDialog() {

        // Offers two ways to get an address: typing one, or picking a contact. Both end in
        // shareViaEmail.
        EmailDialog emailDialog = new EmailDialog();

        emailDialog.setOnDialogAccept(new BaseDialog.OnDialogAccept() {

            @Override
            public void onAccept(int id) {

                // Get an email address from the user.

                GetTextDialog dialog = new GetTextDialog();
                Bundle args = new Bundle();
                args.putInt("title", R.string.email);
                args.putInt("accept", R.string.send);
                // Input type asks the keyboard for email-address text.
                args.putInt("inputType", EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                dialog.setArguments(args);

                dialog.setOnDialogAcceptText(new GetTextDialog.OnDialogAcceptText() {

                    @Override
                    public void onAcceptText(String text) {

                        shareViaEmail(text);
                    }

                });
                dialog.show(getFragmentManager(), "GetEmailAddress");
            }

        });

        emailDialog.setOnEmailContact(new BaseDialog.OnDialogAccept() {

            @Override
            public void onAccept(int id) {

                host.tryGetContacts(new HostActivity.OnContactDataRetrieved() {

                    @Override
                    public void dataRetrieved(String name, List<String> phones, List<String> emails) {

                        // Only the first email address of the picked contact is used.
                        if (emails.size() > 0) {
                            shareViaEmail(emails.get(0));
                        } else {
                            Toast.makeText(host, "No email address for contact", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        emailDialog.show(getFragmentManager(), "EmailDialog");
    }

    //--------------------------------------------------------------------------

    private void showScrollDownDialog() {

        // Message only, with no cancel button.
        MessageDialog dlg = new MessageDialog();
        dlg.setMessage(host.getString(R.string.most_illnesses_do_not_), null)
            .setShowCancel(false);
        dlg.show(getFragmentManager(), "MessageDialog");
    }


    //--------------------------------------------------------------------------

    private String getButtonTextById(int id)
    {
        // Maps a tab id to its tracking label. The definition tab, and any other id including 0,
        // falls to the default label.
        switch (id)
        {
            case R.id.btn_selfcare_advice:
                return context.getString(R.string.ga_selfcare_tab_selfcare_advice);
            case R.id.btn_selfcare_call:
                return context.getString(R.string.ga_selfcare_tab_what_to_do);
            case R.id.btn_selfcare_share:
                return context.getString(R.string.ga_selfcare_tab_selfcare_share);
            default:
                return context.getString(R.string.ga_selfcare_tab_default);
        }
    }

    //--------------------------------------------------------------------------

    private class SC_WebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {

            // The URL is decoded so dosage names with escaped characters match. If decoding fails,
            // the raw string is used.
            String url = null;
            try {
                url = URLDecoder.decode(urlStr, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
                url = urlStr;
            }

            if (url != null && url.startsWith("dosage://")) {

                // Get the title.
                String title = url.substring(url.indexOf("//") + 2);
                int id = getDosageIdFromName(title);
                Dosage dosage = host.getContentProvider().getCompleteDosage(id, host.isPeds());

                if (dosage != null) {
                    host.showWebViewFragmentContent(dosage.getHTML(), dosage.getShortTitle(),
                            "file://", host.getString(R.string.ga_view_dt_pre) + dosage.getTitle() + (host.isPeds()?host.getString(R.string.ga_view_child_semicolon_suf):host.getString(R.string.ga_view_adult_semicolon_suf)));
                }
                return true;
            }
            // Both branches open the original, undecoded URL in the host's web page view;
            // returning true keeps the advice page in place.
            if (url != null && (url.startsWith("http://") || url.startsWith("https://")))
            {
                if (url.contains("youtube") || (url.toLowerCase().endsWith(".pdf")))
                {
                    host.showWebPage(urlStr);
                }
                else
                {
                    host.showWebPage(urlStr);
                }
                return true;
            }

            // Any other scheme is left to the WebView to load.
            return false;
        }

        private int getDosageIdFromName(String dosageName)
        {
            // Returns 0 when the name is empty or nothing matches. Otherwise it returns the id of
            // the first dosage whose generic or brand name equals the name, ignoring case. The 0
            // is passed to getCompleteDosage unchanged, and the null check on the result decides
            // whether a page is shown.
            int id = 0;
            if (dosageName != null && !dosageName.equals(""))
            {
                List<Dosage> dosages = host.getContentProvider().getDosages(host.isPeds());
                if ((dosages != null))
                {
                    for(int i=0;i<dosages.size();i++)
                    {
                        if ((dosages.get(i).getNameGeneric().equalsIgnoreCase(dosageName)
                                || dosages.get(i).getNameBrand().equalsIgnoreCase(dosageName)))
                        {
                            id = Integer.parseInt(dosages.get(i).getId());
                            break;
                        }
                    }
                }
            }
            return id;
        }
    }

    //--------------------------------------------------------------------------


    @Override
    public void onStart()
    {
        // A screen view is tracked on every start, but only for a positive guide id with a topic
        // found; otherwise an error is logged.
        super.onStart();
        if (scid > 0) {
            Topic topic = host.getContentProvider().getTopic("" + scid);
            if (topic != null) {
                host.trackView(host.getString(R.string.ga_view_sc_pre) + topic.getGaTitle() +
                        (host.isPeds()?host.getString(R.string.ga_view_child_semicolon_suf):host.getString(R.string.ga_view_adult_semicolon_suf)));
            }
        } else{
            Log.e("onStart SCFragment","OnStart invalid scid");
        }

    }
}
