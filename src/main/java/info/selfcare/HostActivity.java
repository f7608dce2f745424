/*
 * Hosts the app's UI in one activity: a bar of tabs built from the setup's navigation action
 * names, each tied to a fragment, plus a back stack of sub-screens shown in the same content area.
 * initialiseTabHost creates a TabThing per action, addTab gives each tab view an id equal to its
 * index in tabList, and setTab switches tabs by detaching the previous tab's fragment and adding
 * or re-attaching the new one. Sub-screens go through showSubFragment, which pushes onto the back
 * stack and refreshes the shared title bar, and a back-stack listener shows the tabs again once
 * the stack empties. Contacts, location and calls go through the PermissionsDispatcher wrappers,
 * and a picked contact returns through onActivityResult to a one-shot responder.
 */
package info.selfcare;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.CursorLoader;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import info.selfcare.common.BaseFragment;
import info.selfcare.common.SCMapFragment;
import info.selfcare.common.WebViewFragment;
import info.selfcare.content.ContentProvider;
import info.selfcare.content.DirectoryEntry;
import info.selfcare.content.SCDAction;
import info.selfcare.content.SCDSetup;
import info.selfcare.hshs.R;
import info.selfcare.tabHelp.HelpFragment;
import info.selfcare.tabHospital.HospitalFragment;
import info.selfcare.tabSeekHelp.SeekHelpFragment;
import info.selfcare.tabSymptoms.FirstAidFragment;
import info.selfcare.tabSymptoms.SelectFragment;
import info.selfcare.tabSymptoms.parentAdvice.ParentAdviceFragment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

// runtime permissions
@RuntimePermissions
public class HostActivity extends FragmentActivity {

    /**
     * Receives Facebook SDK results; onActivityResult forwards every activity result to it so the
     * share dialog's callback can fire.
     */
    CallbackManager callbackManager;
    /**
     * Created in onCreate and registered with callbackManager; facebookShare and publishFeedDialog
     * show their link content through it.
     */
    ShareDialog shareDialog;

	private static final String TAG = "SCDHost";
    /**
     * The tab bar container, null until addTab first looks it up, which is why every visibility
     * change checks it for null first.
     */
    private ViewGroup tabs = null;
    /**
     * Tabs in the order they were added; a tab view's id equals its index here, and setTab and the
     * click handlers rely on that.
     */
    private ArrayList<TabThing> tabList = new ArrayList<TabThing>();
    /**
     * The tab whose fragment is currently attached; setTab detaches its fragment before showing
     * another and returns early when asked for this same tab.
     */
    private TabThing lastTab = null;
    private HostActivity self = this;
    String regid;
    /**
     * Preference key for the stored registration id, saved next to PROPERTY_APP_VERSION so a
     * stored id is only returned for the same versionCode.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Set in onCreate from the setup's getIsPedsOnly flag and read by other screens through
     * isPeds.
     */
    private boolean peds = true;
    /**
     * Fix chosen by getLocation; null until a cached fix is found, and set back to null when
     * neither provider has one.
     */
    public Location location = null;
    /**
     * Actions resolved from the setup's nav action names, in tab order.
     */
    List<SCDAction> navActions = null;
    Context context;
    /**
     * Set and read by other screens through setSCButtonId and getSCButtonId; nothing else in this
     * class uses the value.
     */
    private int scButtonId;
    /**
     * Callback for the next contact pick; getContacts stores it and onActivityResult clears it
     * after one delivery.
     */
    private OnContactDataRetrieved responder = null;

    /**
     * Receives a picked contact's display name with all of its phone numbers and email addresses;
     * either list can be empty.
     */
    public interface OnContactDataRetrieved {
        void dataRetrieved(String displayName, List<String> phones, List<String> eMails);
    }

    /**
     * Request code handed to the contact picker and matched again in onActivityResult.
     */
    public static final int PICK_CONTACT = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        self = this;
        context = getApplicationContext();
        // Window features have to be requested before setContentView, and the tabs are built only
        // after the layout exists because addTab looks up R.id.tabs in it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_host);

        // initialise tabs
        initialiseTabHost();
        // Reads the flag from the same application-wide setup that initialiseTabHost used.
        peds = getContentProvider().getSetup().getIsPedsOnly();

        // When the back stack becomes empty, meaning every sub-screen has been popped, the tab bar
        // is shown again; this undoes showSubFragment hiding it when showTabs was false.
        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    public void onBackStackChanged() {
                        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                            if (tabs != null)
                                tabs.setVisibility(View.VISIBLE);
                        }
                    }
                });
        // The SDK is initialised before the callback manager and share dialog that depend on it
        // are created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Success and cancel are ignored; only an error reaches the user, as a long toast with the
        // SDK's message.
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {

                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Toast.makeText(getApplicationContext(),"Feed Publish Problem "+error.getMessage(),Toast.LENGTH_LONG).show();
                    }
                });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.host, menu);
		// Returning true makes the inflated host menu visible.
		return true;
	}

    /**
     * Uses GONE rather than INVISIBLE when hiding, so the layout takes back the bar's space.
     */
    public void setShowTitleBar(boolean showIt) {
        RelativeLayout v = (RelativeLayout) findViewById(R.id.title_bar);
        
        if (showIt) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }
    
    /**
     * Copies a fragment's title and button settings into the shared title bar; it runs on every
     * tab switch and every showSubFragment of a BaseFragment. A null title is treated as empty,
     * and the literal title NAV_IMAGE_TITLE swaps the text for the title image.
     */
    public void setTitleBar(BaseFragment bf) {

        if (bf == null) {
            Toast.makeText(this, "Null Fragment!", Toast.LENGTH_LONG).show();
            return;
        }

        TextView tb = (TextView) findViewById(R.id.title_bar_text);
        ImageView ib = (ImageView) findViewById(R.id.title_bar_image);
        String title = bf.getTitle();
        if (title == null)
            title = "";

        // Sentinel title: the image view replaces the text view.
        if (title.equals("NAV_IMAGE_TITLE")) {
            tb.setVisibility(View.GONE);
            ib.setVisibility(View.VISIBLE);
        } else {
            tb.setText(bf.getTitle());
            tb.setVisibility(View.VISIBLE);
            ib.setVisibility(View.GONE);
        }

        // A null button text hides that button and clears its listener, so a handler left by the
        // previous fragment cannot fire on the next screen.
        String leftButton = bf.getLeftButtonText();
        String rightButton = bf.getRightButtonText();

        TextView tv = (TextView) findViewById(R.id.left_button_txt);
        ImageView image_button = (ImageView) findViewById(R.id.left_button);
        // Both left-side views must exist in the layout; the text and the image share the one
        // click listener the fragment supplies.
        if (tv != null && image_button != null) {
            if (leftButton != null) {
                tv.setText(leftButton);
                tv.setVisibility(View.VISIBLE);
                image_button.setVisibility(View.VISIBLE);
                tv.setOnClickListener(bf.getLeftButtonClickListener());
                image_button.setOnClickListener(bf.getLeftButtonClickListener());
            } else {
                tv.setText("");
                // INVISIBLE, unlike GONE, keeps the hidden button's space in the layout.
                tv.setVisibility(View.INVISIBLE);
                tv.setOnClickListener(null);
                image_button.setVisibility(View.INVISIBLE);
                image_button.setOnClickListener(null);
            }
        }

        // The right side is a single text view, reached by reusing tv.
        tv = (TextView) findViewById(R.id.right_button);
        if (tv != null) {
            if (rightButton != null) {
                tv.setText(rightButton);
                tv.setVisibility(View.VISIBLE);
                tv.setOnClickListener(bf.getRightButtonClickListener());
            } else {
                tv.setText("");
                tv.setVisibility(View.INVISIBLE);
                tv.setOnClickListener(null);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        // A null item goes straight to the superclass before getItemId is called on it.
        if (item == null)
            return super.onOptionsItemSelected(item);
        
        // Only the platform home/up item is handled here, by popping one back-stack entry; every
        // other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                // the Home or Up button goes back one level
                goBack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Switches to the first tab whose action name matches, ignoring case; an unknown name changes
     * nothing. An exception on one tab, such as one with a null action, shows a toast and the
     * search goes on with the next tab.
     */
    public void setNavByActionName(String action) {
        for (int i = 0 ; i < tabList.size() ; i++) {
            try {
                if (tabList.get(i).action.getName().equalsIgnoreCase(action)) {
                    setTab(i);
                    return;
                }
            } catch (Exception ex) {
                Toast.makeText(this, "Cannot Switch to tab", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Finds the tab named firstaid and asks its fragment to go to its top, without switching tabs;
     * the cast fails, ending in the toast, when that tab's fragment is not a FirstAidFragment.
     */
    public void setFirstAidIndexToTop() {
        for (int i = 0 ; i < tabList.size() ; i++) {
            if ("firstaid".equalsIgnoreCase(tabList.get(i).action.getName())) {
                try {
                    ((FirstAidFragment)tabList.get(i).fragment).gotoTop();
                } catch (Exception ex) {
                    Toast.makeText(this, "Cannot Switch to tab", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Shows the tabs and commits normally.
     */
    public void showSubFragment(Fragment sub) {
        showSubFragment(sub, true);
    }

    public void showSubFragment(Fragment sub, boolean showTabs) {
        showSubFragment(sub, showTabs, false);
    }

    /**
     * Replaces whatever fills the content area with sub and records the change on the back stack,
     * so goBack or the system back key returns to the previous screen. Tab visibility and the
     * title bar change at once, before the transaction runs. commitAllowingStateLoss does not
     * throw when the activity has already saved its state; getLocation and the map paths ask for
     * it.
     */
    public void showSubFragment(Fragment sub, boolean showTabs, boolean allowStateLoss) {
        if (sub == null) {
            Toast.makeText(this, "Null SubFragment Error", Toast.LENGTH_LONG).show();
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        fragmentTransaction.replace(R.id.real_tab_content, sub);
        // Entries get no name; they are popped one at a time by goBack or all together by setTab.
        fragmentTransaction.addToBackStack(null);

        if (tabs != null)
            tabs.setVisibility((showTabs) ? View.VISIBLE : View.GONE);

        // Only a BaseFragment supplies title bar settings; any other fragment leaves the bar as it
        // was.
        if (sub instanceof BaseFragment) {
            setTitleBar((BaseFragment)sub);
        }
        if (!allowStateLoss)
            fragmentTransaction.commit();
        else
            fragmentTransaction.commitAllowingStateLoss();
    }

    public void showWebViewFragmentContent(String content, String title, String gaTitle) {
        showWebViewFragmentContent(content, title, "file://", gaTitle);
    }

    public void showWebViewFragmentContent(String content, String title, String baseUrl, String gaTitle) {
        WebViewFragment wf = new WebViewFragment();
        wf.loadData(content, title, baseUrl);
        // analytics
        if (gaTitle != null)
            trackView(gaTitle);
        showSubFragment(wf);
    }

    // default to showing the tabs
    public void showWebViewFragment(String url, String gaTitle, String title) {
        showWebViewFragment(url, gaTitle, true, title);
    }

    /**
     * Same screen with no phone number attached.
     */
    public void showWebViewFragment(String url, String gaTitle, boolean showTabs, String title) {
        showWebViewFragment(url, gaTitle, showTabs, null, title);
    }

    // triggers state loss false
    public void showWebViewFragment(String url, String gaTitle, boolean showTabs, String phone, String title) {
        showWebViewFragment(url, gaTitle, showTabs, phone, title, false);
    }

    /**
     * When phone is given the fragment receives it together with the caller's gaTitle, and the map
     * string resource then replaces gaTitle for loadUrl. A non-null title is recorded as a screen
     * view; showMap passes a null title, so map searches record none here.
     */
    public void showWebViewFragment(String url, String gaTitle, boolean showTabs, String phone, String title, boolean allowStateLoss) {

        WebViewFragment wf = new WebViewFragment();
        if (phone != null) {
            wf.setPhone(phone, gaTitle);
            gaTitle = getString(R.string.map);
        }
        wf.loadUrl(url, gaTitle);
        // analytics
        if (title != null)
            trackView(title);
        showSubFragment(wf, showTabs, allowStateLoss);
    }

    public void tryGetContacts(OnContactDataRetrieved responderIn) {
        // If READ_CONTACTS is already held the dispatcher calls getContacts directly; otherwise it
        // requests the permission, showing the rationale dialog first when the system says to, and
        // calls getContacts once it is granted.
        HostActivityPermissionsDispatcher.getContactsWithCheck(this, responderIn);
    }

    @NeedsPermission(Manifest.permission.READ_CONTACTS)
    public void getContacts(OnContactDataRetrieved responderIn) {
        // The responder is stored before the picker opens so onActivityResult can hand it the
        // chosen contact.
        responder = responderIn;
        getContact(PICK_CONTACT);
    }

    /**
     * Allow continues the pending request so the system prompt appears; Deny cancels it.
     */
    @OnShowRationale(Manifest.permission.READ_CONTACTS)
    void showRationaleForGetContacts(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_readcontacts_rationale)
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    @OnPermissionDenied(Manifest.permission.READ_CONTACTS)
    void showDeniedForGetContacts() {
        Toast.makeText(this, R.string.permission_readcontacts_denied, Toast.LENGTH_LONG).show();
    }

    /**
     * Reached when the user has chosen not to be asked again, so no system prompt can appear.
     */
    @OnNeverAskAgain(Manifest.permission.READ_CONTACTS)
    void showNeverAskForGetContacts() {
        Toast.makeText(this, R.string.permission_readcontacts_neverask, Toast.LENGTH_SHORT).show();
    }

    /**
     * Pops synchronously, so the stack has already shrunk when the tab bar is shown; with an empty
     * stack nothing is popped but the tabs are still shown.
     */
    public void goBack() {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStackImmediate();
        if (tabs != null) {
            tabs.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Refreshes the stored device location, then builds a separate Location from the entry's
     * longitude and latitude strings; if either fails to parse it becomes null and the search URL
     * carries no coordinates. The local variable shadows the location field, so the map centres on
     * the entry, and the entry's address is the search text.
     */
    public void showMap(DirectoryEntry de, boolean showTabBar, int zoom, String phone) {
        tryGetLocation();
        Location location = new Location("directory");
        if (location != null) {
            // add lat long to de
            try {
                location.setLongitude(Double.parseDouble(de.getLongitude()));
                location.setLatitude(Double.parseDouble(de.getLatitude()));
            } catch (NumberFormatException nex) {
                location = null;
            }
        }

        showMap(de.getAddress(), location, showTabBar, zoom, phone);
    }

    /**
     * Searches for gaTitle using the device location, with tabs shown.
     */
    public void showMap(String gaTitle) {
        tryShowMap(gaTitle, true, true);
    }

    public void tryShowMap(String gaTitle, boolean useLocationServices, boolean showTabs) {
        // Goes through the location check, so the three-argument showMap runs only once the
        // location permissions are granted.
        HostActivityPermissionsDispatcher.showMapWithCheck(this, gaTitle, useLocationServices, showTabs);
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void showMap(String gaTitle, boolean useLocationServices, boolean showTabs) {
        // Permissions are held by now, so the nested dispatcher call runs getLocation at once and
        // the field is fresh when read below; with useLocationServices false the last stored fix
        // is used, which may be null.
        if (useLocationServices)
            this.tryGetLocation();
        showMap(gaTitle, location, showTabs);
    }

    public void showMap(String gaTitle, Location loc, boolean showTabs) {
        // Zoom 13 and no phone number by default.
        showMap(gaTitle, loc, showTabs, 13, null);
    }

    public void showMap(String gaTitle, Location loc, boolean showTabs, int zoom, String phone) {
        String geoUri = "https://www.google.com/maps/search/" + gaTitle + "/";
        if (loc != null)
            geoUri += "@" + loc.getLatitude() + "," + loc.getLongitude() + ",";
        geoUri += zoom + "z";
        showWebViewFragment(geoUri, "", showTabs, phone, null, true);
    }

    /**
     * Same Allow and Deny handling as the contacts rationale, for the pair of location
     * permissions.
     */
    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showRationaleForShowMap(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_accesslocation_rationale)
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showDeniedForShowMap() {
        Toast.makeText(this, R.string.permission_accesslocation_denied, Toast.LENGTH_LONG).show();
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showNeverAskForShowMap() {
        Toast.makeText(this, R.string.permission_accesslocation_neverask, Toast.LENGTH_SHORT).show();
    }

    public void showMapWithPin(DirectoryEntry de) {
        String geoUri = "https://www.google.com/maps/place/" + de.getAddress();
        geoUri += "/@" + de.getLatitude() + "," + de.getLongitude() + ",";
        geoUri += de.getZoom() + "z";
        showWebViewFragment(geoUri, de.getTitle(), false, de.getPhone(), getString(R.string.ga_view_map_pre) + geoUri);
    }

    /**
     * Uses the in-app map fragment for the entry instead of a web page, with the tab bar hidden.
     */
    public void showGoogleMap(DirectoryEntry de) {
        if (de == null) {
            Toast.makeText(this, "DirectoryEntry was NULL", Toast.LENGTH_LONG).show();
            return;
        }
        SCMapFragment mf = new SCMapFragment();
        mf.setDirectoryEntry(de);
        // hide the tabs
        showSubFragment(mf, false);
    }

    /**
     * Hands the address to an external map app through a geo URI: latitude 1.5, longitude 2.5 and
     * address Main St give geo:1.5,2.5?q=Main St. A null location becomes 0.0,0.0, and a missing
     * handler or a bad URI ends in a toast with the exception message.
     */
    public void showMapGeo(String addressName, Location loc, boolean showTabs) {
        if (loc == null) {
            loc = new Location("default");
            loc.setLongitude(0);
            loc.setLatitude(0);
        }
        try {
            String geoUri = "geo:";
            geoUri += loc.getLatitude() + "," + loc.getLongitude();
            geoUri += "?q=" + addressName;
            Log.e("", "showmapURL" + geoUri);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(geoUri));
            startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    public void showMapUrl(String url){
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            // Names the Maps app's activity by class, so the URL opens only there; if that app or
            // activity is not installed, startActivity throws and the message is shown as a toast.
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Lets the system choose any app able to view the URL; a failure, such as no matching app,
     * becomes a toast.
     */
    public void showWebPage(String url){
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the named asset into internal storage under the same name, replacing an earlier copy,
     * then asks a viewer app to open it by a file URI. A failed copy is shown as a toast, but the
     * viewer is still launched with whatever file is there.
     */
    public void showPdf(String pdfFile) {
        AssetManager assetManager = getAssets();

        File file = new File(getFilesDir(), pdfFile);
        try {
            // copy the asset into internal storage so a viewer can open it
            InputStream in = assetManager.open(pdfFile);
            OutputStream out = openFileOutput(file.getName(), Context.MODE_WORLD_READABLE);

            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;

            out.flush();
            out.close();
            out = null;
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            // Points at the same internal path the copy wrote to, typed as PDF so only apps that
            // handle PDFs are offered.
            intent.setDataAndType(Uri.parse("file://" + getFilesDir() + "/" + pdfFile), "application/pdf");
            startActivity(intent);

        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void tryGetLocation() {
        // Refreshes the stored location with nothing shown afterwards.
        HostActivityPermissionsDispatcher.getLocationWithCheck(this, null);
    }

    public void tryGetLocation(BaseFragment bf) {
        // Refreshes the stored location, then shows bf as a sub-screen.
        HostActivityPermissionsDispatcher.getLocationWithCheck(this, bf);
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void getLocation(BaseFragment bf) {

        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        Location gps = null;
        Location net = null;
        try {
            Log.d(TAG, "trying to get a Gps location");
            gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException sex) {
            sex.printStackTrace();
            Log.e(TAG, "Security Exception while checking status of GPS Provider");
        } catch (IllegalArgumentException iex) {
            iex.printStackTrace();
            Log.e(TAG, "Illegal State Exception while checking status of GPS Provider");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "UnKnown Exception while checking status of GPS Provider");
        }

        try {
            Log.d(TAG, "trying to get a location using Network Provider");
            net = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException sex) {
            sex.printStackTrace();
        } catch (IllegalArgumentException iex) {
            iex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Location using = null;

        // get the more recent
        if (gps != null && net != null) {
            using = (gps.getTime() > net.getTime()) ? gps : net;
        } else if (gps != null) {
            using = gps;
        } else if (net != null) {
            using = net;
        } else {
            // Neither provider has a cached fix; the field is cleared below.
            Toast.makeText(this, "Cannot Determine Location", Toast.LENGTH_LONG).show();
        }

        if (using != null)
            Log.i(TAG, "Loc: " + using.getLongitude() + " " + using.getLatitude());

        // Overwrites any earlier fix, with null too.
        location = using;

        if (bf != null) {
            showSubFragment(bf, true, true);
        }
    }

    /**
     * Sends one event with the same category, action, label and value to both trackers held
     * statically by SCDApplication; setTab passes the tab index as the value.
     */
    public void track(String cat, String action, String label, long val) {
        // send a track
        Tracker localTracker = SCDApplication.localTracker;
        Tracker globalTracker = SCDApplication.globalTracker;

        localTracker.send(new HitBuilders.EventBuilder()
                .setCategory(cat)
                .setAction(action)
                .setLabel(label)
                .setValue(val)
                .build());
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory(cat)
                .setAction(action)
                .setLabel(label)
                .setValue(val)
                .build());
    }

    /**
     * Static form of track for code that has no HostActivity to hand; it uses the same two static
     * trackers.
     */
    public static void track(String cat, String action, String label, long val, SCDApplication app) {
        // send a track
        Tracker localTracker = SCDApplication.localTracker;
        Tracker globalTracker = SCDApplication.globalTracker;

        localTracker.send(new HitBuilders.EventBuilder()
                .setCategory(cat)
                .setAction(action)
                .setLabel(label)
                .setValue(val)
                .build());
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory(cat)
                .setAction(action)
                .setLabel(label)
                .setValue(val)
                .build());
    }

    /**
     * Sets the screen name on each tracker before sending, because a screen view hit takes its
     * name from the tracker; the name stays set on the trackers for later hits.
     */
    public void trackView(String gaTitle) {
        Tracker localTracker = SCDApplication.localTracker;
        Tracker globalTracker = SCDApplication.globalTracker;
        localTracker.setScreenName(gaTitle);
        globalTracker.setScreenName(gaTitle);
        localTracker.send(new HitBuilders.ScreenViewBuilder().build());
        globalTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Static form of trackView using the same two static trackers.
     */
    public static void trackView(String gaTitle, SCDApplication app) {
        Tracker localTracker = SCDApplication.localTracker;
        Tracker globalTracker = SCDApplication.globalTracker;
        localTracker.setScreenName(gaTitle);
        globalTracker.setScreenName(gaTitle);
        localTracker.send(new HitBuilders.ScreenViewBuilder().build());
        globalTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public boolean isPeds() {
        return peds;
    }

    public void setPeds(boolean peds) {
        this.peds = peds;
    }

    /**
     * Every screen shares the one provider held statically by SCDApplication.
     */
    public ContentProvider getContentProvider() {
        return SCDApplication.contentProvider;
    }

    public void tryAddPhoneToContact(String first, String phoneNumber) {
        // Runs addPhoneToContact through the WRITE_CONTACTS check, with the same rationale, denied
        // and never-ask handling as the other permissions.
        HostActivityPermissionsDispatcher.addPhoneToContactWithCheck(this, first, phoneNumber);
    }

    @NeedsPermission(Manifest.permission.WRITE_CONTACTS)
    public void addPhoneToContact(String first, String phoneNumber) {
        try {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ContentUris.parseId(getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues())));
            values.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            values.put(Phone.NUMBER, phoneNumber);
            values.put(Phone.TYPE, Phone.TYPE_CUSTOM);
            values.put(Phone.LABEL, first);
            getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            Toast.makeText(this, first + " " + getString(R.string.contact_updated), Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @OnShowRationale(Manifest.permission.WRITE_CONTACTS)
    void showRationaleForAddPhoneToContact(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_writecontacts_rationale)
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_CONTACTS)
    void showDeniedForAddPhoneToContact() {
        Toast.makeText(this, R.string.permission_writecontacts_denied, Toast.LENGTH_LONG).show();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_CONTACTS)
    void showNeverAskForAddPhoneToContact() {
        Toast.makeText(this, R.string.permission_writecontacts_neverask, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shares a link built from string resources: an icon image, the long app name as title, a
     * check-out description, and the link_check_out prefix followed by the package name. If the
     * dialog cannot be shown a toast says so; any exception is logged and the user is told to
     * update the Facebook app.
     */
    public void facebookShare() {
        try {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setImageUrl(Uri.parse(getString(R.string.facebook_app_icon_url)))
                        .setContentTitle(getString(R.string.app_long_name))
                        .setContentDescription(getString(R.string.check_out) + " " + getString(R.string.app_long_name) + "!")
                        .setContentUrl(Uri.parse(getString(R.string.link_check_out) + getPackageName()))
                        .build();
                shareDialog.show(linkContent);
            } else {
                Toast.makeText(this, "ShareDialog.canShow was false", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Log.e("FACEBOOK", ex.getMessage());
            Toast.makeText(this, "Please install the latest version of the Facebook App to use this feature.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores an id for other screens; getSCButtonId returns it and it starts at 0.
     */
    public void setSCButtonId(int in) {
        scButtonId = in;
    }

    public int getSCButtonId() {
        return scButtonId;
    }

    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Every result goes to the Facebook callback manager first so share results reach their
        // callback; only an OK result for PICK_CONTACT is handled further here.
        callbackManager.onActivityResult(reqCode, resCode, data);

        if (resCode == RESULT_OK) {
            if (reqCode == PICK_CONTACT) {
                try {

                    // loadInBackground runs the query on the current thread and returns a cursor
                    // over the picked contact's row.
                    Cursor cursor = new CursorLoader(this, data.getData(), null, null, null, null).loadInBackground();

                    // These defaults stay empty when the cursor has no row, so the responder then
                    // gets an empty name and empty lists.
                    String contactId = "";
                    String name = "";
                    List<String> phones = new ArrayList<>(3);
                    List<String> eMails = new ArrayList<>(3);

                    // Phones are fetched only when HAS_PHONE_NUMBER reads 1, by matching the
                    // contact id against the phone table; every matching number is added in cursor
                    // order.
                    if (cursor.moveToFirst()) {
                        contactId = cursor.getString(cursor.getColumnIndex("_id"));
                        name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // get phones
                        if ("1".equals(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)))) {
                            Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
                            while (phoneCursor.moveToNext()) {
                                phones.add(phoneCursor.getString(
                                        phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                            }
                            phoneCursor.close();
                            phoneCursor = null;
                        }
                    }
                    // The row is checked again so emails are looked up by the same contact id; a
                    // contact with no emails gives an empty list.
                    if (cursor.moveToFirst()) {
                        // emails
                        Cursor emailCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?", new String[]{contactId}, null);
                        while (emailCursor.moveToNext()) {
                            eMails.add(emailCursor.getString(
                                    emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
                        }
                        emailCursor.close();
                        emailCursor = null;
                    }
                    cursor.close();

                    // The first argument is the contact's display name. The responder is
                    // cleared after one delivery, so every pick needs a new tryGetContacts call.
                    responder.dataRetrieved(name, phones, eMails);
                    responder = null;


                } catch (Exception ex) {
                    // Any failure in this block, such as a null data URI or a query returning no
                    // cursor, ends in this toast.
                    Toast.makeText(this, "Activity Result Error " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Builds one tab per nav action name, in setup order, then selects the first. A name whose
     * action lookup or tab build throws is skipped with a toast and the rest are still added; a
     * missing setup or name list leaves the activity without tabs.
     */
    private void initialiseTabHost() {
        // instantiate the fragments we know about so we don't have to keep passing them around
        // create a list of tabfragments

        ContentProvider cp = getContentProvider();
        SCDSetup setup = cp.getSetup();
        if (setup != null) {
            // get the list of nav items
            List<String> navActionNames = setup.getNavActionNames();
            if (navActionNames != null) {
                navActions = new ArrayList<SCDAction>(navActionNames.size());
                for (int i = 0; i < navActionNames.size(); i++) {
                    try {
                        SCDAction action = cp.getAction(navActionNames.get(i));
                        navActions.add(action);
                        TabThing tt = new TabThing(action);
                        addTab(tt);
                    } catch (Exception ex) {
                        Toast.makeText(this, "Error Adding tabs " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                // Selects the first tab, so tab order follows the setup's name list.
                setTab(0);
            } else {
                Toast.makeText(this, "Missing Nav Action Names", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Missing Setup File", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps an action name, ignoring case, to a new fragment: four names give HospitalFragment,
     * three of them with a resource name set, and help and more both give HelpFragment. An unknown
     * name yields null, so its tab has no fragment and setTab adds nothing for it.
     */
    private BaseFragment getFragmentByAction(SCDAction action) {

        BaseFragment bf = null;
        if (action != null) {
            String name = action.getName();
            if ("symptom".equalsIgnoreCase(name)) {
                bf = new HospitalFragment();
                ((HospitalFragment)bf).setResourceName("symptoms");
                ((HospitalFragment)bf).showFirstAid(true);
            } else if ("select".equalsIgnoreCase(name)) {
                bf = new SelectFragment();
            } else if ("seekhelp".equalsIgnoreCase(name)) {
                bf = new SeekHelpFragment();
            } else if ("meds".equalsIgnoreCase(name)) {
                bf = new HospitalFragment();
                ((HospitalFragment)bf).setResourceName("meds");
            } else if ("hospital".equalsIgnoreCase(name)) {
                bf = new HospitalFragment();
            } else if ("hospitalTwo".equalsIgnoreCase(name)) {
                bf = new HospitalFragment();
                ((HospitalFragment)bf).setResourceName("hospitalTwo");
            } else if ("firstaid".equalsIgnoreCase(name)) {
                bf = new FirstAidFragment();
            } else if ("pam".equalsIgnoreCase(name)) {
                bf = new ParentAdviceFragment();
            } else if ("help".equalsIgnoreCase(name)) {
                bf = new HelpFragment();
            } else if ("more".equalsIgnoreCase(name)) {
                bf = new HelpFragment();
            }
        } else {
            Toast.makeText(this, "Null Action - Cannot get fragment.", Toast.LENGTH_LONG).show();
        }
        // Each created fragment keeps the action it was built for.
        if (bf != null)
            bf.setAction(action);
        return bf;
    }

    /**
     * Looks up a drawable named def_tab_ followed by the icon name, so icon name home gives
     * def_tab_home; the result is 0 for a null or empty name and when no such drawable exists.
     */
    private int getIconByActionIconName(String name) {
        int id = 0;
        if (name != null && name.length() > 0) {
            id = getResources().getIdentifier("def_tab_" + name, "drawable", getPackageName());
        }
        return id;
    }

    /**
     * Opens the system contact picker; the chosen contact's URI comes back to onActivityResult
     * with the given request code.
     */
    private void getContact(int code) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, code);
    }

    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }
	
    /**
     * Adds the TabThing to tabList first so its index is known, then inflates its tab view with
     * that index as the view id and a 30dp icon on top. A failure after the list add leaves the
     * entry in tabList without a view, which keeps later indices equal to their view ids.
     */
    private void addTab(TabThing tt) {
        if (tt == null) {
            Toast.makeText(this, "Null tab - cannot add", Toast.LENGTH_LONG).show();
            return;
        }
        try {

            tabList.add(tt); // index based on the size of the list at the time we add the entry

            // Looked up on each call; this is where tabs first stops being null.
            tabs = (ViewGroup) findViewById(R.id.tabs);

            // Inflated with the bar as parent for layout params but not attached; addView below
            // attaches it.
            TextView tabView = (TextView) getLayoutInflater().inflate(R.layout.tab, tabs, false);

            tabView.setText(tt.title);
            
            // the ID is the tab's index in tabList; assumes tabs are only added during setup
            tabView.setId(tabList.size() - 1);

            // scale the icon to 30dp
            final float scale = getResources().getDisplayMetrics().density;

            // An icon id of 0, meaning no matching drawable, makes getDrawable throw, and the
            // catch turns that into a toast after the entry is already in tabList.
            Drawable top = getResources().getDrawable(tt.drawId);
            final float img_height = 30.0f; // The height I want the drawable set to
            // The size is 30dp times the density, so at density 2.0 the bounds are 60 by 60
            // pixels; the bounds must be set because setCompoundDrawables draws with the
            // drawable's own bounds.
            top.setBounds(0, 0, Math.round(img_height * scale), Math
                    .round(img_height * scale));
            tabView
                    .setCompoundDrawables(null, top, null, null);

            // add a click handler
            tabView.setOnClickListener(new View.OnClickListener() {
                // The view id is the tab's index, so the click selects the matching tabList entry.
                public void onClick(View v) {
                    setTab(v.getId());
                }
            });

            tabs.addView(tabView);

            // Kept so setTab can switch the tab's selected state on and off.
            tt.tab = tabView;
        } catch (Exception ex) {
            Toast.makeText(this, "Error Adding Tab: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    
    // the index of the clicked tab is its index in tabList
    private void setTab(int index) {
        // get the item ect from the tabs list 
        TabThing tt = tabList.get(index);

        // tabList.get throws for an index outside the list rather than returning null, so this
        // catches only a null entry.
        if (tt == null) {
            Toast.makeText(this, "Bad Tab Index", Toast.LENGTH_LONG).show();
            return;
        }
        // Choosing the current tab again does nothing: no sub-screens are popped and no analytics
        // event is sent.
        if (lastTab == tt)
            return;

        FragmentManager fm = null;
        FragmentTransaction ft = null;

        try {
            // pop fragment backstack
            fm = getSupportFragmentManager();
            // popBackStack only queues a pop, so the count does not change while looping and one
            // pop is queued per entry; they run in finally, before the tab change, and clear every
            // sub-screen.
            for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                fm.popBackStack();
            }

            // Tabs are switched with detach and attach rather than replace, so each fragment
            // instance and its state survive tab changes while only its view is torn down.
            ft = fm.beginTransaction();
            // deactivate the last fragment
            if (lastTab != null && lastTab.fragment != null) {
                ft.detach(lastTab.fragment);
            }

            // set up this fragment
            if (tt != null) {
                // check if added
                if (tt.added == false) {
                    // add it to the ft
                    if (tt.fragment != null) {
                        // The first visit adds the fragment tagged with the tab title; later
                        // visits re-attach the same instance.
                        ft.add(R.id.real_tab_content, tt.fragment, tt.title);
                        tt.added = true;
                    }
                } else {
                    // attach
                    ft.attach(tt.fragment);
                }
            }

            // clear the background of the last tab
            if (lastTab != null && lastTab.tab != null)
                lastTab.tab.setSelected(false);

            // change the background of the tab to on
            if (tt != null && tt.tab != null) {
                // The tab index is the event value, so choosing the third tab sends 2.
                tt.tab.setSelected(true);
                // analytics
                track(getString(R.string.ga_event_tab_bar_selection), getString(R.string.ga_event_touch), tt.gaTitle, index);
            }

            // make this my last tab
            lastTab = tt;
            // The title bar follows the tab's fragment; a tab without a fragment ends in the Null
            // Fragment toast in setTitleBar.
            setTitleBar(tt.fragment);
        } catch (Exception ex) {
            Log.e("HostActivity", "setTab: " + ex.getMessage());
            Toast.makeText(this, "SetTab Missing tab", Toast.LENGTH_LONG).show();
        } finally {
            // Commit and flush run even after an error, so the queued pops, detach and attach take
            // effect at once and the back-stack listener sees an empty stack and shows the tabs.
            ft.commit();
            fm.executePendingTransactions();
        }
    }

    /**
     * Per-tab record holding the fragment built once for the action, the tab's labels and icon id,
     * whether the fragment is in the manager yet, and the tab view. A null action keeps every
     * default, including a null fragment and icon id 0.
     */
    private class TabThing {
        public BaseFragment fragment = null;
        public String title = "";
        public String gaTitle = "";
        public int drawId = 0;
        /**
         * False until setTab first adds the fragment; after that setTab attaches it instead.
         */
        public boolean added = false;
        public TextView tab = null;
        public SCDAction action = null;

        public TabThing(SCDAction action) {
            if (action != null) {
                this.action = action;
                fragment = getFragmentByAction(action);
                title = action.getIconTitle();
                gaTitle = action.getGaIconTitle();
                drawId = getIconByActionIconName(action.getIconName());
            }
            added = false;
        }
    }

    /**
     * Returns the stored id only when it was saved under the current versionCode; otherwise an
     * empty string when none is stored or the version changed, and null if reading the preferences
     * throws. The default of Integer.MIN_VALUE cannot equal a real versionCode or the -1 failure
     * value, so a missing version never matches.
     */
    private String getRegistrationId(Context context) {
        String registrationId;
        try {
            SharedPreferences prefs = getGCMPreferences(context);
            registrationId = prefs.getString(PROPERTY_REG_ID, "");
            if (registrationId.isEmpty()) {
                Log.i(TAG, "Registration not found.");
                return "";
            }
            //check to see if the app has been updated we need to register again
            int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
            int appCurrentVersion = getAppVersion(context);
            if(registeredVersion != appCurrentVersion) {
                Log.i(TAG, "App version changed.");
                return "";
            }
            return registrationId;
        } catch (Exception ex) {
            Log.e("HostActivity", "getRegistrationID: " + ex.getMessage());
            return null;
        }
    }

    /**
     * @return the shared preferences holding the registration ID.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        // A private preferences file named after the class, HostActivity.
        return getSharedPreferences(HostActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * @return Application's version code from the {@code PackageManager}, or -1 if it cannot be found.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("HostActivity", "getAppVersion: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Only logs that a registration ID was received.
     */
    private void sendRegistrationIdToBackend(String regid) {
        Log.e("RegID===", "registration id received");
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context   application's context.
     * @param regId     registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        // commit writes synchronously; when the version lookup fails the stored version is -1,
        // which getRegistrationId will match only while lookups keep failing.
        try {
            final SharedPreferences prefs = getGCMPreferences(context);
            int appVersion = getAppVersion(context);
            Log.i(TAG, "Saving regId on app version " + appVersion);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PROPERTY_REG_ID, regId);
            editor.putInt(PROPERTY_APP_VERSION, appVersion);
            editor.commit();
        } catch (Exception ex) {
            Log.e("HostActivity", "storeRegistrationId " + ex.getMessage());
        }
    }

/////////////////////FaceBook Feed/////////
    private void publishFeedDialog() {
        try {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()

                        .setContentTitle("ParentAdvice Center")
                        .setContentDescription(getString(R.string.check_out) + " " + getString(R.string.app_long_name) + "!")
                        .setContentUrl(Uri.parse(getString(R.string.link_check_out) + getPackageName()))
                        .build();


                shareDialog.show(linkContent);
            } else {
                Toast.makeText(this, "ShareDialog.canShow was false", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Feed Publish Problem " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //phone call
    public void tryCall(Context context, String number) {
        // Runs call through the CALL_PHONE check, with its own rationale, denied and never-ask
        // handlers.
        HostActivityPermissionsDispatcher.callWithCheck(this, context, number);
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void call(Context context, String number) {
        // ACTION_CALL places the call without a dialer confirmation; the number is appended as
        // given, so 123 gives tel:123. The call starts from the passed context, and a
        // SecurityException is only logged.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + number));
        try {
            context.startActivity(intent);
        } catch (SecurityException sex) {
            Log.e("HostActivity", "call(): " + sex.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher has to see every permission result so it can run the pending action, or
        // the denied or never-ask handler, for that request code.
        HostActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Same Allow and Deny handling as the other rationales, for CALL_PHONE.
     */
    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCall(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_phone_rationale)
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void showDeniedForCall() {
        Toast.makeText(this, R.string.permission_phone_denied, Toast.LENGTH_LONG).show();
    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void showNeverAskForCall() {
        Toast.makeText(this, R.string.permission_phone_neverask, Toast.LENGTH_SHORT).show();
    }

    public void tryShareSMS() {
        // Opens a messaging app with no recipient and a filled-in body: the check-out text, the
        // organisation name, a blank line, then the link_check_out prefix followed by the package
        // name. Nothing is sent from here, so no permission is requested.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
        sendIntent.putExtra("sms_body",getString(R.string.msg_check_out) + " " + getString(R.string.organization_name) + " \n\n" + getString(R.string.link_check_out) + getPackageName());
        startActivity(sendIntent);
    }

}
