/*
 * Lets the user pick a plan from an alphabetised list downloaded from a server. onCreateView
 * starts an async fetch; when it finishes, the bytes are parsed into the AlphaAdapter through
 * PFStringParser and the progress view is hidden. Tapping a plan sends its text to the picker
 * target and navigates back through leftButtonClick. The right button, labelled clear, sends an
 * empty plan instead. Tapping a letter in the side list moves the plan list to the position
 * items.positionOf returns for that letter. Without setPickerTarget, selections reach no caller.
 */
package info.selfcare.ProviderFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import info.selfcare.common.AlphaLetterAdapter;
import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.hshs.R;
import info.selfcare.tabSymptoms.adapters.AlphaAdapter;

public class PlanSelectFragment extends BaseFragment
{
	private ListView listNav = null;
	private ListView listLetter = null;

	private AlphaAdapter items = null;

	private AlphaLetterAdapter alphabet = null;

	private ProviderFindAsyncTask provAsync = null;

	private IPickerTarget target = null;

	private View progBar = null;

	String text = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setTitleFromResourceId(R.string.plan);
		setBackVisible();
		rightBtnText = host.getString(R.string.clear);

		View v = inflater.inflate(R.layout.frag_alpha, container, false);

		progBar = v.findViewById(R.id.progress);
		progBar.setVisibility(View.VISIBLE);

		provAsync = new ProviderFindAsyncTask();
		provAsync.setFinishedItem(new ProviderFindAsyncTask.ITaskFinished()
		{
			@Override
			public void allDone(byte[] data)
			{
				items.setBytes(data);
				if(progBar!=null)
					progBar.setVisibility(View.GONE);
			}
		});
		provAsync.execute("http://physfinder.example:22221/Client/DataServices/Products");

		items = new AlphaAdapter(host, new PFStringParser());

		listNav = (ListView) v.findViewById(R.id.lst_alpha_nav);
		listNav.setAdapter(items);
		listNav.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The chosen text is also kept in the text field.
				RowData row = (RowData) items.getItem(position);
				text = row.getText();
				if (target != null)
					target.setPlan(text);
				leftButtonClick();
			}
		});

		listLetter = (ListView) v.findViewById(R.id.lst_alpha_lett);
		alphabet = new AlphaLetterAdapter(inflater);
		listLetter.setAdapter(alphabet);
		listLetter.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				listNav.setSelection(items.positionOf((String) alphabet.getItem(position)));
			}
		});

		return v;
	}

	@Override
	protected void rightButtonClick()
	{
		if (target != null)
		{
			target.setPlan("");
		}
		this.leftButtonClick();
	}
	
	public void setPickerTarget(IPickerTarget target)
	{
		this.target = target;
	}
}
