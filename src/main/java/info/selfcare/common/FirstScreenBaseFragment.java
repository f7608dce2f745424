/*
 * Shows up to three startup dialogs in a fixed order when a first-screen fragment is created: the
 * general popup, then rate-this-app, then the survey. Each step runs the next one either when its
 * dialog reports completion through the listener or straight away when its popup is absent or
 * should not show. The last step then increments the launch counters of all three popups, which
 * feed the next launch's shouldShow decisions.
 */
package info.selfcare.common;

import android.os.Bundle;

import info.selfcare.content.Popup;
import info.selfcare.dialogs.PopupDialog;

public class FirstScreenBaseFragment extends BaseFragment  {


    public FirstScreenBaseFragment() {
        super();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after onAttach, so host and actionHandler are normally set; without a HostActivity
        // the whole chain is skipped and no launch counts change.
        showPopup();
    }

    protected void showPopup() {
        if(host!=null) {
            Popup popup = host.getContentProvider().getPopup();
            if (popup != null && popup.shouldShow(host.getApplicationContext())) {
                PopupDialog dialog = new PopupDialog().setPopup(popup).setActionHandler(actionHandler).setCompleteListener(new PopupDialog.ICompleteListener() {
                    @Override
                    public void onComplete(String action) {
                        showRateThisApp();
                    }
                });

                // The chain continues only from the completion listener, so if this dialog never
                // reports completion, rate-this-app and the survey are not offered on this launch.
                dialog.show(host.getSupportFragmentManager(), "");
            } else {
                showRateThisApp();
            }
        }
    }

    protected void showRateThisApp() {
        if(host!=null) {
            Popup rateThisApp = host.getContentProvider().getRateThisApp();
            if (rateThisApp != null && rateThisApp.shouldShow(host.getApplicationContext())) {
                PopupDialog dialog = new PopupDialog().setPopup(rateThisApp).setActionHandler(actionHandler).setCompleteListener(new PopupDialog.ICompleteListener() {
                    @Override
                    public void onComplete(String action) {
                        showSurveyPopup();
                    }
                });
                dialog.show(host.getSupportFragmentManager(), "");
            } else {
                showSurveyPopup();
            }
        }
    }

    protected void showSurveyPopup() {
        if(host!=null) {
            Popup survey = host.getContentProvider().getSurvey();
            if (survey != null && survey.shouldShow(host.getApplicationContext())) {
                PopupDialog dialog = new PopupDialog().setPopup(survey).setActionHandler(actionHandler);
                dialog.show(host.getSupportFragmentManager(), "");
            }

            // Counters are incremented right away, without waiting for the survey dialog, and each
            // popup is counted whether or not it was shown.
            if (host.getContentProvider().getPopup() != null)
                host.getContentProvider().getPopup().launchCountIncrement(host);
            if (host.getContentProvider().getRateThisApp() != null)
                host.getContentProvider().getRateThisApp().launchCountIncrement(host);
            if (host.getContentProvider().getSurvey() != null)
                host.getContentProvider().getSurvey().launchCountIncrement(host);
        }
    }
}
