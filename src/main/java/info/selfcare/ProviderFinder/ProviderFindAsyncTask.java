/*
 * Downloads the body of the URL passed as the first execute argument on a background thread and
 * hands the raw bytes to an ITaskFinished listener on the UI thread. doInBackground collects the
 * bytes in the shared xml builder, and onPostExecute turns that text back into bytes with
 * ISO-8859-1, which maps each char 0–255 to the same byte value.
 */
package info.selfcare.ProviderFinder;

import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;

public class ProviderFindAsyncTask extends AsyncTask<String, Integer, Long> {
	StringBuilder xml = new StringBuilder();
	
        @Override
        protected Long doInBackground(String... params) { 
            byte b[] = new byte[4096];
            int n = 0;
            try {
                URL url = new URL(params[0]);
                InputStream is = url.openStream();
                // read returns -1 at end of stream, which ends the loop; a read of 0 bytes adds
                // nothing.
                while (n > -1) {
                    n = is.read(b);
                    if (n>0) {
                        addBytesToBuilder(b, n);
                    }
                }
                is.close();
            } catch (Exception e) {
                Log.e("TAG", e.toString());
            }
 
            return 0L;
        }

		@Override
		protected void onPostExecute(Long result) {
			// With no listener set, the download is simply dropped.
			if (finishedItem != null) {
				finishedItem.allDone(xml.toString().getBytes(Charset.forName("ISO-8859-1")));
			}
		}
		
		protected void addBytesToBuilder(byte[] b, int n) {
			// Masking with 0xff turns a negative byte such as -1 into char 255 instead of a
			// sign-extended value.
			for (int i = 0; i < n; i++)
				xml.append((char)(b[i] & 0xff));	// one char per byte, given back byte for byte
		}
		
		ITaskFinished finishedItem = null;
		/**
		 * @param finishedItem the finishedItem to set
		 */
		public void setFinishedItem(ITaskFinished finishedItem) {
			this.finishedItem = finishedItem;
		}
		
		public interface ITaskFinished {
			public void allDone(byte[] result);
		}
}
