/*
 * Gives every screen fragment a shared title bar setup, back and help buttons, and a handler for
 * help actions. onAttach wires everything to the hosting HostActivity and builds the click
 * listeners. onStart then hands the fragment to the host so it can read the title, button texts
 * and listeners through the getters. setAction, setHelpVisible and setBackVisible may be called
 * before attachment; their effects are applied in onAttach. onDetach drops every reference to the
 * host.
 */
package info.selfcare.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import info.selfcare.HostActivity;
import info.selfcare.content.SCDAction;
import info.selfcare.content.SeekHelp;
import info.selfcare.hshs.R;
import info.selfcare.tabHelp.HelpFragment;

public abstract class BaseFragment extends Fragment {
    protected HostActivity host = null;
    /**
     * Set to the concrete class name in onAttach, overwriting any earlier value.
     */
    protected String TAG = "";
    protected String title = "";
    protected String gaTitle = "";
    protected String rightBtnText = null;
    protected String leftBtnText = null;

    protected View.OnClickListener onLeftButtonClick = null;
    protected View.OnClickListener onRightButtonClick = null;

    protected SCDAction action = null;

    protected SeekHelpActionHandler actionHandler = null;

    protected boolean shouldShowBackButton = false;
    protected boolean shouldShowHelpButton = false;
    protected Context context = null;

    /**
     * onStart skips the title bar when TAG equals this value, ignoring case, which can only happen
     * if a subclass reassigns TAG after onAttach.
     */
    protected static final String TRASH_FLAG = "trash_flag";


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Host, context and action handler are only set for a HostActivity; for any other activity
        // they stay null, and later host calls either do nothing or fail inside their try blocks.
        if(activity instanceof HostActivity) {
            host = (HostActivity)activity;
            context = host.getApplicationContext();
            actionHandler = new SeekHelpActionHandler(host, this);

            // Applies flags set by setBackVisible or setHelpVisible before attachment, when no
            // host existed to load the strings.
            if(shouldShowBackButton==true) {
                leftBtnText = context.getString(R.string.back);
            }

            if(shouldShowHelpButton==true) {
                rightBtnText = context.getString(R.string.help);
            }

        }
        TAG = this.getClass().getName();

        onLeftButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftButtonClick();
            }
        };

        onRightButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightButtonClick();
            }
        };

        // An action set before attachment replaces any title already assigned, so setAction must
        // come before the fragment is attached to take effect.
        if(action!=null) {
            title = action.getTitle();
        }

    }


    public void setAction(SCDAction a) {
        action = a;
    }

    /**
     * get action associated with this fragment, null unless navigation action caused load
     */
    public SCDAction getAction() {
        return action;
    }

    /**
     * Before attachment this only records the flag, and onAttach loads the text; after attachment
     * the text is loaded immediately.
     */
    public void setHelpVisible() {
        shouldShowHelpButton = true;

        if(host!=null) {
            rightBtnText = host.getString(R.string.help);
        }
    }

    public void setBackVisible() {
        shouldShowBackButton = true;

        if(host!=null) {
            leftBtnText = host.getString(R.string.back);
        }

    }



    /**
     * override to set title bar, call super to have setTitleBar called for you
     */
    @Override
    public void onStart() {
        super.onStart();

        try {
            // A null host throws here and is caught, so the title bar is silently left unset.
            if (!TRASH_FLAG.equalsIgnoreCase(TAG)) {
                host.setTitleBar(this);
            }
        } catch (Exception e) {
            Log.e("BaseFragment", "onStart: " + e.getMessage());
        }
    }



    public String getTitle() {
        return title;
    }

    public String getGaTitle() { return gaTitle; }

    public String setTitleFromResourceId(Integer titleResId) {
        // Needs an attached host; unlike the lookup below, this line is outside the try block.
        title = host.getString(titleResId);

        //get unique title for tracking
        try {
            String resourceName = host.getResources().getResourceEntryName(titleResId);
            // Builds a tracking key from the resource's entry name, for example entry "home"
            // becomes "ga_frag_title_home"; getIdentifier returns 0 when no such string exists.
            int gaTitleId = host.getResources().getIdentifier("ga_frag_title_"+resourceName, "string", host.getPackageName());
            gaTitle = host.getString(gaTitleId);
        } catch(Exception e) {
            // A missing tracking string makes getString fail, so the tracking title falls back to
            // the display title.
            gaTitle = title;
        }
        return gaTitle;
    }

    public String getRightButtonText() {
        return rightBtnText;
    }

    public View.OnClickListener getRightButtonClickListener() {
        return onRightButtonClick;
    }

    public String getLeftButtonText() {
        return leftBtnText;
    }

    public View.OnClickListener getLeftButtonClickListener() {
        return onLeftButtonClick;
    }



    protected void leftButtonClick() {
        if(host!=null) {
            host.goBack();
        } else {
            Log.e("BaseFragment","Back Navigation Failed: Host Null");
        }
    }

    protected void rightButtonClick() {
        try {
            if (host != null) {
                host.track(host.getString(R.string.ga_event_help), host.getString(R.string.ga_event_touch), host.getString(R.string.ga_event_menu_opened), 0L);

                //if we are configured to use more info tab instead of help
                if (host.getContentProvider().getSetup().isMoreInfoTab()) {
                    host.setNavByActionName("more");
                } else {
                    host.showSubFragment(new HelpFragment());
                }
            }
        } catch (Exception e) {
            Log.e("BaseFragment", "rightButtonClick: " + e.getMessage());
        }
    }


    /**
     * hands the seek help item to the action handler set up in onAttach
     */
    public void doSeekHelpAction(SeekHelp sh) {
        if(sh!=null && actionHandler!=null) {
            actionHandler.doSeekHelpAction(sh);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // After detachment the button listeners are null and doSeekHelpAction ignores calls, since
        // the action handler is gone.
        host = null;
        onLeftButtonClick = null;
        onRightButtonClick = null;
        action = null;
        actionHandler = null;
        context = null;
    }


}
