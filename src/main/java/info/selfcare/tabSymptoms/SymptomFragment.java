/*
 * Builds the symptom tab's first screen: an adult/child toggle, a three-row command list, a
 * first-aid button and a header image. The toggle's colors come from host.isPeds() when the view
 * is created; adultTabClicked and childTabClicked write the mode back with host.setPeds and swap
 * the colors. A tap on a list row goes first to actionHandler.doSeekHelpAction, and reaches this
 * class's own switch only when that call does not handle it and the row carries SYMPTOM_LIST_TYPE.
 * When the content provider has no setup, the defaults are: not pediatrics-only, homunculus on,
 * and first aid not on its own tab.
 */
package info.selfcare.tabSymptoms;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import info.selfcare.common.Adapter;
import info.selfcare.common.FirstScreenBaseFragment;
import info.selfcare.content.SCDSetup;
import info.selfcare.content.SeekHelpBase;
import info.selfcare.hshs.R;

public class SymptomFragment extends FirstScreenBaseFragment {

    private ListView listNav = null;
    private View firstaidButton = null;
    private TextView adultButton = null;
    private TextView childButton = null;
    /**
     * Holds the command rows in the order they were added, so the click listener's position lookup
     * lines up with the order of commands.
     */
    private Adapter adapter = null;

    /**
     * Each string resource id is both the row's label and the key that the click listener's switch
     * matches on, and the array order is the order shown on screen.
     */
    private static final int[] commands = new int[]{
            R.string.alphabetical_index,
            R.string.body_area_index,
            R.string.keyword_search
    };

    /**
     * Type tag stamped on every command row built here; the click listener runs its own switch
     * only for rows with this tag, so rows of other types stay with the base action handler.
     */
    private static String SYMPTOM_LIST_TYPE = "SymptomList";

    public SymptomFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setTitleFromResourceId(R.string.symptom);
        setHelpVisible();

        View rootView = inflater.inflate(R.layout.frag_symptom, container, false);

        adultButton = rootView.findViewById(R.id.btn_adult);
        adultButton.setBackground(null);

        childButton = rootView.findViewById(R.id.btn_child);
        childButton.setBackground(null);

        // Highlights the button that matches the current mode. The same four color pairs are set
        // in adultTabClicked and childTabClicked, so a change here has to be mirrored there.
        if (!host.isPeds()) {
            adultButton.setTextColor(host.getResources().getColor(R.color.AdultChildBtnTextSelected));
            adultButton.setBackgroundColor(host.getResources().getColor(R.color.AdultChildBtnBgSelected));
            childButton.setTextColor(host.getResources().getColor(R.color.AdultChildBtnTextDeselected));
            childButton.setBackgroundColor(host.getResources().getColor(R.color.AdultChildBtnBgDeselected));
        } else {
            adultButton.setTextColor(host.getResources().getColor(R.color.AdultChildBtnTextDeselected));
            adultButton.setBackgroundColor(host.getResources().getColor(R.color.AdultChildBtnBgDeselected));
            childButton.setTextColor(host.getResources().getColor(R.color.AdultChildBtnTextSelected));
            childButton.setBackgroundColor(host.getResources().getColor(R.color.AdultChildBtnBgSelected));

        }

        SCDSetup setup = host.getContentProvider().getSetup();
        // A null setup counts as a mixed adult/child app, so the toggle is shown.
        boolean isPedsOnly = setup != null ? setup.getIsPedsOnly() : false;

        //isPedsOnly means it is pediatrics only
        if (isPedsOnly) {
            // In pediatrics-only mode the toggle and its separator are hidden and no click
            // listeners are attached, so the mode cannot be changed from this screen.
            adultButton.setVisibility(View.GONE);
            childButton.setVisibility(View.GONE);
            rootView.findViewById(R.id.no_age_separator).setVisibility(View.GONE);
        } else {
            adultButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adultTabClicked();
                }
            });

            childButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childTabClicked();
                }
            });
            // The separator is set visible explicitly rather than left to the layout's default.
            rootView.findViewById(R.id.no_age_separator).setVisibility(View.VISIBLE);
        }

        listNav = (ListView) rootView.findViewById(R.id.lst_nav);
        // A new adapter is built each time the view is created, so rows from an earlier view are
        // never added twice.
        adapter = new Adapter(host);


        // add the items to the command list
        for (int i = 0; i < commands.length; i++) {
            // The label is the resource's text, and the resource index is the same id; for example
            // R.string.keyword_search supplies the row's text and later selects KeywordFragment in
            // the switch.
            SeekHelpBase sh = new SeekHelpBase(host.getString(commands[i]), SYMPTOM_LIST_TYPE).setResourceIndex(commands[i]);
            adapter.addCommandRow(sh);
        }
        // set the commands to the list
        listNav.setAdapter(adapter);

        listNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Maps the tapped position back to its row; a null row is only logged and the tap
                // does nothing.
                SeekHelpBase sh = adapter.getSeekHelp(position);

                if (sh != null) {
                    // try the base class first
                    boolean handled = actionHandler.doSeekHelpAction(sh);

                    // the base class doesn't know about the commands you added only you
                    if (!handled && SYMPTOM_LIST_TYPE.equals(sh.getType())) {
                        // Matches on the resource id stored when the row was built, not on the
                        // label text, so the switch works in any language.
                        switch (sh.getResourceIndex()) {
                            case R.string.alphabetical_index:
                                host.showSubFragment(new AlphaFragment());
                                break;

                            case R.string.body_area_index:
                                SCDSetup setup = host.getContentProvider().getSetup();
                                // Unlike the other setup flags, a null setup defaults to true
                                // here, so the homunculus screen is used when no setup is
                                // available.
                                boolean useHomunculus = setup != null ? setup.getUseHomunculus() : true;
                                if (useHomunculus)
                                    host.showSubFragment(new HomunculusFragment());
                                else
                                    host.showSubFragment(new BodyAreaFragment());
                                break;

                            case R.string.keyword_search:
                                host.showSubFragment(new KeywordFragment());
                                break;
                        }
                    }
                } else
                    Log.e("SymptomFragment", "Could not get SeekHelp Object");

            }
        });

        firstaidButton = rootView.findViewById(R.id.btn_first_aid);
        firstaidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SCDSetup setup = host.getContentProvider().getSetup();
                // With a null setup this is false, and first aid opens as a sub-fragment inside
                // this tab.
                boolean isFirstAidTab = setup != null ? setup.isFirstAidTab() : false;
                if (isFirstAidTab) {
                    // When first aid has its own tab, the click navigates there and resets that
                    // tab's index to the top instead of stacking a fragment here. The switch
                    // detaches this fragment and clears host, so it comes last.
                    host.setFirstAidIndexToTop();
                    host.setNavByActionName("firstaid");
                } else {
                    host.showSubFragment(new FirstAidFragment());
                }
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        host.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The metrics come from the default display in raw pixels, not density-independent units;
        // for example a 480x800 screen qualifies, and its title drops to 17 scaled pixels.
        if (metrics.heightPixels <= 800) {
            TextView txtTitle = (TextView) rootView.findViewById(R.id.title_txt);
            txtTitle.setTextSize(17);
        }

        /* Get top image from assets folder */
        ImageView image = (ImageView) rootView.findViewById(R.id.image);
        // Loads the named asset image into the header view through the content provider.
        host.getContentProvider().setDrawable("cmd_symptomchecker.png", image);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the view each time the fragment starts, not only when its view is first created.
        host.trackView(host.getString(R.string.ga_view_symptom));
    }

    /**
     * Does nothing when adult mode is already on; otherwise it switches the mode and swaps the
     * colors. It relies on onCreateView having set both buttons.
     */
    public void adultTabClicked() {
        if (host.isPeds()) {
            host.setPeds(false);

            adultButton.setTextColor(host.getResources().getColor(R.color.AdultChildBtnTextSelected));
            adultButton.setBackgroundColor(host.getResources().getColor(R.color.AdultChildBtnBgSelected));
            childButton.setTextColor(host.getResources().getColor(R.color.AdultChildBtnTextDeselected));
            childButton.setBackgroundColor(host.getResources().getColor(R.color.AdultChildBtnBgDeselected));
        }

    }

    /**
     * Mirror of adultTabClicked: it acts only when the mode is currently adult.
     */
    public void childTabClicked() {
        if (!host.isPeds()) {
            host.setPeds(true);

            adultButton.setTextColor(host.getResources().getColor(R.color.AdultChildBtnTextDeselected));
            adultButton.setBackgroundColor(host.getResources().getColor(R.color.AdultChildBtnBgDeselected));
            childButton.setTextColor(host.getResources().getColor(R.color.AdultChildBtnTextSelected));
            childButton.setBackgroundColor(host.getResources().getColor(R.color.AdultChildBtnBgSelected));
        }
    }
}
