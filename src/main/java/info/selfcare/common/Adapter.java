/*
 * Builds list rows from plain string resources or from help-content objects and renders them into
 * row views for a sectioned list. The constructors and the addRow/addCommandRow methods append
 * RowData entries to the rows list inherited through SectionBaseAdapter. getView then reads the
 * entry at the requested position and fills text, colour, left image, sub-text and disclosure
 * indicator. getSeekHelp maps a list position back to the content object stored on that row.
 */
package info.selfcare.common;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import info.selfcare.hshs.R;

import info.selfcare.HostActivity;
import info.selfcare.content.SeekHelpBase;

import java.util.List;

public class Adapter extends SectionBaseAdapter {


	public Adapter(HostActivity activity) {
        super(activity);
	}

	/**
	 * A null list leaves the adapter empty, and a null element is skipped and logged by addRow, so
	 * rows stay in the list's order minus the nulls.
	 */
	public Adapter(HostActivity activity, List<SeekHelpBase> categoryList) {
		this(activity);
		if(categoryList!=null) {
            for (int i = 0; i < categoryList.size(); i++) {
                addRow(categoryList.get(i));
            }
        }
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       try {

           // Section rows get only their text; everything inside the following non-section branch
           // applies to ordinary rows alone.
           convertView = getConvertView(position, convertView, parent);
           final RowData d = rows.get(position);

           TextView tv = (TextView) convertView.findViewById(R.id.text);
           tv.setText(d.getText());


           if (!d.isSection())
           {
               // Colour priority is red label first, then command, then normal cell text, so a row
               // that is both red-labelled and a command shows red.
               if (d.getRedLabel())
               {
                   tv.setTextColor(ctx.getResources().getColor(info.selfcare.hshs.R.color.call_red));
               }
               else if (d.isCommand())
               {
                   tv.setTextColor(ctx.getResources().getColor(info.selfcare.hshs.R.color.CommandCellText));
               }
               else
               {
                   tv.setTextColor(ctx.getResources().getColor(info.selfcare.hshs.R.color.CellText));
               }

               // image left
               String imgLeft = d.getImageName();
               ImageView iv = (ImageView) convertView.findViewById(R.id.image);
               // The image needs a non-empty name, but sub-text and disclosure below need more
               // than one character, so a one-character value such as "x" hides those two views.
               if (imgLeft!=null && imgLeft.length()>0)
               {
                   setDrawableByName(d.getImageName(), iv);
                   iv.setVisibility(View.VISIBLE);
               }
               else
               {
                   // hide the image control if there is no image
                   iv.setVisibility(View.GONE);
               }

               // sub-text
               TextView subText = (TextView) convertView.findViewById(info.selfcare.hshs.R.id.sub_text);
               // RowData defaults sub-text to "", so rows that never set it fall into the hidden
               // branch.
               if (d.getSubText()!=null && d.getSubText().length()>1)
               {
                   subText.setText(d.getSubText());
                   subText.setVisibility(View.VISIBLE);
               }
               else
               {
                   // hide the sub-text control if there is no sub-text
                   subText.setVisibility(View.GONE);
               }


               // disclosure indicator
               ImageView disc = (ImageView)convertView.findViewById(info.selfcare.hshs.R.id.disclosure);
               if (d.getDisclosure()!=null && d.getDisclosure().length()>1)
               {
                   setDrawableByName(d.getDisclosure(), disc);
                   disc.setVisibility(View.VISIBLE);
               }
               else
               {
                   // hide the disclosure control if no image is used
                   disc.setVisibility(View.GONE);
               }
           }
       } catch (Exception e) {
           // Any failure, including a position outside rows, is only logged, and the possibly
           // half-filled view is still returned so the list keeps drawing.
           Log.e("Adapter", "GetView: " + e.getMessage());
       }
       return convertView;
    }

    public void addRow(int rawResource, String image, String disclosure) {
        // The row id is the string resource id itself, so getItemId for this row returns that
        // resource id.
        RowData d = new RowData(inflater.getContext().getString(rawResource), rawResource);
        d.setImageName(image).setDisclosure(disclosure);
        if(rows!=null) rows.add(d);
    }
    public void addCommandRow(int rawResource, String image, String disclosure) {
        RowData d = new RowData(inflater.getContext().getString(rawResource), rawResource);
        d.setImageName(image).setDisclosure(disclosure).setCommand(true);
        if(rows!=null) rows.add(d);
    }
    public void addRow(SeekHelpBase c) {
        if (c!=null && rows!=null) {
            // This constructor uses the title's hashCode as the row id, so two items with equal
            // titles get the same id, and a null title gives id 0.
            RowData d = new RowData(c.getTitle());
            d.setObject(c);
            d.setRedLabel(c.isRedLabel());
            d.setImageName(c.getImageName());
            d.setSubText(c.getSubTitle());
            d.setDisclosure(c.getDisclosureindicator());
            rows.add(d);
        }
        else
        {
            // Reached for a null item or a null rows list; in either case nothing is added.
            Log.e("Adapter", "addRow null SeekHelp Object");
        }
    }
    public void addCommandRow(SeekHelpBase c) {
        if (c!=null && rows!=null) {
            RowData d = new RowData(c.getTitle());
            d.setObject(c);
            d.setRedLabel(c.isRedLabel());
            d.setImageName(c.getImageName());
            d.setSubText(c.getSubTitle());
            d.setDisclosure(c.getDisclosureindicator());
            d.setCommand(true);
            rows.add(d);
        }
        else
        {
            Log.e("Adapter", "addRow null SeekHelp Object");
        }
    }
    /**
     * Returns null both for a position outside the list and for a row whose attached object is not
     * a SeekHelpBase, such as rows added from string resources.
     */
    public SeekHelpBase getSeekHelp(int i) {
        Object o = getRowDataObject(i);
        if(o!=null && o instanceof SeekHelpBase) return (SeekHelpBase)o;
        return null;
    }

}
