package info.selfcare.common;

import android.os.Bundle;

import info.selfcare.content.Popup;
import info.selfcare.dialogs.PopupDialog;

/**
 * On creation, chains up to three dialogs in order: popup, rate-this-app, survey. Each step runs
 * only after the previous dialog completes or is skipped.
 */
public class FirstScreenBaseFragment extends BaseFragment  {


    public FirstScreenBaseFragment() {
        super();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If host is null here, no dialog is shown and no launch count is incremented.
        showPopup();
    }

    protected void showPopup() {
        if(host!=null) {
            Popup popup = host.getContentProvider().getPopup();
            if (popup != null && popup.shouldShow(host.getApplicationContext())) {
                // The complete listener is what moves the chain on to rate-this-app.
                PopupDialog d = new PopupDialog().setPopup(popup).setActionHandler(actionHandler).setCompleteListener(new PopupDialog.ICompleteListener() {
                    @Override
                    public void onComplete(String action) {
                        showRateThisApp();
                    }
                });

                d.show(host.getSupportFragmentManager(), "");
            } else {
                showRateThisApp();
            }
        }
    }

    protected void showRateThisApp() {
        if(host!=null) {
            Popup rta = host.getContentProvider().getRateThisApp();
            if (rta != null && rta.shouldShow(host.getApplicationContext())) {
                PopupDialog d2 = new PopupDialog().setPopup(rta).setActionHandler(actionHandler).setCompleteListener(new PopupDialog.ICompleteListener() {
                    @Override
                    public void onComplete(String action) {
                        showSurveyPopup();
                    }
                });
                d2.show(host.getSupportFragmentManager(), "");
            } else {
                showSurveyPopup();
            }
        }
    }

    protected void showSurveyPopup() {
        if(host!=null) {
            Popup s = host.getContentProvider().getSurvey();
            if (s != null && s.shouldShow(host.getApplicationContext())) {
                // Last in the chain, so it has no complete listener.
                PopupDialog d3 = new PopupDialog().setPopup(s).setActionHandler(actionHandler);
                d3.show(host.getSupportFragmentManager(), "");
            }

            // Launch counts for all three rise only after every shouldShow check, and only once
            // the earlier dialogs completed or were skipped.
            if (host.getContentProvider().getPopup() != null)
                host.getContentProvider().getPopup().launchCountIncrement(host);
            if (host.getContentProvider().getRateThisApp() != null)
                host.getContentProvider().getRateThisApp().launchCountIncrement(host);
            if (host.getContentProvider().getSurvey() != null)
                host.getContentProvider().getSurvey().launchCountIncrement(host);
        }
    }
}
