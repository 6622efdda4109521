/*
 * Configuration screen for a home-screen widget. It reads the widget id from the launching intent
 * and lets the user type a note and pick a date and time. On submit it stores the note through
 * noteDAO, can schedule a wake-up alarm broadcast to AlarmReceiver for the chosen moment, shows
 * the text in the widget and returns the widget id as the result. td and tt hold the chosen date
 * and time, and the picker listeners keep date_to_save and time_to_save in step with them. Submit
 * saves the encoded values, while the alarm reads the td and tt fields directly.
 */
package com.cynora.azinbow;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RemoteViews;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

public class WidgetActivity41 extends Activity {
	
	/**
	 * Stays 0 when the intent has no extras; INVALID_APPWIDGET_ID comes only from the default
	 * passed to getInt.
	 */
	int mAppWidgetId;

	private Calendar cal = Calendar.getInstance(); // 获取当前时间，以作默认值
	/**
	 * Calendar months start at 0 and TDate here holds 1-based months, hence the +1; the day is
	 * today's day number plus one, so on the 10th it starts at 11.
	 */
	TDate td = new TDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
			cal.get(Calendar.DAY_OF_MONTH) + 1);
	TTime tt = new TTime(8, 0);
	
	/**
	 * Encoded once from the defaults, so a submit without opening either picker still saves that
	 * date and 8:00.
	 */
	int date_to_save = td.toInt();
	int time_to_save = tt.toInt();
	String detail_to_save = null;
	EditText detail_input;
	Button setdate;
	Button settime;
	ImageButton submit;
	ImageButton cancel;
	CheckBox clock;
			
	/*** 设置日期选择控件要用到的东西 ***/
	// 日期选定监听器
	private OnDateSetListener listener1 = new OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			td.year = year;
			// The picker reports zero-based months, so March arrives as 2 and is stored as 3.
			td.month = monthOfYear + 1;
			td.day = dayOfMonth;
			date_to_save = td.toInt();
		}
		
	};
	/*** 设置日期选择控件要用到的东西 ！！！***/

	/*** 设置时间选择控件要用到的东西 ***/
	private OnTimeSetListener listener2 = new OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Setting tt as well as time_to_save keeps the alarm time and the saved time the same.
			tt.hour = hourOfDay;
			tt.minute = minute;
			time_to_save = tt.toInt();
		}
	};

	private TimePickerDialog tpd = null;
	/*** 设置时间选择控件要用到的东西 ！！！***/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		System.out.println(mAppWidgetId);
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
		
		cancel = (ImageButton) findViewById(R.id.widget_cancel_button);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
		
		detail_input = (EditText) findViewById(R.id.widget_detail_input);

		setdate = (Button) findViewById(R.id.widget_date_input);
		setdate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is built on each click and seeded from td, with the month turned
				// back to zero-based, so it reopens on the last chosen date.
				new DatePickerDialog(WidgetActivity41.this, listener1, td.year,
						td.month - 1, td.day).show();
			}

		});

		settime = (Button) findViewById(R.id.widget_time_input);
		settime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is built only once, so its starting hour and minute come from tt at
				// the first click, and later clicks show the same dialog again.
				if (tpd == null) {
					tpd = new TimePickerDialog(WidgetActivity41.this,
							listener2, tt.hour, tt.minute, true);
				}
				tpd.show();
			}
		});
		
		submit = (ImageButton) findViewById(R.id.widget_submit_button);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				detail_to_save = detail_input.getText().toString();
				noteDAO noteDAO = new noteDAO(getApplicationContext());

				note note = new note(0, detail_to_save, date_to_save,
						time_to_save, 0, 0);
				clock = (CheckBox) findViewById(R.id.widget_clock_check);
				if (clock.isChecked()) {
					// Set before add so the stored row records the alarm flag.
					note.setClock(1);
				}
				// The returned row id is used below as the alarm's request code.
				int id = noteDAO.add(note);
				System.out.println("clock: " + note.getClock());
				if (clock.isChecked()) {
					// 测试闹铃的设置
					Calendar cal = Calendar.getInstance();
					// Only year to minute are set; seconds and milliseconds keep the values from
					// getInstance.
					cal.set(td.year, td.month - 1, td.day, tt.hour, tt.minute);

					// 设置 Intent 为 广播 以设置 AlarmReceiver
					Intent intent = new Intent(WidgetActivity41.this,
							AlarmReceiver.class);
					// 用来区分不同的闹钟
					PendingIntent sender = PendingIntent.getBroadcast(
							WidgetActivity41.this,
							id, intent, 0);
					// The note's id is the request code, so each note's alarm stays its own.
					AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
					am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
							sender);
					System.out.println("便签+闹钟");
					Toast.makeText(WidgetActivity41.this,
							"带有闹钟的便签已贴到桌面~", Toast.LENGTH_LONG).show();
				} else {
					System.out.println("便签");
					Toast.makeText(WidgetActivity41.this, "便签已贴到桌面~",
							Toast.LENGTH_LONG).show();
				}
				// The text is read from the input again, so it matches detail_to_save; tapping it
				// opens ViewActivity.
				RemoteViews rv = new RemoteViews(getPackageName(),R.layout.appwidget41);
				rv.setTextViewText(R.id.widget_tv,detail_input.getText().toString());
				Intent intent = new Intent(WidgetActivity41.this,ViewActivity.class);
				PendingIntent pi = PendingIntent.getActivity(WidgetActivity41.this, 0, intent, 0);
				rv.setOnClickPendingIntent(R.id.widget_tv, pi);
				
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WidgetActivity41.this);
				appWidgetManager.updateAppWidget(mAppWidgetId, rv);
				// Returning the widget id with RESULT_OK tells the widget host that configuration
				// succeeded, and finish then closes the screen.
				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				setResult(RESULT_OK, resultValue);
				finish();
			}

		});
	}

}
