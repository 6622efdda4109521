/*
 * Tests the five home-screen widgets as a launcher would meet them. The manifest's widget
 * receivers are found by querying for the update broadcast, and each one's provider XML gives its
 * configure activity and initial layout. The shadow AppWidgetManager creates a widget before its
 * configure screen starts. A submit must store a note, return RESULT_OK with the widget id and
 * leave the widget showing the text, while cancel or a missing id must finish with RESULT_CANCELED
 * and store nothing.
 */
package com.cynora.azinbow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	/**
	 * The namespace of the android: attributes read from the provider XML.
	 */
	static final String ANDROID = "http://schemas.android.com/apk/res/android";
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow plays the home screen: it creates widgets and holds the view each one shows.
	 */
	final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));

	/** What the host reads of each widget the manifest declares: provider, configure screen, layout. */
	List<String[]> declaredWidgets() throws Exception {
		PackageManager pm = app.getPackageManager();
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
		List<String[]> widgets = new ArrayList<>();
		// Every receiver in this package that handles APPWIDGET_UPDATE counts as a widget;
		// GET_META_DATA is needed for loadXmlMetaData to find the provider XML.
		for (ResolveInfo receiver : pm.queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
			XmlResourceParser info = receiver.activityInfo.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
			// Skips the document start so the parser stands on the root element.
			while (info.next() != XmlResourceParser.START_TAG) {
			}
			assertEquals("appwidget-provider", info.getName());
			int layout = info.getAttributeResourceValue(ANDROID, "initialLayout", 0);
			// Each entry is the provider class, the configure activity, the layout name and the
			// layout id, with the id kept as a string to fit the array.
			widgets.add(new String[] { receiver.activityInfo.name, info.getAttributeValue(ANDROID, "configure"),
					app.getResources().getResourceEntryName(layout), String.valueOf(layout) });
		}
		return widgets;
	}

	Activity configure(String[] widget, Integer id) throws Exception {
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(app.getPackageName());
		// The activity is named explicitly, and the resolveActivity check then shows that the
		// manifest declares it.
		intent.setClassName(app, widget[1]);
		if (id != null)
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		assertEquals(widget[1], app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(Class.forName(widget[1]).asSubclass(Activity.class), intent).setup().get();
	}

	int addWidget(String[] widget) throws Exception {
		// Creates a widget with the layout id from the provider XML and returns the id the host
		// gave it.
		return host.createWidget(Class.forName(widget[0]).asSubclass(AppWidgetProvider.class), Integer.parseInt(widget[3]));
	}

	@Test
	public void eachOfTheFiveSizesSavesItsNoteAndShowsIt() throws Exception {
		List<String[]> widgets = declaredWidgets();
		String[] sizes = { "11", "21", "22", "31", "41" };
		assertEquals(sizes.length, widgets.size());
		noteDAO dao = new noteDAO(app);
		for (int i = 0; i < widgets.size(); i++) {
			String[] widget = widgets.get(i);
			// The provider name's last two characters give the size, which must also end the
			// configure class and layout names.
			String size = widget[0].substring(widget[0].length() - 2);
			assertEquals(sizes[i], size);
			assertEquals("com.cynora.azinbow.WidgetActivity" + size, widget[1]);
			assertEquals("appwidget" + size, widget[2]);
			int id = addWidget(widget);
			Activity screen = configure(widget, id);
			((EditText) screen.findViewById(R.id.widget_detail_input)).setText("widget " + size);
			((CheckBox) screen.findViewById(R.id.widget_clock_check)).setChecked(i % 2 == 0);
			screen.findViewById(R.id.widget_submit_button).performClick();

			assertEquals(i % 2 == 0 ? "带有闹钟的便签已贴到桌面~" : "便签已贴到桌面~", ShadowToast.getTextOfLatestToast());
			// No list activity runs here, so there is no settings row and the i-th widget's note
			// is row i + 1.
			note saved = dao.find(i + 1);
			assertEquals("widget " + size, saved.getDetail());
			// Like the record screen, the widget screen defaults to tomorrow at 08:00, 480
			// minutes.
			assertEquals(ViewActivityTest.today() + 1, saved.getDate());
			assertEquals(480, saved.getTime());
			assertEquals(i % 2 == 0 ? 1 : 0, saved.getClock());
			assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
			assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
			TextView shown = (TextView) host.getViewFor(id);
			assertEquals("widget " + size, shown.getText().toString());
			// Clicking the shown text must open the note list.
			shown.performClick();
			ViewActivityTest.idle();
			assertEquals(ViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void cancelOrAMissingWidgetIdEndsTheScreenWithNoWidget() throws Exception {
		noteDAO dao = new noteDAO(app);
		for (String[] widget : declaredWidgets()) {
			int id = addWidget(widget);
			Activity screen = configure(widget, id);
			((EditText) screen.findViewById(R.id.widget_detail_input)).setText("dropped");
			screen.findViewById(R.id.widget_cancel_button).performClick();
			assertTrue(screen.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
			// After cancel, the widget still shows its empty initial layout.
			assertEquals("", ((TextView) host.getViewFor(id)).getText().toString());

			// Without EXTRA_APPWIDGET_ID, the screen finishes at once with RESULT_CANCELED.
			screen = configure(widget, null);
			assertTrue(screen.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		}
		// No row 1 after all the cancels shows that none of them stored a note.
		assertNull(dao.find(1));
	}
}
