package info.selfcare.tabSymptoms;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import info.selfcare.HostActivity;
import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.content.CategoryIndex;
import info.selfcare.hshs.R;

import java.net.URLDecoder;
import java.util.List;

public class HomunculusFragment extends BaseFragment {
	/**
	 * The topic list most recently opened by showBodyArea; each call replaces it.
	 */
	private TopicListFragment topicFragment = null;
	// leading zeros indexed by how many hex digits are missing from a 6-digit colour
	private static final String[] leadingZeros = { "", "0", "00", "000", "0000", "00000", "000000" };

	private class Homunculus_WebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("bodyarea://")) {
				String bodyArea = url.substring(url.indexOf("//") + 2);
				if (bodyArea != null && bodyArea.length() > 0) {
					if ("female".equalsIgnoreCase(bodyArea)) {
						HomunculusFragment.this.setGender("F");
					} else if ("male".equalsIgnoreCase(bodyArea)) {
						HomunculusFragment.this.setGender("M");
					} else if ("front".equalsIgnoreCase(bodyArea)) {
						HomunculusFragment.this.bodyView = "Front";
					} else if ("back".equalsIgnoreCase(bodyArea)) {
						HomunculusFragment.this.bodyView = "Back";
					} else if ("Head".equalsIgnoreCase(bodyArea)) {
						HomunculusFragment.this.bodyView = "Head";
					} else {
						// Any other value is a body area name, URL-encoded by the page, so it is
						// decoded before tracking and lookup; a decode failure shows a toast
						// instead.
						try {
							bodyArea = URLDecoder.decode(bodyArea, "utf-8");
							
							// Child mode tracks the view with the child suffix. Adult mode adds a
							// female or male suffix to the view label, chosen by the current
							// gender.
							if (HomunculusFragment.this.host.isPeds()){
								HomunculusFragment.this.host.track(
										HomunculusFragment.this.host.getString(R.string.ga_event_homunculus), 
										HomunculusFragment.this.bodyView,
										translateBodyArea(bodyArea) + HomunculusFragment.this.host.getString(R.string.ga_event_child_colon_suf), 0L);
							} else {
								HomunculusFragment.this.host.track(
										HomunculusFragment.this.host.getString(R.string.ga_event_homunculus), 
										HomunculusFragment.this.bodyView + ("F".equals(HomunculusFragment.this.gender) ? HomunculusFragment.this.host.getString(R.string.ga_event_female_colon_suf) : HomunculusFragment.this.host.getString(R.string.ga_event_male_colon_suf)),
										translateBodyArea(bodyArea) + HomunculusFragment.this.host.getString(R.string.ga_event_adult_colon_suf), 0L);
							}
							
							HomunculusFragment.this.showBodyArea(bodyArea);
						} catch (Exception e) {
							Toast.makeText(host, "Bad Body Area" + bodyArea + " " + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					}
				}
				// Returning true keeps the WebView from trying to load the custom scheme.
				return true;
			}
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// progress and wv are set in onCreateView before the page is loaded, so they are not
			// null here.
			HomunculusFragment.this.progress.setVisibility(View.GONE);
			HomunculusFragment.this.wv.setVisibility(View.VISIBLE);
		}
		
		/**
		 * Maps a body area title to its id in the body area index for tracking. The Spanish baby
		 * and other names map to fixed labels. A name with no case-insensitive match, or any
		 * failure, returns the input unchanged.
		 */
		private String translateBodyArea(String bodyArea) {
			if ("Bebé".equalsIgnoreCase(bodyArea)) {
				return "Baby Symptoms";
			} else if ("Otro".equalsIgnoreCase(bodyArea)) {
				return "Other Symptoms";
			} else {
				try {
					CategoryIndex bodyAreaIndex = host.getContentProvider().getBodyAreaIndex(host.isPeds());					
					for (int i = 0; i < bodyAreaIndex.size(); i++) {
						Log.e("ba: ", bodyArea);
						Log.e("ID: ", bodyAreaIndex.get(i).getId());
						Log.e("TITLE: ", bodyAreaIndex.get(i).getTitle());
						if (bodyArea.equalsIgnoreCase(bodyAreaIndex.get(i).getTitle())) {
                            return bodyAreaIndex.get(i).getId();
						}
					}
					return bodyArea;
				} catch (Exception e) {
                   return bodyArea;
				}
			}
		}
	}

	private WebView wv;
	private ProgressBar progress;
	/**
	 * "F", "M" or "A" (child). Starts female, and only setGender changes it.
	 */
	private String gender = "F";
	private TextView babyBtn = null;
	/**
	 * "Front", "Back" or "Head"; used in tracking labels and to choose the page's starting view.
	 */
	private String bodyView = "Front";
	
	private String gaBodyArea = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setTitleFromResourceId(R.string.body_area_index);
		setBackVisible();
		
		// Label for the right button; rightButtonClick opens BodyAreaFragment.
		rightBtnText = host.getString(R.string.list);
		
		View v = inflater.inflate(R.layout.frag_homunculus, container, false);
		
		this.babyBtn = (TextView)v.findViewById(R.id.btn_baby);
		this.babyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-empty locale selects the Spanish area name. The button opens baby topics
				// in child mode and pregnancy topics in adult mode.
				if (HomunculusFragment.this.host.isPeds()) {
					if ( !"".equals(HomunculusFragment.this.host.getContentProvider().getLocale()) ){
						showBodyArea("Bebé");
					}else{
						showBodyArea("Baby");
					}
				} else {
					if ( !"".equals(HomunculusFragment.this.host.getContentProvider().getLocale()) ){
						showBodyArea("Embarazo");
					}else{
						showBodyArea("Pregnancy");
					}
				}
			}
		});
		this.wv = (WebView)v.findViewById(R.id.homunculus);
		// The page's script reads the mf and pos variables patched below, so JavaScript must be
		// on.
		this.wv.getSettings().setJavaScriptEnabled(true);
		this.wv.setWebViewClient(new Homunculus_WebViewClient());
		this.progress = (ProgressBar)v.findViewById(R.id.progress);
		String html = null;
		if (this.host.isPeds()) {
			html = this.host.getContentProvider().getFileContents("Homunculus/homchild-new.html");
		} else {
			html = this.host.getContentProvider().getFileContents("Homunculus/homadult-new.html");
		}
		// Each oldColors entry is a literal in the page text and, where no further hex digit follows
		// it, is replaced by the newColors entry at the same index. The loop assumes nine of each.
		String[] oldColors = { "#FFFFFF", "#261C5B", "#5B2791", "#FF0000", "#0011EA", "#F3FF00", "#882D60", "#579532", "#000" };
		String[] newColors = new String[9];
		// getColor returns ARGB; the mask drops alpha, and toHexString omits leading zeros, so pad
		// restores six digits: 0xFF0000FF gives "ff", then "0000ff".
		newColors[0] = "#" + pad(Integer.toHexString(this.host.getResources().getColor(R.color.HomunculusHighlight) & 0xFFFFFF));
		newColors[1] = "#" + pad(Integer.toHexString(this.host.getResources().getColor(R.color.HomunculusFace) & 0xFFFFFF));
		newColors[2] = "#" + pad(Integer.toHexString(this.host.getResources().getColor(R.color.HomunculusBody) & 0xFFFFFF));
		newColors[3] = "#" + pad(Integer.toHexString(this.host.getResources().getColor(R.color.HomunculusText) & 0xFFFFFF));
		newColors[4] = "#" + pad(Integer.toHexString(this.host.getResources().getColor(R.color.HomunculusButtonTextColor) & 0xFFFFFF));
		newColors[5] = "#" + pad(Integer.toHexString(this.host.getResources().getColor(R.color.HomunculusButtonColor) & 0xFFFFFF));
		newColors[6] = "#" + pad(Integer.toHexString(this.host.getResources().getColor(R.color.NavigationBarContrast) & 0xFFFFFF));
		newColors[7] = "#" + pad(Integer.toHexString(this.host.getResources().getColor(R.color.Selected) & 0xFFFFFF));
		newColors[8] = "#" + pad(Integer.toHexString(this.host.getResources().getColor(R.color.CellBackground) & 0xFFFFFF));
		if (html != null) {
			for (int i = 0; i < 9; i++) {
				// The lookahead keeps "#000" from matching inside a longer code such as "#000000".
				html = html.replaceAll(oldColors[i] + "(?![0-9A-Fa-f])", newColors[i]);
			}
			// Needs babyBtn, set above. Child mode forces "A" so the button reads baby symptoms;
			// adult mode reapplies the current gender to set the button text.
			if (this.host.isPeds()) {
				this.setGender("A");
			} else {
				this.setGender(this.gender);
			}
			// The page defaults to female and front, so only a differing gender or view is patched
			// into its script.
			if ("M".equalsIgnoreCase(this.gender)) {
				html = html.replace("var mf = 'f';", "var mf = 'm';");
			}
			if ("Head".equalsIgnoreCase(this.bodyView)) {
				html = html.replace("var pos = 'f'", "var pos = 'h'");
			} else if ("Back".equalsIgnoreCase(this.bodyView)) {
				html = html.replace("var pos = 'f'", "var pos = 'b'");
			}
			
			// The base URL lets relative asset references in the page resolve under the Homunculus
			// asset folder.
			this.wv.loadDataWithBaseURL("file:///android_asset/Homunculus/", html, "text/html", "utf-8", null);
		}
		// The other-symptoms button picks the Spanish or English name by locale, as the baby
		// button does.
		View b = v.findViewById(R.id.btn_other);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View btn) {
				if ( !"".equals(HomunculusFragment.this.host.getContentProvider().getLocale()) ){
					showBodyArea("Otro");
				}else{
					showBodyArea("Other");
				}
			}
		});
		return v;
	}
	
	/**
	 * Expects at most six hex digits, which the 24-bit mask guarantees: "abc" needs three zeros
	 * and gives "000abc", and "" gives "000000".
	 */
	protected String pad(String s) {
		int len = 6 - s.length();
		if (len == 0) {
			return s;
		}
		return leadingZeros[len] + s;
	}

	@Override
	protected void rightButtonClick() {
		host.showSubFragment(new BodyAreaFragment());
	}

	/**
	 * Stores g only if it is M, F or A (any case) and ignores anything else. M hides the baby
	 * button, F shows it as pregnancy, A shows it as baby symptoms.
	 */
	protected void setGender(String g) {
		if ("M".equalsIgnoreCase(g)) {
			this.gender = g;
			this.babyBtn.setVisibility(View.GONE);
		} else if ("F".equalsIgnoreCase(g)) {
			this.gender = g;
			this.babyBtn.setVisibility(View.VISIBLE);
			this.babyBtn.setText(R.string.pregnancy);
		} else if ("A".equalsIgnoreCase(g)) {
			this.gender = g;
			this.babyBtn.setVisibility(View.VISIBLE);
			this.babyBtn.setText(R.string.baby_symptoms);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		host.trackView(host.isPeds() ? host.getString(R.string.ga_view_sc_homunculus_child) : host.getString(R.string.ga_view_sc_homunculus_adult));
	}
	
	protected void showBodyArea(String area) {
		try {
			// The area is decoded here too, since the buttons pass plain names while the page
			// passes encoded ones. The topic list is titled with the area name, and rows are
			// queried by area, child mode and gender.
			area = URLDecoder.decode(area, "utf-8");
			this.topicFragment = new TopicListFragment();
			this.topicFragment.setTitle(area);
			
			// ga category_id for body area
			this.topicFragment.setGaTitle(translateBodyArea(area));
			
			List<RowData> rows = this.host.getContentProvider().getBodyAreaTopicList(area, this.host.isPeds(), this.gender);
			
			this.topicFragment.setListRows(rows, new android.widget.AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Ids of 990 and above are advice topics opened through AlphaFragment; lower
					// ids are self-care guide ids.
					if (id >= 990L) {
						AlphaFragment.showAdviceTopic(host, (int)id);
					} else {
						SelfCareFragment fragment = new SelfCareFragment();
						fragment.setGuideId(id);
						host.setSCButtonId(R.id.btn_selfcare_def);
						host.showSubFragment(fragment);	
					}
				}
			});
			this.host.showSubFragment(this.topicFragment);
		} catch (Exception e) {
			// Any failure while building the list shows a toast, and no fragment is pushed.
			Toast.makeText(host, "Bad Body Area" + area + " " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Same lookup as the page client's translateBodyArea, used here for the topic list's tracking
	 * title.
	 */
	private String translateBodyArea(String bodyArea) {
		if ("Bebé".equalsIgnoreCase(bodyArea)) {
			return "Baby Symptoms";
		} else if ("Otro".equalsIgnoreCase(bodyArea)) {
			return "Other Symptoms";
		} else {
			try {
				CategoryIndex bodyAreaIndex = host.getContentProvider().getBodyAreaIndex(host.isPeds());					
				for (int i = 0; i < bodyAreaIndex.size(); i++) {
					Log.e("ba: ", bodyArea);
					Log.e("ID: ", bodyAreaIndex.get(i).getId());
					Log.e("TITLE: ", bodyAreaIndex.get(i).getTitle());
					if (bodyArea.equalsIgnoreCase(bodyAreaIndex.get(i).getTitle())) {
                        return bodyAreaIndex.get(i).getId();
					}
				}
				return bodyArea;
			} catch (Exception e) {
               return bodyArea;
			}
		}
	}

}
