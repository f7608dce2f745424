package info.selfcare;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the launcher activity, NoticeActivity, as a device would, and prints what
 * its screen shows; then taps Agree and prints the screen HostActivity opens with, and the
 * announcement shown over it. The host's part only: it checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		Activity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		System.out.println("== NoticeActivity\n" + Ui.text(notice));
		System.out.println("== HostActivity, after Agree\n" + Ui.text(Ui.start()));
		if (Ui.dialog() != null)
			System.out.println("== and over it, a dialog\n" + Ui.text(Ui.dialog()));
	}
}
