/*
 * Drives a real alarm under Robolectric. A note with the alarm box ticked is saved through the
 * record screen, and the PendingIntent it scheduled is fired by hand while the test watches the
 * sound player and the vibrator. The settings screen then flips the reminder way, and the same
 * alarm is fired again.
 */
package com.cynora.azinbow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	@Test
	public void anAlarmRingsOrVibratesAsTheSettingsSay() throws Exception {
		ViewActivity list = Robolectric.buildActivity(ViewActivity.class).setup().get();
		RecordActivity record = RecordActivityTest.openFromList(list);
		((CheckBox) record.findViewById(R.id.record_clock_check)).setChecked(true);
		record.findViewById(R.id.record_submit_button).performClick();
		// Keeping the PendingIntent that the submit left with AlarmManager lets the test send the
		// same broadcast twice.
		PendingIntent alarm = shadowOf(list.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation;
		Vibrator vibrator = (Vibrator) list.getSystemService(Context.VIBRATOR_SERVICE);

		// Robolectric's MediaPlayer needs media info registered for the alarm sound's data source
		// before create can prepare it: 1000 ms of duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(list, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Records every player that MediaPlayer.create makes, so the final count of 1 shows that
		// the vibrating run made no player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		alarm.send();
		// Runs the main looper so the broadcast reaches AlarmReceiver before the checks.
		ViewActivityTest.idle();
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		assertFalse(shadowOf(vibrator).isVibrating());

		SettingsActivity settings = SettingsActivityTest.openFromList(list);
		// One click on the way button switches from ring to vibrate, as the ring and shock images
		// in SettingsActivityTest show.
		settings.findViewById(R.id.settings_way).performClick();
		settings.findViewById(R.id.settings_submit_button).performClick();
		alarm.send();
		ViewActivityTest.idle();
		assertTrue(shadowOf(vibrator).isVibrating());
		// Vibrating also needs the VIBRATE permission requested in the manifest.
		assertTrue(Arrays.asList(list.getPackageManager().getPackageInfo(list.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.VIBRATE));
		assertEquals(1, players.size());
	}
}
