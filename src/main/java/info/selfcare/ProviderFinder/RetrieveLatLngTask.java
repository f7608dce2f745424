/*
 * Fetches JSON from the first URL with JSONParser on a background thread and returns the parsed
 * object, or null when any exception occurs, keeping that exception in a field.
 */
package info.selfcare.ProviderFinder;

import android.os.AsyncTask;

import org.json.JSONObject;

class RetrieveLatLngTask extends AsyncTask<String, Void, JSONObject>
{

    private Exception exception;

    @Override
    protected JSONObject doInBackground(String... urls)
	{
    	JSONObject json = null;
        try
        {
           JSONParser jParser = new JSONParser();

			// get JSON data from URL
			 json = jParser.getJSONFromUrl(urls[0]);


        }
        catch (Exception e)
        {
            this.exception = e;

            return null;
        }

        return json;
    }
}
