/*
 * Builds the more-information help menu as a sectioned list and sends each tapped row to its
 * screen. onCreateView fills a fresh Adapter from pairs of parallel arrays: one holds row string
 * resource ids and the other holds analytics event string ids. Each pair is also recorded in
 * lookupTable. The click listener uses the row id twice, first to find the analytics label sent
 * through host.track, then to pick the branch that opens a tutorial, share sheet, content topic,
 * URL or sub-fragment. The Share section appears only when a share action sheet loads, and the
 * author rows depend on the peds-only setup flag.
 */
package info.selfcare.tabHelp;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import info.selfcare.common.Adapter;
import info.selfcare.common.BaseFragment;
import info.selfcare.content.ActionSheet;
import info.selfcare.content.SpecialTopic;
import info.selfcare.dialogs.ActionSheetDialog;
import info.selfcare.hshs.R;

import java.util.Hashtable;

public class HelpFragment extends BaseFragment
{
    /**
     * Each command array pairs index by index with the GA array declared after it, so both must
     * keep the same length and order; a shorter GA array makes the loops in onCreateView throw
     * ArrayIndexOutOfBoundsException.
     */
    private final static int[] demoCommands = new int[]{R.string.symptom_checker_tutorial};
    private final static int[] demoCommandsGA = new int[]{R.string.ga_event_symptom_checker_tutorial};
    private final static int[] shareCommands = new int[]{R.string.share_this_application};
    private final static int[] shareCommandsGA = new int[]{R.string.ga_event_share_this_application};
    private final static int[] instCommands = new int[]{R.string.introduction, R.string.instructions, R.string.what_to_do};
    private final static int[] instCommandsGA = new int[]{R.string.ga_event_introduction, R.string.ga_event_instructions, R.string.ga_event_what_to_do};
    private final static int[] termsCommands = new int[]{R.string.about, R.string.copyright, R.string.disclaimer, R.string.privacy_policy, R.string.send_us_feedback};
    private final static int[] termsCommandsGA = new int[]{R.string.ga_event_about, R.string.ga_event_copyright, R.string.ga_event_disclaimer, R.string.ga_event_privacy_policy, R.string.ga_event_send_us_feedback};
    /**
     * The pediatric author and reviewer ids appear in both the peds-only and adult lists with the
     * same GA ids, so the lookup entries they produce agree whichever list is used.
     */
    private final static int[] authCommandsPeds = new int[]{R.string.author_dash_pediatric_guidelines, R.string.reviewers_dash_pediatric_guidelines};
    private final static int[] authCommandsPedsGA = new int[]{R.string.ga_event_author_dash_pediatric_guidelines, R.string.ga_event_reviewers_dash_pediatric_guidelines};
    private final static int[] authCommandsAdult = new int[]{R.string.author_dash_adult_guidelines, R.string.author_dash_pediatric_guidelines, R.string.reviewers_dash_adult_guidelines, R.string.reviewers_dash_pediatric_guidelines};
    private final static int[] authCommandsAdultGA = new int[]{R.string.ga_event_author_dash_adult_guidelines, R.string.ga_event_author_dash_pediatric_guidelines, R.string.ga_event_reviewers_dash_adult_guidelines, R.string.ga_event_reviewers_dash_pediatric_guidelines};
    private final static int[] settingsCommands = new int[]{R.string.notification_settings};
    private final static int[] settingsCommandsGA = new int[]{R.string.ga_event_notification_settings};

    /**
     * Kept as a field so that a later onCreateView on the same instance can empty the previous
     * adapter before building a new one.
     */
    private Adapter adapter;
    /**
     * Set by each onCreateView from the content provider; when it is null the Share section is
     * left out and the share click branch does nothing.
     */
    private ActionSheet actionSheet;

    /**
     * Maps a row's string resource id to its analytics event string id. It is never cleared, so
     * rebuilding the view puts the same pairs again, which just overwrites them.
     */
    private Hashtable<Integer, Integer> lookupTable = new Hashtable<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Handle a back button if we were launched from the button bar
        if (!host.getContentProvider().getSetup().isMoreInfoTab())
        {
            setBackVisible();
            setTitleFromResourceId(R.string.more_information);
        }

        View root = inflater.inflate(R.layout.frag_help, container, false);

        // Empties and drops any adapter left from an earlier view creation before a new one
        // replaces it.
        if (adapter != null)
        {
            adapter.clear();
            adapter = null;
        }

        // Create the adapter
        adapter = new Adapter(host);

        // Section: Demo
        adapter.addSection(host.getString(R.string.demo));
        // Rows are added with the string resource id as their key; the click handler later
        // compares the clicked id against these same ids, and the lookup table stores the matching
        // analytics id.
        for (int i = 0; i < demoCommands.length; i++)
        {
            adapter.addRow(demoCommands[i], "", "");
            addToLookupTable(demoCommands[i], demoCommandsGA[i]);
        }

        // Section: Share
        actionSheet = host.getContentProvider().getActionSheet("share.json");
        if (actionSheet != null)
        {
            adapter.addSection(host.getString(R.string.share));
            for (int i = 0; i < shareCommands.length; i++)
            {
                adapter.addRow(shareCommands[i], "", "");
                addToLookupTable(shareCommands[i], shareCommandsGA[i]);
            }
        }

        // Section: Instructions
        adapter.addSection(host.getString(R.string.help_dash_instructions));
        for (int i = 0; i < instCommands.length; i++)
        {
            adapter.addRow(instCommands[i], "", "");
            addToLookupTable(instCommands[i], instCommandsGA[i]);
        }

        // Section: Authors and Reviewers
        adapter.addSection(host.getString(R.string.authors_and_reviewers));
        // Peds-only setups list two author rows; otherwise four rows are shown, covering both
        // adult and pediatric guidelines.
        if (host.getContentProvider().getSetup().getIsPedsOnly())
        {
            for (int i = 0; i < authCommandsPeds.length; i++)
            {
                adapter.addRow(authCommandsPeds[i], "", "");
                addToLookupTable(authCommandsPeds[i], authCommandsPedsGA[i]);
            }
        }
        else
        {
            for (int i = 0; i < authCommandsAdult.length; i++)
            {
                adapter.addRow(authCommandsAdult[i], "", "");
                addToLookupTable(authCommandsAdult[i], authCommandsAdultGA[i]);
            }
        }

        // Section: Terms and Conditions
        adapter.addSection(host.getString(R.string.terms_and_conditions));
        for (int i = 0; i < termsCommands.length; i++)
        {
            adapter.addRow(termsCommands[i], "", "");
            addToLookupTable(termsCommands[i], termsCommandsGA[i]);
        }

        // Section: Settings
        adapter.addSection(host.getString(R.string.settings));
        for (int i = 0; i < settingsCommands.length; i++)
        {
            adapter.addRow(settingsCommands[i], "", "");
            addToLookupTable(settingsCommands[i], settingsCommandsGA[i]);
        }


        // Get the list view reference from the layout
        ListView listView = (ListView) root.findViewById(R.id.list);

        // Attach a list handler to the view
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // The code treats the item id as the string resource id given to addRow and branches
            // on it rather than on the list position, so the optional Share section does not shift
            // which row opens what.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String trackString;
                try
                {
                    // When the id has no lookup entry, get returns null and unboxing it to int
                    // throws NullPointerException; the catch then logs, and an empty label is
                    // tracked, so the navigation below still runs.
                    trackString = host.getString(lookupTable.get((int) id));
                }
                catch (Exception e)
                {
                    Log.e("HelpFragment", "Failed to get ID String for trackString");
                    trackString = "";
                }
                // Every click is tracked before navigation, including a click whose id matches
                // none of the branches below.
                host.track(host.getString(R.string.ga_event_help), host.getString(R.string.ga_event_touch), trackString, 0);

                SpecialTopic topic;

                if (id == R.string.symptom_checker_tutorial) // Demo Symptom Checker
                {
                    host.trackView(host.getString(R.string.ga_view_mi_symptom_checker_tutorial));
                    host.showSubFragment(new DemoFragment(), false);
                }
                else if (id == R.string.share_this_application) // Share
                {
                    // Checked again here because the share row is only added when the sheet
                    // loaded, and the dialog is built from that sheet.
                    if (actionSheet != null)
                    {
                        ActionSheetDialog dialog = new ActionSheetDialog();
                        dialog.setActionSheet(actionSheet);
                        dialog.setActionHandler(actionHandler);
                        dialog.show(getFragmentManager(), "Share");
                    }
                }
                else if (id == R.string.introduction) // Introduction
                {
                    // Each instruction topic has a peds-only variant and a general variant, chosen
                    // by the same setup flag that picks the author rows. A missing topic leaves
                    // the click with no effect beyond tracking.
                    if (host.getContentProvider().getSetup().getIsPedsOnly())
                    {
                        topic = host.getContentProvider().getSpecialTopic(323);
                    }
                    else
                    {
                        topic = host.getContentProvider().getSpecialTopic(294);
                    }
                    if (topic != null)
                    {
                        // The analytics view name is ga_view_mi_pre followed by the topic's own GA
                        // title, so pages built from topics are named by their content.
                        host.showWebViewFragmentContent(topic.getHTML(), topic.getTitle(), host.getString(R.string.ga_view_mi_pre) + topic.getGaTitle());
                    }
                }
                else if (id == R.string.instructions) // Instructions
                {
                    if (host.getContentProvider().getSetup().getIsPedsOnly())
                    {
                        topic = host.getContentProvider().getSpecialTopic(322);
                    }
                    else
                    {
                        topic = host.getContentProvider().getSpecialTopic(295);
                    }
                    if (topic != null)
                    {
                        host.showWebViewFragmentContent(topic.getHTML(), topic.getTitle(), host.getString(R.string.ga_view_mi_pre) + topic.getGaTitle());
                    }
                }
                else if (id == R.string.what_to_do) // What To Do
                {
                    if (host.getContentProvider().getSetup().getIsPedsOnly())
                    {
                        topic = host.getContentProvider().getSpecialTopic(324);
                    }
                    else
                    {
                        topic = host.getContentProvider().getSpecialTopic(297);
                    }
                    if (topic != null)
                    {
                        host.showWebViewFragmentContent(topic.getHTML(), topic.getTitle(), host.getString(R.string.ga_view_mi_pre) + topic.getGaTitle());
                    }
                }
                else if (id == R.string.about) // About
                {
                    host.showSubFragment(new AboutFragment());
                }
                else if (id == R.string.copyright) // Copyright
                {
                    topic = host.getContentProvider().getSpecialTopic(308);
                    if (topic != null)
                    {
                        host.showWebViewFragmentContent(topic.getHTML(), topic.getTitle(), host.getString(R.string.ga_view_mi_pre) + topic.getGaTitle());
                    }
                }
                else if (id == R.string.disclaimer) // Disclaimer
                {
                    topic = host.getContentProvider().getSpecialTopic(317);
                    if (topic != null)
                    {
                        host.showWebViewFragmentContent(topic.getHTML(), topic.getTitle(), host.getString(R.string.ga_view_mi_pre) + topic.getGaTitle());
                    }
                }
                else if (id == R.string.privacy_policy) // Privacy Policy
                {
                    // The privacy policy loads from a URL resource rather than a content topic.
                    // Its analytics name is built with a literal "MI : " prefix instead of
                    // ga_view_mi_pre.
                    String url = host.getString(R.string.privacy_policy_url);
                    host.showWebViewFragment(url,
                            getString(R.string.privacy_policy),
                            "MI : " + getString(R.string.ga_event_privacy_policy));
                }
                else if (id == R.string.send_us_feedback) // Send Us Feedback
                {
                    host.trackView(host.getString(R.string.ga_view_mi_send_us_feedback));
                    host.showSubFragment(new FeedbackFragment());
                }
                else if (id == R.string.author_dash_adult_guidelines) // Author Adult Guidelines
                {
                    topic = host.getContentProvider().getSpecialTopic(320);
                    if (topic != null)
                    {
                        host.showWebViewFragmentContent(topic.getHTML(), topic.getTitle(), host.getString(R.string.ga_view_mi_pre) + topic.getGaTitle());
                    }
                }
                else if (id == R.string.author_dash_pediatric_guidelines) // Author Pediatric Guidelines
                {
                    topic = host.getContentProvider().getSpecialTopic(315);
                    if (topic != null)
                    {
                        host.showWebViewFragmentContent(topic.getHTML(), topic.getTitle(), host.getString(R.string.ga_view_mi_pre) + topic.getGaTitle());
                    }
                }
                else if (id == R.string.reviewers_dash_adult_guidelines) // Reviewers Adult Guidelines
                {
                    topic = host.getContentProvider().getSpecialTopic(298);
                    if (topic != null)
                    {
                        host.showWebViewFragmentContent(topic.getHTML(), topic.getTitle(), host.getString(R.string.ga_view_mi_pre) + topic.getGaTitle());
                    }
                }
                else if (id == R.string.reviewers_dash_pediatric_guidelines) // Reviewers Pediatric Guidelines
                {
                    topic = host.getContentProvider().getSpecialTopic(319);
                    if (topic != null)
                    {
                        host.showWebViewFragmentContent(topic.getHTML(), topic.getTitle(), host.getString(R.string.ga_view_mi_pre) + topic.getGaTitle());
                    }
                }
                else if (id == R.string.notification_settings) // Notification settings
                {
                    host.showSubFragment(new NotificationSettingsFragment());
                }
            }
        });

        // Set the adapter
        listView.setAdapter(adapter);

        return root;
    }

    /**
     * Both arguments are boxed because Hashtable keys and values must be objects; a repeated id
     * replaces its earlier value.
     */
    private void addToLookupTable(Integer id, Integer stringID)
    {
        lookupTable.put(id, stringID);
    }

    /**
     * Logs the more-info view each time onStart runs, not only when the view is first built.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        host.trackView(host.getString(R.string.ga_view_more_info));
    }

}
