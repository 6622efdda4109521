/*
 * Runs when a scheduled alarm broadcast arrives and reads the settings row through noteDAO on
 * every call, so a change of reminder way also applies to alarms that were set earlier.
 */
package com.cynora.azinbow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;

/**
 * Goes off at a note's due time and reminds the user in the way kept in the settings record
 * (id 1): clock 0 rings the alarm sound, any other value vibrates.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		noteDAO noteDAO = new noteDAO(context);
		note note1 = noteDAO.find(1);
		if(note1.getClock() == 0)
			MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)).start();
		else
			((Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(3000);
	}
}
