/*
 * Builds a one-topic detail list. The constructor adds, in order, a definition header with its
 * detail rows, an alternate-topics header with one row per alternate topic, a fixed causes header
 * and more-information row, and an images header with one row per image. Level constants tag each
 * row's kind. getItemViewType maps rows to three layouts that getConvertView inflates, and getView
 * renders each row's text as HTML. The title and gaTitle are copied at construction.
 */
package info.selfcare.tabSymptoms.adapters;

import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.selfcare.common.RowData;
import info.selfcare.common.RowDataBaseAdapter;
import info.selfcare.content.Topic;
import info.selfcare.content.Topic_AltTopic;
import info.selfcare.content.Topic_Def;
import info.selfcare.content.Topic_Image;
import info.selfcare.hshs.R;

import java.util.List;

/**
 * Builds row data and UI for a topic's definition, alternate topics and images.
 *
 */
public class SelfcareDefAdapter extends RowDataBaseAdapter {
	/**
	 * View type numbers must stay between 0 and TYPE_COUNT - 1, because the list keys its recycled
	 * views by them.
	 */
	public final static int TYPE_SECTION = 0;
	public final static int TYPE_ROW = 1;
    public final static int TYPE_ISTHIS = 2;

    public static final int TYPE_COUNT = 3;

    /**
     * Row levels mark which part of the topic a row came from: definition details, alternate
     * topics, the more-information row or images.
     */
    public static final int LEVEL_ISTHIS = 1000;
    public static final int LEVEL_IFNOT = 2000;
    public static final int LEVEL_MOREINFO = 3000;
    public static final int LEVEL_IMAGE = 4000;

    private String title;
	private String gaTitle;

	public SelfcareDefAdapter(LayoutInflater inflater, Topic topic) {
		super(inflater);

        title = topic.getTitle();
        gaTitle = topic.getGaTitle();

        Topic_Def def = topic.getDefinition();
		// The details list must not be null here; the section is added only when there is at least
		// one detail.
		if (def != null && def.getDetails().size() >  0) {
            rows.add(new RowData (def.getHeader(), TYPE_SECTION, true));
            for (int i=0, n=def.getDetails().size(); i < n; i++) {
                // Detail rows use their index as id and carry the marker "b", which together with
                // LEVEL_ISTHIS selects the TYPE_ISTHIS layout.
                RowData nextRow = new RowData(def.getDetails().get(i), i);
                nextRow.setObject("b");
                nextRow.setLevel(LEVEL_ISTHIS);
                rows.add(nextRow);

            }
		}
        Topic_AltTopic alt = topic.getAltTopic();
        if (alt != null && alt.getAltTopics().size() > 0) {
            rows.add (new RowData(alt.getHeader(), 0 , true));
            for (int i = 0, n = alt.getAltTopics().size(); i < n; i++) {
                // An alternate topic whose id does not parse keeps id 0, and image rows below fall
                // back the same way.
                int altId = 0;
                try {
                    altId = Integer.parseInt(alt.getAltTopics().get(i).getId());
                } catch (Exception e) {
                }
                RowData nextRow = new RowData(alt.getAltTopics().get(i).getTitle(), altId);
                nextRow.setLevel(LEVEL_IFNOT);
                rows.add(nextRow);
            }
        }
		// The causes header and the more-information row are always added, with their string
		// resource ids as row ids.
		rows.add(new RowData(inflater.getContext().getString(R.string.causes), R.string.causes, true));
        rows.add(new RowData(inflater.getContext().getString(R.string.causes_and_related_health_information), R.string.causes_and_related_health_information, 0, LEVEL_MOREINFO));
        List<Topic_Image> images = topic.getImages();
        if (images != null && images.size() > 0) {

            rows.add(new RowData(inflater.getContext().getString(R.string.images), 0, true));
            for (int i=0, len=images.size(); i < len; i++) {
                int imageId = 0;
                try {
                    imageId = Integer.parseInt(images.get(i).getId());
                } catch (Exception e) {}
                RowData imageRow = new RowData(images.get(i).getTitle(), imageId);
                imageRow.setLevel(LEVEL_IMAGE);
                rows.add(imageRow);
            }
        }
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		RowData item = rows.get(position);
        // Row objects must be strings or null for this cast to succeed.
        String obj = (String) item.getObject();
        // This check comes before isSection, so a row with both the level and the marker gets the
        // is-this layout even if it is also a section.
        if (item != null && item.getLevel() == LEVEL_ISTHIS && "b".equalsIgnoreCase(obj)) {
            return TYPE_ISTHIS;
        } else if (item != null && item.isSection()) {
			   	return TYPE_SECTION;
		}
		return TYPE_ROW;
	}

	protected View getConvertView(int position, View convertView, ViewGroup parent) {
		int type =  getItemViewType(position);
			// A recycled view is reused as is; only a missing view is inflated for the row's type,
			// and TYPE_ROW falls through to row_content.
			if (convertView == null) {
				switch (type) {
					case TYPE_SECTION:
						convertView = inflater.inflate(R.layout.row_section, null);
                        break;
                    case TYPE_ISTHIS:
                        convertView = inflater.inflate(R.layout.row_selfcare_isthis, null);
						break;
                    default:
						convertView = inflater.inflate(R.layout.row_content, null);

                }
			}
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getConvertView(position, convertView, parent);
		if (convertView != null && rows != null) {
			RowData currentItem = rows.get(position);
			if (currentItem != null) {
                String text = currentItem.getText();
                TextView tv = (TextView) convertView.findViewById(R.id.text);
				if (tv != null) {

					// Text is parsed as HTML, so markup in definitions, titles or resource strings
					// is rendered rather than shown literally.
					tv.setText(Html.fromHtml(text));
					// Explicit row backgrounds on Android 4.0
					if (Build.VERSION.RELEASE.startsWith("4.0")) {
						if (currentItem.isSection()) {
							tv.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.HeaderBackground));
						} else {
							tv.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.CellBackground));
						}
					}
				}
			}
		}
		return convertView;
	}

	public String getTitle() {
		return title;
	}

	public String getGaTitle() {
		return gaTitle;

	}

}
