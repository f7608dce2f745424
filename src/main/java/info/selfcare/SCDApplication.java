/*
 * Builds process-wide objects when the application starts: a ContentProvider over the application
 * context and, if Google Analytics returns an instance, a local and a global tracker. Each is kept
 * in a public static field for the rest of the app to read.
 */
package info.selfcare;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import info.selfcare.content.ContentProvider;
import info.selfcare.hshs.R;

public class SCDApplication extends Application
{
    /**
     * Static, so it is set once per process in onCreate and reachable from any instance, as the
     * fragments do through getApplication().
     */
    public static ContentProvider contentProvider;
    public static GoogleAnalytics analytics;
    public static Tracker localTracker;
    public static Tracker globalTracker;
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        
        contentProvider = new ContentProvider(getApplicationContext());

        analytics = GoogleAnalytics.getInstance(this);
        if ( analytics != null ) {
            // The value is in seconds, so 10 * 60 = 600 seconds between dispatches.
            analytics.setLocalDispatchPeriod(10 * 60);  //Dispatch every 10 minutes

            // Add two trackers, a local one and a global one
            localTracker = analytics.newTracker(getBaseContext().getString(R.string.ga_trackingId_local));
            globalTracker = analytics.newTracker(getBaseContext().getString(R.string.ga_trackingId_global));

            localTracker.setAppName(getBaseContext().getString(R.string.ga_appName));
            globalTracker.setAppName(getBaseContext().getString(R.string.ga_appName));

            if ( localTracker != null && globalTracker != null)
            {
                // Only the local tracker reports exceptions. Automatic activity tracking is off
                // for both, so screen names come from explicit calls such as the trackView calls
                // in the onStart methods.
                localTracker.enableExceptionReporting(true);
                localTracker.enableAutoActivityTracking(false);
                globalTracker.enableAutoActivityTracking(false);
            }
        }

    }
    

}
