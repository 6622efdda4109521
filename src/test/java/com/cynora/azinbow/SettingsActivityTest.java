/*
 * Tests the settings screen, which edits row 1. It has three size buttons and a way button whose
 * images show the current choice, a submit that writes the choice back and a cancel that drops it.
 * The list's rows are measured afterwards to see the size take effect.
 */
package com.cynora.azinbow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	static SettingsActivity openFromList(ViewActivity list) {
		list.findViewById(R.id.view_settings_button).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
	}

	/**
	 * Returns the drawable resource an image button was last given, which is how the screen marks
	 * the chosen size and way.
	 */
	static int image(SettingsActivity settings, int id) {
		return shadowOf(((ImageButton) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void submitSavesSizeAndWayAndCancelDropsThem() {
		ViewActivity list = Robolectric.buildActivity(ViewActivity.class).setup().get();
		noteDAO dao = new noteDAO(list);
		dao.add(new note(0, "note", ViewActivityTest.today(), 0, 0, 0));
		SettingsActivity settings = openFromList(list);
		// A fresh start holds the middle size and clock 0, ring.
		assertEquals(R.drawable.settings_mid_press, image(settings, R.id.settings_mid_bt));
		assertEquals(R.drawable.ring, image(settings, R.id.settings_way));

		settings.findViewById(R.id.settings_big_bt).performClick();
		settings.findViewById(R.id.settings_way).performClick();
		assertEquals(R.drawable.settings_mid_normal, image(settings, R.id.settings_mid_bt));
		assertEquals(R.drawable.shock, image(settings, R.id.settings_way));
		settings.findViewById(R.id.settings_submit_button).performClick();
		assertTrue(settings.isFinishing());
		// Big is stored as 2 in the date field and vibrate as 1 in clock.
		assertEquals(2, dao.find(1).getDate());
		assertEquals(1, dao.find(1).getClock());
		// Size 2 draws list text at 30, against 25 for the middle size.
		assertEquals(30f, ViewActivityTest.text(list, 0).getTextSize(), 0.01);

		settings = openFromList(list);
		assertEquals(R.drawable.settings_big_press, image(settings, R.id.settings_big_bt));
		assertEquals(R.drawable.shock, image(settings, R.id.settings_way));
		settings.findViewById(R.id.settings_small_bt).performClick();
		settings.findViewById(R.id.settings_way).performClick();
		// Cancel after changing both choices keeps the values of the earlier submit.
		settings.findViewById(R.id.settings_cancel_button).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(2, dao.find(1).getDate());
		assertEquals(1, dao.find(1).getClock());

		settings = openFromList(list);
		settings.findViewById(R.id.settings_small_bt).performClick();
		settings.findViewById(R.id.settings_submit_button).performClick();
		// Small draws list text at 20.
		assertEquals(20f, ViewActivityTest.text(list, 0).getTextSize(), 0.01);
	}
}
