package info.selfcare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

import info.selfcare.hshs.R;

/** What the tests do as a user: start the app from the notice, tap tabs, rows and buttons, read the screen. */
final class Ui {

	private Ui() {
	}

	/** The app from its start: the notice, Agree, then the HostActivity that Agree starts. */
	static HostActivity start() {
		Activity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		if (!click(notice.getWindow().getDecorView(), notice.getString(R.string.lbl_agree)))
			throw new AssertionError("no Agree button");
		Intent next = shadowOf(notice).getNextStartedActivity();
		HostActivity host = Robolectric.buildActivity(HostActivity.class, next).setup().get();
		idle();
		return host;
	}

	/** The screen shown in the tab content: a tab's root or the sub-screen over it. */
	static Fragment shown(HostActivity host) {
		return host.getSupportFragmentManager().findFragmentById(R.id.real_tab_content);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the first shown view whose text is the given text (a button, a tab, a label). */
	static boolean click(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return false;
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			v.performClick();
			idle();
			return true;
		}
		if (v instanceof ViewGroup && !(v instanceof AbsListView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (click(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	static void tap(Activity a, String text) {
		if (!click(a.getWindow().getDecorView(), text))
			throw new AssertionError("nothing to tap labelled '" + text + "' on:\n" + text(a));
	}

	/** Taps the row of the given list whose text contains the given text. */
	static void tapRow(ListView lv, String text) {
		Adapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, lv);
			if (text(row).contains(text)) {
				lv.performItemClick(row, i, a.getItemId(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no row '" + text + "' in:\n" + text(lv));
	}

	/** Taps the row with the given text in the first shown list that has one. */
	static void tapRow(Activity a, String text) {
		ListView lv = listWith(a.getWindow().getDecorView(), text);
		if (lv == null)
			throw new AssertionError("no row '" + text + "' on:\n" + text(a));
		tapRow(lv, text);
	}

	static ListView listWith(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof ListView)
			return text(v).contains(text) ? (ListView) v : null;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView lv = listWith(((ViewGroup) v).getChildAt(i), text);
				if (lv != null)
					return lv;
			}
		return null;
	}

	/** The dialog shown last, or null. */
	static View dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
	}

	/** What the activity's screen shows, as text. */
	static String text(Activity a) {
		return text(a.getWindow().getDecorView());
	}

	/** The text a view shows: labels, list rows and web pages as plain text, one line each. */
	static String text(View v) {
		StringBuilder sb = new StringBuilder();
		text(v, "", sb);
		return sb.toString();
	}

	private static void text(View v, String indent, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof WebView) {
			ShadowWebView web = shadowOf((WebView) v);
			String html = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
					: web.getLastLoadData() != null ? web.getLastLoadData().data : null;
			String url = web.getLastLoadedUrl();
			if (html != null)
				sb.append(indent).append("[page] ").append(Html.fromHtml(html.replaceAll("(?s)<style.*?</style>", "")).toString().trim().replaceAll("\\s*\n\\s*", "\n" + indent + "       ")).append('\n');
			else if (url != null)
				sb.append(indent).append("[page] ").append(url).append('\n');
		} else if (v instanceof AbsListView) {
			Adapter a = ((AbsListView) v).getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++)
				text(a.getView(i, null, (ViewGroup) v), indent + "[row] ", sb);
		} else if (v instanceof TextView) {
			if (((TextView) v).getText().length() > 0)
				sb.append(indent).append(((TextView) v).getText()).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				text(((ViewGroup) v).getChildAt(i), indent, sb);
		}
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	static void waitFor(BooleanSupplier done, String what) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
