/*
 * Configuration screen for a home-screen widget, opened with the widget id in its intent extras;
 * it finishes at once when no valid id arrives. The user enters text, a date that defaults to
 * tomorrow and a time that defaults to 8:00, and can tick an alarm. Submitting stores the note and
 * sets an alarm under the new note's id when ticked. It then puts the text on the widget, with a
 * tap that opens ViewActivity, and returns RESULT_OK with the widget id.
 */
package com.cynora.azinbow;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RemoteViews;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

public class WidgetActivity11 extends Activity {
	
	ImageButton submit ; //提交
	ImageButton cancel ; //取消
	EditText detail_input; //输入的文字阐述
	Button setdate; //设置日期
	Button settime;
	CheckBox clock;
    int mAppWidgetId;
	

	/**
	 * Field initializers run in textual order, so cal must stay above td, and td above
	 * date_to_save, or they would read uninitialized fields.
	 */
	private Calendar cal = Calendar.getInstance();
	/**
	 * Default date is the day after today's day of month.
	 */
	TDate td = new TDate(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH)+1);
	TTime tt = new TTime(8,0);
	/**
	 * The saved values are kept in step with td and tt by the two picker listeners.
	 */
	int date_to_save = td.toInt();
	int time_to_save = tt.toInt();
	String detail_to_save = null;

    private DatePickerDialog.OnDateSetListener listener1 = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			td.year = year;
			// DatePicker months are zero-based, so they are shifted up here and back down when the
			// dialog opens.
			td.month = monthOfYear+1;
			td.day = dayOfMonth;
			date_to_save = td.toInt();
		}
	};
   private TimePickerDialog.OnTimeSetListener listener2 = new TimePickerDialog.OnTimeSetListener(){

		public void onTimeSet(TimePicker arg0, int hourOfDay, int minute) {
			tt.hour = hourOfDay;
			tt.minute = minute;
			time_to_save = tt.toInt();
			}
	};
	/**
	 * Built once on the first click and reused, so the dialog reopens with its last chosen time.
	 */
	private TimePickerDialog tpd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget);			
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // Without extras the field stays 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID, so
        // that case finishes too.
        System.out.println(mAppWidgetId);
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // finish() only schedules the close, so the rest of onCreate still runs.
            finish();
        }
		
		cancel = (ImageButton)findViewById(R.id.widget_cancel_button);
		//取消便签
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		//输入内容阐述
		detail_input = (EditText)findViewById(R.id.widget_detail_input);
		
		//调用日历设置
		setdate = (Button)findViewById(R.id.widget_date_input);
		setdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new DatePickerDialog(WidgetActivity11.this,listener1,td.year,td.month-1,td.day).show();
			}
		});
		
		//点击文字，弹出时间设置框
		settime = (Button)findViewById(R.id.widget_time_input);
		settime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(tpd == null){
				tpd = new TimePickerDialog(WidgetActivity11.this, listener2, tt.hour, tt.minute, true);
				} 
				tpd.show();
			}
		});
		
		//确认记录
		submit = (ImageButton)findViewById(R.id.widget_submit_button);
		submit.setOnClickListener(new View.OnClickListener() {
			
			//提交保存，并更新桌面小部件
			@Override
			public void onClick(View arg) {
				detail_to_save = detail_input.getText().toString();
				noteDAO noteDAO = new noteDAO(getApplicationContext());
				note note = new note(0,detail_to_save,date_to_save,time_to_save,0,0);
				clock = (CheckBox)findViewById(R.id.widget_clock_check);	
				if(clock.isChecked()) 
					note.setClock(1);
			    // The id returned by add becomes the alarm's request code, the same one
			    // ViewActivity uses to cancel or reset this note's alarm.
			    int id = noteDAO.add(note);
				System.out.println("clock: "+note.getClock());
				if(clock.isChecked()) {
					Calendar cal = Calendar.getInstance();
					// Calendar months are zero-based, hence month-1.
					cal.set(td.year,td.month-1,td.day,tt.hour,tt.minute);
					Intent intent=new Intent(WidgetActivity11.this,AlarmReceiver.class);
					PendingIntent pendingIntent = PendingIntent.getBroadcast(WidgetActivity11.this, id, intent, 0); 
					AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
					alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),pendingIntent);
					System.out.println("便签+闹钟");
					Toast.makeText(WidgetActivity11.this,"带有闹钟的便签已贴到桌面~",Toast.LENGTH_LONG).show();
				}
				else{
					System.out.println("便签");
					Toast.makeText(WidgetActivity11.this,"便签已贴到桌面~",Toast.LENGTH_LONG).show();
				}
				
				
				
		        // The widget shows the note text, and tapping it opens the notes list through a
		        // PendingIntent with request code 0.
		        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.appwidget11);  

		        rv.setTextViewText(R.id.widget_tv, detail_input.getText().toString());  
		
		        Intent intent = new Intent(WidgetActivity11.this,ViewActivity.class);
		        PendingIntent pendingIntent = PendingIntent.getActivity(WidgetActivity11.this, 0, intent, 0);
		        rv.setOnClickPendingIntent(R.id.widget_tv, pendingIntent);
				
		        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WidgetActivity11.this);
		        appWidgetManager.updateAppWidget(mAppWidgetId, rv);
		        
				Intent resultValue = new Intent();  
		        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);  
		        // Returns the widget id with RESULT_OK, which the widget host needs before it
		        // keeps the new widget.
		        setResult(RESULT_OK, resultValue);  
		          
		        finish();  
			}
		});
	}
}
