/*
 * Tests the main note list: the settings row created at launch, the order and colour of rows, the
 * done toggle, the long-press menu, and the alarms that menu sets and clears. Its static helpers
 * are shared with the other test classes. today gives the stored day count of the current date,
 * idle drains the main looper so posted callbacks run, and row, text and longPress reach list rows
 * through the activity's adapter and ListView.
 */
package com.cynora.azinbow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewActivityTest {

	/**
	 * Calendar months start at 0 and TDate months at 1, hence the + 1; the result compares
	 * directly with stored dates.
	 */
	static int today() {
		Calendar cal = Calendar.getInstance();
		return new TDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)).toInt();
	}

	/**
	 * Runs everything queued on the main looper, such as dialog button callbacks and broadcasts,
	 * so their effects are visible to the next check.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Asks the adapter for a fresh row view with the ListView as parent, so the result does not
	 * depend on what the ListView has laid out.
	 */
	static View row(ViewActivity list, int position) {
		return list.mAdapter.getView(position, null, list.findViewById(R.id.view_listview));
	}

	static TextView text(ViewActivity list, int position) {
		return row(list, position).findViewById(R.id.view_item_detail);
	}

	/** Long-presses a row and returns the context menu the list shows. */
	static AlertDialog longPress(ViewActivity list, int position) {
		// getChildAt counts visible children, which matches the adapter position only while the
		// list sits at its top, as these short lists do. Idling before and after lets pending
		// layout and the long-press work run before the dialog is read.
		idle();
		((ListView) list.findViewById(R.id.view_listview)).getChildAt(position).showContextMenu();
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void launcherStartStoresTheSettingsRowOnce() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(ViewActivity.class.getName(), launch.getComponent().getClassName());
		ViewActivity list = Robolectric.buildActivity(ViewActivity.class, launch).setup().get();
		// A second launch must not add another settings row, so row 2 stays empty below.
		Robolectric.buildActivity(ViewActivity.class, launch).setup();

		note settings = new noteDAO(app).find(1);
		// State -1 keeps the settings row out of the list, whose count is 0, and the size starts
		// at 1.
		assertEquals(-1, settings.getState());
		assertEquals(1, settings.getDate());
		assertNull(new noteDAO(app).find(2));
		assertEquals(0, list.mAdapter.getCount());
	}

	@Test
	public void listSortsByDateThenTimeAndColoursByDaysLeft() {
		ViewActivity list = Robolectric.buildActivity(ViewActivity.class).setup().get();
		noteDAO dao = new noteDAO(list);
		int today = today();
		// Notes go in out of order, along with a done note and one in the past, so the list must
		// sort and filter rather than keep insertion order.
		dao.add(new note(0, "ten", today + 10, 0, 0, 0));
		dao.add(new note(0, "nine", today + 9, 0, 0, 0));
		// This note has the same date as the next one, but 600 minutes against 480, so time breaks
		// the tie.
		dao.add(new note(0, "four late", today + 4, 600, 0, 1));
		dao.add(new note(0, "four early", today + 4, 480, 0, 0));
		dao.add(new note(0, "one", today + 1, 0, 0, 0));
		dao.add(new note(0, "past", today - 1, 0, 0, 0));
		dao.add(new note(0, "finished", today, 0, 1, 0));
		list.mAdapter.notifyDataSetChanged();

		String[] order = { "past", "one", "four early", "four late", "nine", "ten" };
		// Expected colours by days left: the past note is dark grey, 1 day is red, 4 days orange,
		// 9 days blue and 10 days green.
		int[] colours = { Color.DKGRAY, R.color.view_item_red, R.color.view_item_orange,
				R.color.view_item_orange, R.color.view_item_blue, R.color.view_item_green };
		for (int i = 0; i < order.length; i++) {
			TextView text = text(list, i);
			assertEquals(order[i], text.getText().toString());
			// DKGRAY is already a colour value, while the others are resource ids to resolve.
			int colour = i == 0 ? Color.DKGRAY : list.getColor(colours[i]);
			assertEquals(order[i], colour, text.getCurrentTextColor());
			assertEquals(25f, text.getTextSize(), 0.01);
		}
		ImageView icon = row(list, 3).findViewById(R.id.view_item_image);
		// Only the note with clock 1 shows the clock icon; the others get R.drawable.touming.
		assertEquals(R.drawable.clock, shadowOf(icon.getDrawable()).getCreatedFromResId());
		icon = row(list, 2).findViewById(R.id.view_item_image);
		assertEquals(R.drawable.touming, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// The done button switches the list to finished notes, which use dark brown.
		list.findViewById(R.id.view_imagebt_done).performClick();
		assertEquals(1, list.mAdapter.getCount());
		assertEquals("finished", text(list, 0).getText().toString());
		assertEquals(list.getColor(R.color.dark_brown), text(list, 0).getCurrentTextColor());
	}

	@Test
	public void contextMenuActsOnTheLongPressedNote() {
		ViewActivity list = Robolectric.buildActivity(ViewActivity.class).setup().get();
		noteDAO dao = new noteDAO(list);
		// A fixed date lets the scheduled alarm's year, month, day, hour and minute be checked
		// exactly.
		int date = new TDate(2031, 3, 7).toInt();
		dao.add(new note(0, "call", date, 9 * 60 + 5, 0, 0));
		list.mAdapter.notifyDataSetChanged();
		AlarmManager alarms = list.getSystemService(AlarmManager.class);

		AlertDialog menu = longPress(list, 0);
		// The menu title shows the due date and time, with hour and minute padded to two digits.
		assertEquals("截止时间：2031 - 03 - 07 09 : 05", shadowOf(menu).getTitle().toString());
		// An ongoing note's menu has four items: 0 deletes, 1 turns the alarm on or off, 2 marks
		// the note done, and 3 edits it.
		assertEquals(4, menu.getListView().getAdapter().getCount());
		shadowOf(menu).clickOnItem(1);
		assertEquals(1, dao.find(2).getClock());
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis(shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
		assertEquals(2031, due.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, due.get(Calendar.MONTH));
		assertEquals(7, due.get(Calendar.DAY_OF_MONTH));
		assertEquals(9, due.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, due.get(Calendar.MINUTE));

		// Item 1 toggles, so a second click clears the flag and cancels the alarm.
		shadowOf(longPress(list, 0)).clickOnItem(1);
		assertEquals(0, dao.find(2).getClock());
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

		shadowOf(longPress(list, 0)).clickOnItem(3);
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(2, edit.getIntExtra("ID", 0));

		// The alarm is set again first, so marking the note done has to cancel it.
		shadowOf(longPress(list, 0)).clickOnItem(1);
		shadowOf(longPress(list, 0)).clickOnItem(2);
		assertEquals(1, dao.find(2).getState());
		assertEquals(0, dao.find(2).getClock());
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(0, list.mAdapter.getCount());

		list.findViewById(R.id.view_imagebt_done).performClick();
		menu = longPress(list, 0);
		// A finished note's menu holds only delete.
		assertEquals(1, menu.getListView().getAdapter().getCount());
		shadowOf(menu).clickOnItem(0);
		assertNull(dao.find(2));
		assertEquals(0, list.mAdapter.getCount());
	}

	@Test
	public void eachNoteKeepsItsOwnAlarmUntilItIsDeleted() {
		ViewActivity list = Robolectric.buildActivity(ViewActivity.class).setup().get();
		noteDAO dao = new noteDAO(list);
		int date = new TDate(2031, 3, 7).toInt();
		// Both notes give the same sum of date and time.
		dao.add(new note(0, "first", date, 600, 0, 0));
		dao.add(new note(0, "second", date + 1, 599, 0, 0));
		list.mAdapter.notifyDataSetChanged();
		ShadowAlarmManager alarms = shadowOf(list.getSystemService(AlarmManager.class));
		shadowOf(longPress(list, 0)).clickOnItem(1);
		shadowOf(longPress(list, 1)).clickOnItem(1);
		// Two alarms show that the second note's alarm did not replace the first.
		assertEquals(2, alarms.getScheduledAlarms().size());

		// Deleting the first note cancels only its own alarm; the one left is the second note's,
		// due on the 8th at 09:59.
		shadowOf(longPress(list, 0)).clickOnItem(0);
		assertNull(dao.find(2));
		assertEquals(1, alarms.getScheduledAlarms().size());
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
		assertEquals(8, due.get(Calendar.DAY_OF_MONTH));
		assertEquals(9, due.get(Calendar.HOUR_OF_DAY));
		assertEquals(59, due.get(Calendar.MINUTE));
	}
}
