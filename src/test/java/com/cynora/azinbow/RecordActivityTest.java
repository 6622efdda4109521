/*
 * Tests the add screen opened from the list: the picker defaults of tomorrow and 08:00, what a
 * submit stores, whether it schedules an alarm, and that cancel stores nothing. Each test builds a
 * fresh list activity, so the database holds only the settings row and the new note lands as id 2.
 * AlarmReceiverTest also uses openFromList to reach the screen the way a user does.
 */
package com.cynora.azinbow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

	/**
	 * Clicks the list's add button and builds the activity from the intent the list started, so
	 * the screen gets exactly the extras the list puts in. The assert fails if the button opens
	 * any other activity.
	 */
	static RecordActivity openFromList(ViewActivity list) {
		list.findViewById(R.id.view_add_button).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals(RecordActivity.class.getName(), add.getComponent().getClassName());
		return Robolectric.buildActivity(RecordActivity.class, add).setup().get();
	}

	@Test
	public void addsANoteDueTomorrowAtEightWithAnAlarm() {
		ViewActivity list = Robolectric.buildActivity(ViewActivity.class).setup().get();
		RecordActivity record = openFromList(list);

		record.findViewById(R.id.record_date_input).performClick();
		DatePicker date = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
		// Tomorrow comes from Calendar so that month and year ends roll over; for example, 31
		// December gives 1 January of the next year.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(tomorrow.get(Calendar.YEAR), date.getYear());
		assertEquals(tomorrow.get(Calendar.MONTH), date.getMonth());
		assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), date.getDayOfMonth());
		record.findViewById(R.id.record_time_input).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The shadow reports the time the dialog was opened with, before updateTime changes it.
		assertEquals(8, ((ShadowTimePickerDialog) shadowOf(time)).getHourOfDay());
		assertEquals(0, ((ShadowTimePickerDialog) shadowOf(time)).getMinute());
		time.updateTime(9, 30);
		// The positive button's callback is posted, and idle runs it so the new time reaches the
		// screen before submit.
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ViewActivityTest.idle();

		((EditText) record.findViewById(R.id.record_detail_input)).setText("buy milk");
		((CheckBox) record.findViewById(R.id.record_clock_check)).setChecked(true);
		record.findViewById(R.id.record_submit_button).performClick();

		assertEquals("带有闹钟的便签已贴~", ShadowToast.getTextOfLatestToast());
		assertTrue(record.isFinishing());
		note saved = new noteDAO(record).find(2);
		assertEquals("buy milk", saved.getDetail());
		// Dates are day counts, so tomorrow is today's count plus 1.
		assertEquals(ViewActivityTest.today() + 1, saved.getDate());
		assertEquals(9 * 60 + 30, saved.getTime());
		assertEquals(1, saved.getClock());
		// The list already shows the new note once the record screen has submitted.
		assertEquals(1, list.mAdapter.getCount());
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis(shadowOf(record.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().triggerAtTime);
		assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), due.get(Calendar.DAY_OF_MONTH));
		assertEquals(9, due.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, due.get(Calendar.MINUTE));
	}

	@Test
	public void aPickedDateIsSavedAndNoAlarmWithoutTheBox() {
		ViewActivity list = Robolectric.buildActivity(ViewActivity.class).setup().get();
		RecordActivity record = openFromList(list);
		record.findViewById(R.id.record_date_input).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months start at 0, so FEBRUARY is 1, while TDate below takes 2.
		date.updateDate(2030, Calendar.FEBRUARY, 28);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ViewActivityTest.idle();
		((EditText) record.findViewById(R.id.record_detail_input)).setText("tax");
		record.findViewById(R.id.record_submit_button).performClick();

		assertEquals("便签已贴~", ShadowToast.getTextOfLatestToast());
		note saved = new noteDAO(record).find(2);
		assertEquals(new TDate(2030, 2, 28).toInt(), saved.getDate());
		// With no time picked, the stored time is the 08:00 default, 480 minutes.
		assertEquals(8 * 60, saved.getTime());
		assertEquals(0, saved.getClock());
		// Without the box ticked, no alarm is scheduled at all.
		assertNull(shadowOf(record.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
	}

	@Test
	public void cancelSavesNothing() {
		ViewActivity list = Robolectric.buildActivity(ViewActivity.class).setup().get();
		RecordActivity record = openFromList(list);
		((EditText) record.findViewById(R.id.record_detail_input)).setText("dropped");
		record.findViewById(R.id.record_cancel_button).performClick();
		assertTrue(record.isFinishing());
		// find returns null for a missing id, so null shows that no row 2 was written.
		assertNull(new noteDAO(record).find(2));
	}
}
