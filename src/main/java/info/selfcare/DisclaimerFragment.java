/*
 * Shows the full disclaimer. On view creation it inflates the frag_disclaimer layout and fills its
 * WebView with the HTML of special topic 317 from the application's content provider. On start it
 * reports a "Full Disclaimer" screen view.
 */
package info.selfcare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import info.selfcare.content.SpecialTopic;
import info.selfcare.hshs.R;

public class DisclaimerFragment extends Fragment {

    public DisclaimerFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View result = inflater.inflate(R.layout.frag_disclaimer, container, false);
        WebView wv = (WebView) result.findViewById(R.id.webview_disclaimer);

        SCDApplication app = (SCDApplication) getActivity().getApplication();
        SpecialTopic disclaimer = app.contentProvider.getSpecialTopic(317);
        // If the provider has no such topic, the WebView stays blank, but the inflated view is
        // still returned so the fragment can be shown.
        if (disclaimer != null) {
            wv.loadDataWithBaseURL("file://", disclaimer.getHTML(), "text/html", "utf-8", "");
        }

        return result;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Set screen name
        HostActivity.trackView("Full Disclaimer", (SCDApplication) getActivity().getApplication());
    }
}
