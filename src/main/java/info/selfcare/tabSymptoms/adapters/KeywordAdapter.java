/*
 * Searches a fixed set of rows in two ways, once setList has stored that set. setFilterString
 * keeps the rows whose matchKey accepts the upper-cased, trimmed filter. match scores every stored
 * row against a list of words, sorts the rows by score and drops weak hits. Both rebuild the
 * inherited rows list from scratch, notify the list, and do nothing while no set is stored.
 */
package info.selfcare.tabSymptoms.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.selfcare.common.RowData;
import info.selfcare.common.RowDataBaseAdapter;
import info.selfcare.content.Title;
import info.selfcare.hshs.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class KeywordAdapter extends RowDataBaseAdapter {
    /**
     * The full list that every search draws from; rows only ever holds entries taken from it.
     */
    List<RowData> superset = null;
    public KeywordAdapter (LayoutInflater inf)
    {
        super (inf);
    }

    public void setList(List<RowData> fullList) {
        superset = fullList;
    }

    public void setFilterString(String filterString) {

        if (superset != null && rows != null) {
            rows.clear();
            // A null or empty filter leaves the list empty rather than showing everything.
            if (filterString != null && filterString.length() > 0) {
                String searchString = filterString.toUpperCase().trim();
                for (int i=0; i < superset.size(); i++) {
                    if (superset.get(i).matchKey(searchString)) {
                        rows.add(superset.get(i));
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public void match (List<String> words) {
        if (superset != null && rows != null) {
            rows.clear();
            if (words != null && words.size() > 0) {

                // The first word gets a bonus of 1, later words none.
                int bonus = 1;
                for (String word : words) {
                    // The bonus only drops after a word is scored, so a skipped short first word
                    // passes its bonus on to the next word.
                    if (word.length() < 3) {
                        continue;
                    }
                    for (int i = 0; i < superset.size(); i++) {
                        int score = 0;
                        RowData row = superset.get(i);
                        // Every stored row must carry a Title as its object, since the cast has no
                        // check.
                        Title testTitle = (Title)row.getObject();
                        // Titles are upper-cased but word is not, so words are expected in upper
                        // case. With the bonus, a title hit scores 5, an exact keyword 3 plus 2
                        // for that same keyword in the loop, and a body area 4.
                        if (testTitle.getTitle().toUpperCase().contains(word)) score += bonus+4;
                        if (testTitle.getKeywords().contains(word)) score += bonus+2;
                        for (String keyword : testTitle.getKeywords()) {
                            if (keyword.contains (word)) score += bonus + 1;
                        }
                        if (testTitle.getBodyAreas().contains(word)) score += bonus+3;

                        // Rows are matched by id. The first time a row is seen in this search, it
                        // is listed with its rank reset to zero, so ranks add up over all words,
                        // and rows that score zero are listed too.
                        boolean isInList = false;
                        for (RowData rowTest : rows) {
                            if (rowTest.getId() == row.getId()) {
                                isInList = true;
                                break;
                            }
                        }
                        if (!isInList) {
                            row.rank = 0;
                            rows.add(row);
                        }
                        row.rank += score;
                    }
                    if (bonus > 0) bonus--;
                }
                // Order by rank DESC.
                Collections.sort(rows, new Comparator<RowData>() {
                    @Override
                    public int compare(RowData a, RowData b) {
                        return (b.rank-a.rank);
                    }
                });

                // Remove any items that score less than 1/4 of the top item.
                if (rows.size()>10) {
                    // A top rank of 14 gives a cut-off of 3 by integer division, which drops rows
                    // ranked 0 to 2; a top rank of 0 keeps every row.
                    int bottom = rows.get(0).rank/4;
                    // Walking backwards keeps the remaining indexes valid while removing.
                    for (int i=rows.size()-1; i>=0; i--) {
                        if (rows.get(i).rank < bottom) {
                            rows.remove(i);
                        }
                    }
                }


            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_common, null);
        }
        if (convertView != null && rows != null) {
            TextView tv = (TextView) convertView.findViewById(R.id.text);
            if (tv != null) {
                tv.setText ((rows.get(position)).getText());
            }
        }
        return convertView;
    }

}
