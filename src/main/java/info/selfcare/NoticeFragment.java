/*
 * Shows the startup notice in a WebView. It chooses special topic "317sp" when the content
 * provider's setup reports getIsPedsOnly() as true, and "317s" otherwise. It then loads that
 * topic's HTML. JavaScript and DOM storage are enabled so the page's NoticeWebViewClient can write
 * the app's long name into elements once loading finishes.
 */
package info.selfcare;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import info.selfcare.content.ContentProvider;
import info.selfcare.content.SCDSetup;
import info.selfcare.content.SpecialTopic;
import info.selfcare.hshs.R;

public class NoticeFragment extends Fragment {
    
    public NoticeFragment(){
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View result = inflater.inflate(R.layout.frag_notice, container, false);
        WebView wv = (WebView) result.findViewById(R.id.webview_notice);

        WebSettings webSettings = wv.getSettings();
        // Needed for the javascript: URL that onPageFinished loads to fill in the app name.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        WebViewClient client = new NoticeWebViewClient();
        wv.setWebViewClient(client);

        SCDApplication app = (SCDApplication) getActivity().getApplication();
        ContentProvider cp = app.contentProvider;
        SCDSetup setup = cp.getSetup();
        SpecialTopic notice;

        // A null setup also falls to "317s", so the notice still appears before any setup is
        // loaded.
        if (setup != null && setup.getIsPedsOnly()) {
            notice = cp.getSpecialTopic("317sp");
        } else {
            notice = cp.getSpecialTopic("317s");
        }

        // If neither topic exists, the WebView stays empty and onPageFinished has no AppName
        // elements to fill.
        if (notice != null) {
            wv.loadDataWithBaseURL("file://", notice.getHTML(false), "text/html", "utf-8", "");
        }

        return result;
    }

    public class NoticeWebViewClient extends WebViewClient
    {
        private ProgressDialog pd = null;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Put the app name into every element with class "AppName"
            String appLongName = view.getContext().getString(R.string.app_long_name);
            // Loading a javascript: URL runs the script in the page that just finished. The loop
            // sets the innerHTML of every element with class AppName to the app's long name.
            if (view != null) view.loadUrl("javascript:for(i=0; i < document.getElementsByClassName('AppName').length; i++) document.getElementsByClassName('AppName')[i].innerHTML = '" + appLongName + "'");
            if (pd != null) { pd.dismiss(); }
        }
    }
}
