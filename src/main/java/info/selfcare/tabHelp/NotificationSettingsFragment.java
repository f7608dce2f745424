/*
 * Shows switch rows for general notifications, rate-this-app prompts and surveys, and flips each
 * one's "never" flag when it is tapped. onCreateView loads the three Popup objects from the
 * content provider and adds a row only for each that exists. Each row shows its current state as
 * its disclosure value, which is a decimal string of the sw_on or sw_off drawable id. The click
 * listener toggles the matching Popup, sends an analytics event, rewrites that row's disclosure
 * from the new state and refreshes the adapter.
 */
package info.selfcare.tabHelp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import info.selfcare.common.Adapter;
import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.content.Popup;
import info.selfcare.hshs.R;

import java.util.Locale;

public class NotificationSettingsFragment extends BaseFragment
{
    private final static int[] settings = new int[]{R.string.general_notifications, R.string.rate_this_application, R.string.surveys};

    private Adapter adapter;

    /**
     * Each stays null when the content provider has none, which both leaves out its row and
     * disables its click branch.
     */
    private Popup popup = null;
    private Popup rate = null;
    private Popup survey = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitleFromResourceId(R.string.notification_settings);
        setBackVisible();

        View root = inflater.inflate(R.layout.frag_notification_settings, container, false);

        // Any exception while loading the settings or building the list is caught below and shown
        // as a toast. root is still returned, possibly with no adapter attached.
        try
        {
            // Create the Adapter
            adapter = new Adapter(host);

            // Get the Settings
            popup = host.getContentProvider().getPopup();
            rate = host.getContentProvider().getRateThisApp();
            survey = host.getContentProvider().getSurvey();

            if (popup != null)
            {
                // The disclosure is passed as text, so the drawable id is formatted with Locale.US
                // to keep plain digits whatever the device locale; a Popup marked never shows
                // sw_off, otherwise sw_on.
                adapter.addRow(R.string.general_notifications, "", popup.isNever(host) ? String.format(Locale.US, "%d", R.drawable.sw_off) : String.format(Locale.US, "%d", R.drawable.sw_on));
            }
            if (rate != null)
            {
                adapter.addRow(R.string.rate_this_application, "", rate.isNever(host) ? String.format(Locale.US, "%d", R.drawable.sw_off) : String.format(Locale.US, "%d", R.drawable.sw_on));
            }
            if (survey != null)
            {
                adapter.addRow(R.string.surveys, "", survey.isNever(host) ? String.format(Locale.US, "%d", R.drawable.sw_off) : String.format(Locale.US, "%d", R.drawable.sw_on));
            }

            // Get the list view reference from the layout
            ListView listView = (ListView) root.findViewById(R.id.list);

            // Attach a list handler to the view
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The row data is taken by position, while the setting is picked by id, which
                    // the code treats as the string resource id given to addRow.
                    RowData rd = adapter.getRowData(position);
                    if (id == R.string.general_notifications && popup != null)
                    {
                        // Tapping flips the state: a Popup set to never is cleared, otherwise it
                        // is set to never, and a different analytics label is sent for each case.
                        if (popup.isNever(host))
                        {
                            popup.clearNever(host);
                            host.track(host.getString(R.string.ga_event_notification_settings), host.getString(R.string.ga_event_touch), host.getString(R.string.ga_event_notifications_off), 0);
                        }
                        else
                        {
                            popup.setNever(host);
                            host.track(host.getString(R.string.ga_event_notification_settings), host.getString(R.string.ga_event_touch), host.getString(R.string.ga_event_notifications_on), 0);
                        }
                        // The state is read back through isNever after the toggle rather than
                        // assumed, so the switch shown follows what the Popup actually reports.
                        rd.setDisclosure(String.format(Locale.US, "%d", popup.isNever(host) ? R.drawable.sw_off : R.drawable.sw_on));
                    }
                    else if (id == R.string.rate_this_application && rate != null)
                    {
                        if (rate.isNever(host))
                        {
                            rate.clearNever(host);
                            host.track(host.getString(R.string.ga_event_notification_settings), host.getString(R.string.ga_event_touch), host.getString(R.string.ga_event_rate_app_off), 0);

                        }
                        else
                        {
                            rate.setNever(host);
                            host.track(host.getString(R.string.ga_event_notification_settings), host.getString(R.string.ga_event_touch), host.getString(R.string.ga_event_rate_app_on), 0);
                        }
                        rd.setDisclosure(String.format(Locale.US, "%d", rate.isNever(host) ? R.drawable.sw_off : R.drawable.sw_on));
                    }
                    else if (id == R.string.surveys && survey != null)
                    {
                        if (survey.isNever(host))
                        {
                            survey.clearNever(host);
                            host.track(host.getString(R.string.ga_event_notification_settings), host.getString(R.string.ga_event_touch), host.getString(R.string.ga_event_surveys_off), 0);
                        }
                        else
                        {
                            survey.setNever(host);
                            host.track(host.getString(R.string.ga_event_notification_settings), host.getString(R.string.ga_event_touch), host.getString(R.string.ga_event_surveys_on), 0);
                        }
                        rd.setDisclosure(String.format(Locale.US, "%d", survey.isNever(host) ? R.drawable.sw_off : R.drawable.sw_on));
                    }

                    // Runs after every click, even one that matched no branch, so the list redraws
                    // with any updated disclosure.
                    adapter.notifyDataSetChanged();
                }
            });

            // Set the adapter
            listView.setAdapter(adapter);
        } catch (Exception e)
        {
            Toast.makeText(host, "Notification Problem: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return root;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Skips the view tracking when host is null at start.
        if (host != null)
        {
            host.trackView(host.getString(R.string.ga_view_mi_notification_settings));
        }
    }
}
