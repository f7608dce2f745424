package info.selfcare.common;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The letter strip beside an alphabetic list: one row per letter "A".."Z". getItem gives the
 * letter, which the list uses to jump to its section.
 */
public class AlphaLetterAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public AlphaLetterAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return 26;
	}

	@Override
	public String getItem(int position) {
		return String.valueOf((char) ('A' + position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView letter = (TextView) convertView;
		if (letter == null) {
			letter = new TextView(inflater.getContext());
			letter.setGravity(Gravity.CENTER);
		}
		letter.setText(getItem(position));
		return letter;
	}
}
