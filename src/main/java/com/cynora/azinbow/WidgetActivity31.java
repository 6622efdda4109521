/*
 * Collects a note's text, date, time and clock choice, saves the note with noteDAO and shows the
 * text on an app widget. Picker callbacks update td and tt together with date_to_save and
 * time_to_save; the ints go into the note and td and tt give the alarm time. Submit adds the note,
 * sets an alarm only if the clock box is ticked, draws the widget with the appwidget31 layout, and
 * returns RESULT_OK with the widget id before finishing.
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

public class WidgetActivity31 extends Activity {
	ImageButton cancel;
	EditText detail_input;
	Button setdate;
	Button settime;
	CheckBox clock;
	ImageButton submit;
	
	/**
	 * Set from the launching intent's extras; without extras it remains 0, equal to
	 * AppWidgetManager.INVALID_APPWIDGET_ID, so the activity is closed below.
	 */
	int mAppWidgetId;
	
	private Calendar cal = Calendar.getInstance(); // 这里获取的是当前系统时间
    /**
     * The month here is 1-based, so one is subtracted before passing it to DatePickerDialog or
     * Calendar; the default day is today's day-of-month plus one, e.g. 14 March yields year, 3,
     * 15, with 08:00 as the default time.
     */
    TDate td = new TDate(cal.get(Calendar.YEAR), (cal.get(Calendar.MONTH) + 1),
    		cal.get(Calendar.DAY_OF_MONTH) + 1);
    TTime tt = new TTime(8, 0);
	
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
		    mAppWidgetId = extras.getInt(
		            AppWidgetManager.EXTRA_APPWIDGET_ID, 
		            AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		System.out.println(mAppWidgetId);
		// finish() does not end onCreate, so the listeners that follow are still set before the
		// activity closes.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
		    finish();
		}
		
	     // 退出，retrun
 	    cancel = (ImageButton) findViewById(R.id.widget_cancel_button);
	    cancel.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
	    });
		
	    // 设置便签的文本详情
	    detail_input=(EditText)findViewById(R.id.widget_detail_input);

	    // 设置定时功能
	    setdate=(Button)findViewById(R.id.widget_date_input); 
	    setdate.setOnClickListener(new View.OnClickListener()  
	    {  
	    	@Override  
	        public void onClick(View v)  
	        {  
	            // Each click builds a new dialog from td, so it starts on the most recently picked
	            // date.
	            new DatePickerDialog(WidgetActivity31.this, listener1, td.year, td.month - 1, td.day).show();  
	        }  
	    });
	    settime=(Button)findViewById(R.id.widget_time_input); 
	    settime.setOnClickListener(new View.OnClickListener()  
	    {  
	    	@Override  
	        public void onClick(View v)  
	        {  
	    		// Created on the first click only, from tt; later clicks reuse it and do not read
	    		// tt again.
	    		if(tpd == null)
	    			tpd = new TimePickerDialog(WidgetActivity31.this, listener2, tt.hour, tt.minute, true);  
	    		tpd.show();
	        }  
	    });
	    
	    // 提交按钮
	    submit=(ImageButton)findViewById(R.id.widget_submit_button);
	    submit.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {	
            	detail_to_save = detail_input.getText().toString();
            	noteDAO dao=new noteDAO(getApplicationContext());	
            	note newNote=new note(0, detail_to_save, 
            			date_to_save, time_to_save, 0, 0);
            	clock = (CheckBox) findViewById(R.id.widget_clock_check);
            	if ( clock.isChecked() ){
            		newNote.setClock(1);
            	}
            	// Adding the note comes first because the id it returns serves as the alarm's
            	// request code.
            	int id = dao.add(newNote);
            	System.out.println( "clock: "+newNote.getClock() );

		        if ( clock.isChecked() ){
		            Calendar cal = Calendar.getInstance();
		            // The alarm uses td and tt, not the saved ints; set() does not touch seconds
		            // or milliseconds, which stay at the current clock's values.
		            cal.set( td.year, td.month-1, td.day, tt.hour, tt.minute);
	                Intent intent = new Intent(WidgetActivity31.this, AlarmReceiver.class);
	                // The request code is the note's id: alarms set for one note share one
	                // PendingIntent, so the later alarm replaces the earlier one.
	                PendingIntent pendingIntent = PendingIntent.getBroadcast(
	                		WidgetActivity31.this, id, intent, 0);
	                AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
	                alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
	                System.out.println("便签+闹钟");
	                Toast.makeText(WidgetActivity31.this, "带有闹钟的便签已贴到桌面~", Toast.LENGTH_LONG).show();
		        }else{
		        	System.out.println("便签");
		        	Toast.makeText(WidgetActivity31.this, "便签已贴到桌面~", Toast.LENGTH_LONG).show();
		        }
		        
		        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.appwidget31);
		        rv.setTextViewText(R.id.widget_tv, detail_input.getText().toString());

		        Intent intent = new Intent(WidgetActivity31.this, ViewActivity.class);
		        // With no extras on the intent, a tap on the widget text opens ViewActivity
		        // without pointing at this note.
		        PendingIntent pendingIntent = PendingIntent.getActivity(
		        		WidgetActivity31.this, 0, intent, 0);
		        rv.setOnClickPendingIntent( R.id.widget_tv, pendingIntent );

		        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WidgetActivity31.this);
		        appWidgetManager.updateAppWidget(mAppWidgetId, rv);
		        
		        Intent resultValue = new Intent();
		        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		        // RESULT_OK with the widget id marks setup as done for the host; exiting through
		        // cancel keeps the default RESULT_CANCELED.
		        setResult(RESULT_OK, resultValue);
		        
            	finish();
            }
        });
	}
		
	/**
	 * Evaluated at construction in declaration order, after td and tt are set, so both start as
	 * the default date and time.
	 */
	int date_to_save = td.toInt();
	int time_to_save = tt.toInt();
	String detail_to_save=null;
    
    /**
     * Writes the chosen date into td, restoring the 1-based month, and recomputes date_to_save so
     * the note and the alarm use the same date.
     */
    private DatePickerDialog.OnDateSetListener listener1=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
        	td.year = year;
        	td.month = monthOfYear + 1;
        	td.day = dayOfMonth;
        	
        	date_to_save = td.toInt();
        }
    };
    
    
    private TimePickerDialog.OnTimeSetListener listener2=new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay,
                int minute) {
            tt.hour = hourOfDay;
            tt.minute = minute;
            
            time_to_save = tt.toInt();
        }
    };
        
    private TimePickerDialog tpd = null;
}
