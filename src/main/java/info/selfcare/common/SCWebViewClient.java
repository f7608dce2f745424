package info.selfcare.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import info.selfcare.HostActivity;
import info.selfcare.hshs.R;

/**
 * This extended WebViewClient class is to ensure that the webview always opens the URL
 * in the webview and doesn't go to the restricted browser taking our Host Activity out of view.
 * 
 * It also pulls in the dynamic application long name to put into the html before showing the content
 *
 */
public class SCWebViewClient extends WebViewClient {
	private String imageToBeLoaded=null;
	private ProgressDialog pd=null;
	private Context context=null;
	private HostActivity host=null;
	
	public SCWebViewClient(HostActivity hostActivity){
		super();
		host=hostActivity;
		if(host!=null){
			context=host;
		};
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		// Loop through all classes with the 'AppName' class attribute... set the innerHTML of them to the long name
		// TODO: Make this look for and replace ALL tokens that follow this format?
		view.loadUrl("javascript:for(i=0; i < document.getElementsByClassName('AppName').length; i++) document.getElementsByClassName('AppName')[i].innerHTML = '"+view.getContext().getString(R.string.app_long_name)+"'");
		
		// pd is reset to null, so a later page start shows a new dialog.
		if(pd !=null){
			pd.dismiss();
			pd=null;
		}
	}

	// "zoom:" urls show the image after the '?' in a new web view fragment;
	// all other urls are loaded in this web view
	/////////////// TODO: is the "zoom" too fragil?
    @Override 
    public boolean shouldOverrideUrlLoading(WebView view, String url){
    	if(url!=null&&url.startsWith("zoom:")){
    		int index=url.indexOf("?");
    		String caption=url.substring(7, index);
    		imageToBeLoaded=url.substring(index+1);
    		// The image url is HTML-encoded because it is placed inside a quoted attribute.
    		String display = "<html><head></head><body><img width=\"100%\" src=\""+TextUtils.htmlEncode(imageToBeLoaded)+"\"/> </body></html>";
    		if(host!=null){
    			host.showWebViewFragmentContent(display, "", "file://", null);
    		}
    	    // Returning true stops this web view loading the zoom url. False lets any other url
    	    // load in place.
    	    return true;
    	}else{
	        return false;
    	}
	}

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Loading about:blank closes the current fragment by popping the back stack.
        if(url != null &&url.equals("about:blank")){
        	if (host != null){
        		host.getSupportFragmentManager().popBackStackImmediate();
        	}
        } else if (url != null &&!url.startsWith("zoom")){
        	if(context!=null && pd==null){
    			pd = new ProgressDialog(context);
    			pd.setMessage("Loading...");
    			pd.setCancelable(true);
    			pd.show();
        	}
        }
    }    

}
