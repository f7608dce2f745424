/*
 * Shows the initial notice and records the user's agreement. It puts a NoticeFragment in the
 * frag_notice container and lets the user swap in the full DisclaimerFragment and pop back.
 * Agreeing stores SCAGREE as true in the private SCPREFS preferences, then starts HostActivity and
 * finishes this activity.
 */
package info.selfcare;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import info.selfcare.hshs.R;

public class NoticeActivity extends FragmentActivity {

    public NoticeActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws an exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);     //Hide the title bar
        setContentView(R.layout.activity_notice);

        // Set up the first fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment f = new NoticeFragment();
        ft.add(R.id.frag_notice, f);
        ft.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notice, menu);
        return true;
    }

    /**
     * Takes a View so it can act as a click handler.
     */
    public void agree(View view) {

        SharedPreferences prefs = getSharedPreferences("SCPREFS", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SCAGREE", true);
        // apply() writes the flag in the background, so HostActivity starts without waiting for
        // the write to finish.
        editor.apply();

        //Run the main app activity, and end this one
        Intent intent = new Intent(this, HostActivity.class);
        startActivity(intent);
        // Finishing here removes the notice from the task, so Back from HostActivity does not
        // return to it.
        finish();    }

    public void viewDisclaimer(View view) {

        Fragment df = new DisclaimerFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frag_notice, df);
        // Putting the swap on the back stack is what lets returnToNotice, or the Back key, bring
        // the notice fragment back.
        ft.addToBackStack(null);
        ft.commit();
    }

    public void returnToNotice(View view) {
        FragmentManager fm = getSupportFragmentManager();
        // With an empty back stack this does nothing, and the notice stays on screen.
        fm.popBackStack();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Set screen name
        HostActivity.trackView("Initial Disclaimer", (SCDApplication) getApplication());
    }
}
