/*
 * Starts the app the way a launcher does, without naming the activity. The launch intent comes
 * from the package manager, its component class is loaded by name, and the activity is built and
 * set up with that intent. The list's adapter then supplies one row view per ongoing note, and
 * each row's detail text is printed.
 */
package com.cynora.azinbow;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, the Android host here: the launcher intent resolved from the
 * manifest starts its activity, and what the note list shows is printed.
 * Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the launcher component is not an Activity.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		ListAdapter list = ((ListView) activity.findViewById(R.id.view_listview)).getAdapter();
		System.out.println(activity.getTitle() + " (" + main.getSimpleName() + "): " + list.getCount() + " ongoing notes");
		for (int i = 0; i < list.getCount(); i++) {
			// With no view to reuse, the adapter inflates a fresh row for each position.
			TextView row = (TextView) list.getView(i, null, null).findViewById(R.id.view_item_detail);
			System.out.println("  " + row.getText());
		}
	}
}
