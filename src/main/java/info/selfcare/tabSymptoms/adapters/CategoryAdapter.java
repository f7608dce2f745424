/*
 * Turns a CategoryIndex into RowData rows and draws each one as a caption with an optional image.
 * setBodyAreaList and setPAMCatList append to the inherited rows in index order, without clearing
 * them or notifying the list. alphaSort can then reorder the rows, and getView reads them by
 * position, loading images through the host's content provider.
 */
package info.selfcare.tabSymptoms.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import info.selfcare.HostActivity;
import info.selfcare.common.RowData;
import info.selfcare.common.RowDataBaseAdapter;
import info.selfcare.content.Category;
import info.selfcare.content.CategoryIndex;
import info.selfcare.hshs.R;

import java.util.Collections;
import java.util.Comparator;

public class CategoryAdapter extends RowDataBaseAdapter {
	protected String TAG = "CategoryAdapter";
    /**
     * Used only by getView, to reach the content provider that sets row images.
     */
    protected HostActivity host;

    public CategoryAdapter (LayoutInflater inflater, HostActivity hostActivity)
    {
        super (inflater);
        host = hostActivity;
    }

	public void setBodyAreaList(CategoryIndex catList) {
		if (catList != null) {
			for (int i=0, len=catList.size(); i < len; i++) {
				Category cat = catList.get(i);
				if (cat != null && rows != null) {

					// An empty image name gives a plain row with a numeric id; a null name does
					// not equal "" and so takes the image branch.
					if ("".equals(cat.getImageName())) {
						int id = i;
						// Any parse failure keeps the index: id "12" gives 12, but "abc" at index
						// 3 gives 3.
						try { id = Integer.parseInt(cat.getId()); } catch (Exception e) {}
						rows.add (new RowData(cat.getTitle(), id));
					} else {
						// Image rows take the title's hash code as their id and carry the
						// Category.
						RowData row = new RowData(cat.getTitle(), cat.getTitle().hashCode(), cat.getImageName());
                        row.setObject (cat);
						rows.add (row);
					}
				}
			}
		}
	}

    public void setPAMCatList(CategoryIndex catList) {

        if (catList != null) {
            for (int i=0, len=catList.size(); i < len; i++) {
                Category cat = catList.get(i);
                if (cat != null && rows != null) {

                    if ("".equals(cat.getImageName())) {
                        int id = i;

                        try { id = Integer.parseInt(cat.getId()); } catch (Exception e) {}
                        // Unlike setBodyAreaList, plain rows here also pass the Category to the
                        // constructor.
                        rows.add (new RowData(cat.getTitle(), id, cat));
                    } else {
                        RowData row = new RowData(cat.getTitle(), cat.getTitle().hashCode(), cat.getImageName());
                        row.setObject (cat);
                        rows.add (row);
                    }
                }
            }
        }

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowData item = rows.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_common, null);
        }
        if (convertView != null && item != null) {
            TextView caption = (TextView) convertView.findViewById(R.id.text);
            if (caption != null) {
                caption.setText(item.getText());
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.image);
            // Hiding the image view when there is no image name stops a recycled view from showing
            // the previous row's picture.
            if (item.getImageName() != null && iv != null) {
                host.getContentProvider().setDrawable(item.getImageName(), iv);
                iv.setVisibility(View.VISIBLE);
            } else if (iv != null) {
                iv.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public void alphaSort() {
        Comparator<RowData> comp = new Comparator<RowData>() {
            @Override
            public int compare(RowData a, RowData b) {
                // String.compareTo is case-sensitive, so "Zinc" sorts before "acne"; the list is
                // not notified here.
                return a.getText().compareTo(b.getText());
            }
        };
        Collections.sort(rows, comp);
    }


}
