/*
 * Shows either a web address or an HTML string in a WebView, with an optional call bar under it.
 * loadUrl and loadData may be called before the view exists, in which case the values wait in
 * fields and onCreateView loads them, or afterwards, when they load at once. Both also set the
 * inherited title and ask the host to refresh its title bar. The back button first walks the
 * page's own history and only then returns to the host.
 */
package info.selfcare.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import info.selfcare.hshs.R;

public class WebViewFragment extends BaseFragment
{
	private WebView webView = null;
	/**
	 * url and data start as empty strings, not null, so onCreateView can test their length
	 * directly.
	 */
	private String url = "";
	private String data = "";
	private String base = null;
	private String phone = null;
	private String callTitle = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setBackVisible();

		View view = inflater.inflate(R.layout.frag_webview, container, false);

		webView = (WebView) view.findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.requestFocusFromTouch();
		webView.setWebViewClient(new SCWebViewClient(host));
		// If both a url and data are set, the data load is issued second.
		if (url.length() > 0)
		{
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.loadUrl(url);
		}
		if (data.length() > 0)
		{
			webView.loadDataWithBaseURL(base, data, "text/html", "utf-8", null);
		}
		// setPhone is only read here, so it must be called before the view is created; the
		// three-character minimum matches the adapter's call check.
		if ((phone != null) && (phone.length() > 2))
		{
			ViewGroup call = (ViewGroup) view.findViewById(R.id.call_group);
			call.setVisibility(View.VISIBLE);
			TextView txt = ((TextView) view.findViewById(R.id.call_title));
			txt.setText(callTitle);
			View btnCall = view.findViewById(R.id.btn_call);
			btnCall.setVisibility(View.VISIBLE);
			btnCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					host.tryCall(host, phone);
				}
			});
		}
		return view;
	}

	public void loadData(String data, String title, String baseURL)
	{
		this.data = data;
		base = baseURL;
		if (webView != null)
		{
			webView.loadDataWithBaseURL(baseURL, data, "text/html", "utf-8", null);
		}
		this.title = title;
		if (host != null)
		{
			host.setTitleBar(this);
		}
	}

	public void loadUrl(String url, String title)
	{
		this.url = url;
		if (webView != null)
		{
			webView.loadUrl(url);
		}
		this.title = title;
		if (host != null)
		{
			host.setTitleBar(this);
		}

	}

	public void setPhone(String phone, String title)
	{
		this.phone = phone;
		callTitle = title;
	}

	@Override
	protected void leftButtonClick()
	{
		boolean bGoHostBack = false;
		// A null url or a map search skips the page history and leaves the fragment directly; an
		// empty url, as in data mode, still falls through to the history checks.
		if ((url == null) || url.startsWith("https://www.google.com/maps/search/"))
		{
			bGoHostBack = true;
		}
		else if (webView == null)
		{
			bGoHostBack = true;
		}
		else if (webView.canGoBack())
		{
			webView.goBack();
		}
		else
		{
			bGoHostBack = true;
		}
		if (bGoHostBack)
		{
			if (host != null)
			{
				host.goBack();
			}
		}
	}
}
