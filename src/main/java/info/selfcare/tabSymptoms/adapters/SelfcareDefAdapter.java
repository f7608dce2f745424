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
import info.selfcare.content.Topic_AltTopic_Alternate;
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
	 * ListView requires view types in the range 0 to TYPE_COUNT-1.
	 */
	public final static int TYPE_SECTION = 0;
	public final static int TYPE_ROW = 1;
    public final static int TYPE_ISTHIS = 2;

    public static final int TYPE_COUNT = 3;

    /**
     * Row levels mark which part of the topic a row comes from.
     */
    public static final int LEVEL_ISTHIS = 1000;
    public static final int LEVEL_IFNOT = 2000;
    public static final int LEVEL_MOREINFO = 3000;
    public static final int LEVEL_IMAGE = 4000;

    private String title;
	private String gaTitle;

	public SelfcareDefAdapter(LayoutInflater i, Topic t) {
		super(i);

        title = t.getTitle();
        gaTitle = t.getGaTitle();

        Topic_Def def = t.getDefinition();
		if (def != null && def.getDetails().size() >  0) {
            // Definition rows take their index as id, level LEVEL_ISTHIS and object "b". Together
            // these select the TYPE_ISTHIS layout.
            rows.add(new RowData (def.getHeader(), TYPE_SECTION, true));
            for (int i2=0, n=def.getDetails().size(); i2 < n; i2++) {
                RowData nextRow = new RowData((String) def.getDetails().get(i2), i2);
                nextRow.setObject("b");
                nextRow.setLevel(LEVEL_ISTHIS);
                rows.add(nextRow);

            }
		}
        Topic_AltTopic alt = t.getAltTopic();
        if (alt != null && alt.getAltTopics().size() > 0) {
            rows.add (new RowData(alt.getHeader(), 0 , true));
            for (int i2 = 0, n2 = alt.getAltTopics().size(); i2 < n2; i2++) {
                int titId = 0;
                try {
                    // An alternate topic with a non-numeric id gets id 0.
                    titId = Integer.parseInt(((Topic_AltTopic_Alternate) alt.getAltTopics().get(i2)).getId());
                } catch (Exception ee) {
                }
                int lev = LEVEL_IFNOT;
                RowData nextRow = new RowData(((Topic_AltTopic_Alternate) alt.getAltTopics().get(i2)).getTitle(), titId);
                nextRow.setLevel(lev);
                rows.add(nextRow);
            }
        }
		// The causes header and its more-info row are always added, even when the topic has no
		// definition or alternates.
		rows.add(new RowData(inflater.getContext().getString(R.string.causes), R.string.causes, true));
        rows.add(new RowData(inflater.getContext().getString(R.string.causes_and_related_health_information), R.string.causes_and_related_health_information, 0, LEVEL_MOREINFO));
        List<Topic_Image> images = t.getImages();
        if (images != null && images.size() > 0) {

            rows.add(new RowData(inflater.getContext().getString(R.string.images), 0, true));
            for (int xi=0, len=images.size(); xi < len; xi++) {
                int idL = 0;
                try {
                    // An image with a non-numeric id gets id 0.
                    idL = Integer.parseInt(images.get(xi).getId());
                } catch (Exception ee) {}
                RowData rowL = new RowData(images.get(xi).getTitle(), idL);
                rowL.setLevel(LEVEL_IMAGE);
                rows.add(rowL);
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
        // Every row's object must be a String or null for this cast. Null never matches "b".
        String obj = (String) item.getObject();
        if (item != null && item.getLevel() == LEVEL_ISTHIS && "b".equalsIgnoreCase(obj)) {
            // Both the level and the "b" marker are required. A definition row without either
            // falls through to TYPE_SECTION or TYPE_ROW.
            return TYPE_ISTHIS;
        } else if (item != null && item.isSection()) {
			   	return TYPE_SECTION;
		}
		return TYPE_ROW;
	}

	protected View getConvertView(int position, View convertView, ViewGroup parent) {
		int type =  getItemViewType(position);
			if (convertView == null) {
				// The layout is chosen only when inflating. Reuse relies on ListView passing back
				// views of the same type.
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
			RowData currentItem = (RowData) rows.get(position);
			if (currentItem != null) {
                String text = currentItem.getText();
                TextView tv = (TextView) convertView.findViewById(R.id.text);
				if (tv != null) {

					// Row text is rendered as HTML.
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
