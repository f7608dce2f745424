/*
 * Downloads a zip archive in the background, unpacks it into the app's private file storage and
 * reports the saved file names to a listener. doInBackground takes the URL, a seconds value and a
 * mode flag; in GA_SUPPLEMENTAL mode each file is saved and listed with an "en_" prefix, otherwise
 * under its own name. onPostExecute releases the semaphore passed to the constructor, so a waiting
 * thread can go on, and then calls the IIdxTaskFinished set through setFinishedItem, if any.
 */
package info.selfcare.content;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class IndexAsyncTask extends AsyncTask<String, Integer, Long>{
	int count = 0;
	/**
	 * Passed to allDone; taken from params[1], and forced to "0" when the download fails or no
	 * file was saved.
	 */
	String seconds = "1";
	Context ctx = null;
	String location = "";
	ArrayList<String> gaSupplementalList = null;
	ArrayList<String> fileList = null;
	/**
	 * Released once in onPostExecute, whatever the outcome of the download.
	 */
	Semaphore semaphore = null;
	IIdxTaskFinished finishedItem = null;
	
	public IndexAsyncTask(Context context, Semaphore waiterPermit){
		super();
		ctx = context;
		semaphore = waiterPermit;
	}
	
	@Override
	protected Long doInBackground(String... params) {
		// check if gaSupplemental 
		if (isGaSupplemental(params[2])) {
			gaSupplementalList = new ArrayList<String>();
		} else if (!isGaSupplemental(params[2]) || isEnglish(params[4])){
			fileList = new ArrayList<String>();
		}
		
		try {
			// params[0] is the URL, params[1] is the "seconds" value
			if (params.length >= 2) {
				URL url = new URL(params[0]);
				this.seconds = params[1];
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();

				InputStream is = new BufferedInputStream(connection.getInputStream());
				Log.i("IndexAsyncTask", "doInBackground(): url=" + url.toString() + " avail=" + is.available());
				ZipInputStream zis = new ZipInputStream(is);
				ZipEntry ze = null;

				byte[] buffer = new byte[1024];

				// Directory entries only create folders; each file entry is copied in 1024-byte
				// chunks, and its stream is closed in finally even when a read fails.
				while ((ze = zis.getNextEntry()) != null) {
					Log.i("IndexAsyncTask", "doInBackground(): Unzipping " + ze.getName());
					if (ze.isDirectory()) {
						_dirChecker(ze.getName());
					} else {
						FileOutputStream outputStream = null;
						// Prefix files from GA_SUPPLEMENTAL with "en_"
						if (isGaSupplemental(params[2])) {
							outputStream = ctx.openFileOutput( "en_" + ze.getName(), Context.MODE_PRIVATE);
							Log.i("IndexAsynctask", "doInBackground(): Saving As " + (isGaSupplemental(params[2])?("en_" + ze.getName()):ze.getName()));
						} else{
							outputStream = ctx.openFileOutput( ze.getName(), Context.MODE_PRIVATE);
							Log.i("IndexAsynctask", "doInBackground(): Saving As " + (isGaSupplemental(params[2])?("en_" + ze.getName()):ze.getName()));
						}

					    int n;

						try {
							while ((n = zis.read(buffer)) != -1)
								outputStream.write(buffer, 0, n);
							zis.closeEntry();
						} finally {
							outputStream.close();
						}

						// onPostExecute turns a zero count into seconds "0".
						this.count++;

						if (isGaSupplemental(params[2])){
							this.gaSupplementalList.add( "en_" + ze.getName());
						} else if (!isGaSupplemental(params[2]) || isEnglish(params[3])) {
							this.fileList.add(ze.getName());
						}
					}
				}
				
				zis.close();
				is.close();
			}
			if (gaSupplementalList != null){
				Log.i("gaSupplementalList", this.gaSupplementalList.toString());				
			}
			if (fileList != null){
				Log.i("fileList", this.fileList.toString());				
			}
		} catch (Exception e) {
			Log.e("IndexAsyncTask", "doInBackground(): " + e.getMessage());
			e.printStackTrace();
			this.seconds = "0";
		}
		return 0L;
	}
	
	// Creates the directory for a zip directory entry if it doesn't exist
	private void _dirChecker(String dir) {
		if (!isRelativeEntryName(dir)) {
			Log.w("IndexAsyncTask", "_dirChecker(): skipping entry " + dir);
			return;
		}
		File f = new File(location + dir);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}
	
	// Zip entry names must stay below the location they are unpacked to
	private boolean isRelativeEntryName(String name) {
		// Both slash kinds count as separators: "a/b/" passes, while "/a", "\a" and "a/../b" are
		// rejected.
		if (name.startsWith("/") || name.startsWith("\\") || new File(name).isAbsolute()) {
			return false;
		}
		for (String part : name.split("[/\\\\]")) {
			if ("..".equals(part)) {
				return false;
			}
		}
		return true;
	}

	private Boolean isGaSupplemental(String param){
		return ("GA_SUPPLEMENTAL".equals(param));
	}

	private Boolean isEnglish(String param){
		return ("en".equalsIgnoreCase(param));
	}

	
	public void setFinishedItem(IIdxTaskFinished item){
		this.finishedItem = item;
	}

	@Override
	protected void onPostExecute(Long result) { 
		// The semaphore is released before the listener runs. A non-empty GA list is reported
		// first, then a non-empty file list, and null when neither holds a name.
		try {
			this.semaphore.release();
		} catch (Exception e) {
			Log.e("IndexAsyncTask", "s1.release():  " + e.getMessage());
		}

		if (this.finishedItem != null) {
			if (this.count == 0) {
				this.seconds = "0";
			}
			if (gaSupplementalList != null && gaSupplementalList.size() != 0) {
				this.finishedItem.allDone(seconds, this.gaSupplementalList);
			} else if (fileList != null && fileList.size() != 0) {
				this.finishedItem.allDone(seconds, this.fileList);				
			} else {
				this.finishedItem.allDone(seconds, null);				
			}
		}
	}

	/**
	 * Receives the seconds value and the saved names, or null when none were saved.
	 */
	public interface IIdxTaskFinished{
		public void allDone(String seconds, ArrayList<String> filenames);
	}
}
