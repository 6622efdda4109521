/*
 * Checks the edit screen against a stored note. It loads the note named by the ID extra, lets the
 * date be changed through the picker, and on submit rewrites the row and reschedules its alarm for
 * the new date at the time it already had.
 */
package com.cynora.azinbow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

	@Test
	public void editsTheNoteNamedByItsId() {
		ViewActivity list = Robolectric.buildActivity(ViewActivity.class).setup().get();
		noteDAO dao = new noteDAO(list);
		// Time 545 is 9 * 60 + 5, so the alarm checks below expect 09:05.
		dao.add(new note(0, "old text", new TDate(2031, 3, 7).toInt(), 545, 0, 0));
		list.mAdapter.notifyDataSetChanged();
		// Item 1 of the long-press menu turns the alarm on, so the note reaches the edit screen
		// with clock 1 and an alarm already scheduled.
		shadowOf(ViewActivityTest.longPress(list, 0)).clickOnItem(1);
		// 2 is the row id of the first note after the settings row.
		Intent intent = new Intent(list, EditActivity.class).putExtra("ID", 2);
		EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();

		EditText detail = edit.findViewById(R.id.edit_detail_input);
		assertEquals("old text", detail.getText().toString());
		detail.setText("new text");
		edit.findViewById(R.id.edit_date_input).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker opens on the stored day, 7 March.
		assertEquals(7, date.getDatePicker().getDayOfMonth());
		date.updateDate(2031, Calendar.APRIL, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ViewActivityTest.idle();
		edit.findViewById(R.id.edit_submit_button).performClick();

		assertEquals("便签已编辑~", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		note saved = dao.find(2);
		assertEquals("new text", saved.getDetail());
		assertEquals(new TDate(2031, 4, 1).toInt(), saved.getDate());
		assertEquals(545, saved.getTime());
		assertEquals(1, saved.getClock());
		ShadowAlarmManager alarms = shadowOf(edit.getSystemService(AlarmManager.class));
		// A single alarm shows that the edit replaced the alarm set from the menu instead of
		// adding a second one.
		assertEquals(1, alarms.getScheduledAlarms().size());
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
		assertEquals(Calendar.APRIL, due.get(Calendar.MONTH));
		assertEquals(1, due.get(Calendar.DAY_OF_MONTH));
		assertEquals(9, due.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, due.get(Calendar.MINUTE));
	}
}
