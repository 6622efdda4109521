/*
 * Creates a new note with an optional alarm. The date defaults to today's day-of-month plus one
 * and the time to 08:00; the picker dialogs change them and keep the TDate and TTime holders and
 * their integer forms in step. Submit builds a note from the text and the integers and stores it.
 * When the alarm box is checked, it also schedules a wake-up broadcast to AlarmReceiver at the
 * chosen moment, keyed by the new note's id. It then refreshes ViewActivity's list adapter and
 * closes. Cancel closes without saving.
 */
package com.cynora.azinbow;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

public class RecordActivity extends Activity {

	
	EditText detail_input;
	Button setdate;
	Button settime;
	CheckBox clock;
	ImageButton cancel;
	ImageButton submit;
	
	private Calendar cal = Calendar.getInstance();
	/**
	 * Calendar's month is 0-based, hence the +1; the day is today's plus one.
	 */
	TDate td = new TDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH)+1);
	/**
	 * 8:00 packs to 480 through TTime.toInt.
	 */
	TTime tt =new TTime(8,0);
	/**
	 * Field initializers run in declaration order after td and tt exist, so the saved integers
	 * start equal to the defaults.
	 */
	int date_to_save = td.toInt();
	int time_to_save = tt.toInt();
	String detail_to_save = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record);
		

		detail_input = (EditText)findViewById(R.id.record_detail_input);


		cancel = (ImageButton)findViewById(R.id.record_cancel_button);
		cancel.setOnClickListener( new View.OnClickListener()	{

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		submit = (ImageButton)findViewById(R.id.record_submit_button);
		submit.setOnClickListener( new View.OnClickListener()	{

			@Override
			public void onClick(View v) {
				detail_to_save = detail_input.getText().toString();

				
				noteDAO noteDAO = new noteDAO(getApplicationContext());
				
				note note = new note(0, detail_to_save, date_to_save, time_to_save, 0, 0);
				// The checkbox is looked up at submit time. Its state both sets the stored clock
				// flag and decides whether an alarm is armed.
				clock = (CheckBox)findViewById(R.id.record_clock_check);
				// The flag is set before add so that the stored row carries it.
				if(clock.isChecked()) note.setClock(1);
				// The id returned by add becomes the alarm's request code, so the note must be
				// stored first.
				int id = noteDAO.add(note);
				System.out.println("clock: "+note.getClock());
				if(clock.isChecked()){
					Calendar cal1 = Calendar.getInstance();
					// The month goes back to 0-based, and seconds and milliseconds keep the
					// current time's values. Calendar is lenient by default, so a day past the
					// month's end rolls into the next month.
					cal1.set(td.year , td.month-1, td.day , tt.hour, tt.minute );				
					
					Intent intent = new Intent(RecordActivity.this, AlarmReceiver.class);
					
					// The request code is the new note's id, so alarms with
					// different codes stay separate PendingIntents.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(  
							RecordActivity.this, id, intent, 0);  
					AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE); 
					// RTC_WAKEUP fires at that wall-clock time and wakes the device if it is
					// asleep.
					alarmManager.set(AlarmManager.RTC_WAKEUP, cal1.getTimeInMillis(), pendingIntent);
					System.out.println("便签+闹钟");
					//para1:第一个参数context
					Toast toast1 = Toast.makeText(RecordActivity.this, "带有闹钟的便签已贴~", Toast.LENGTH_LONG);
					toast1.show();
				}
				else{
					//para1:第一个参数context
					Toast toast = Toast.makeText(RecordActivity.this, "便签已贴~", Toast.LENGTH_LONG);
					System.out.println("便签");

					toast.show();
					
				}
				
				// The list screen's static adapter is told its data changed before this screen
				// closes.
				ViewActivity.mAdapter.notifyDataSetChanged();
				finish();
			}
		});

		setdate = (Button)findViewById(R.id.record_date_input);
		setdate.setOnClickListener(new View.OnClickListener()	{		
			//为日期按钮添加监听器
			public void onClick(View v)	{
				//调用datepickerdialog的show方法显示日期选择对话框
	        	new DatePickerDialog(RecordActivity.this, listener1, td.year, td.month-1, td.day).show();
			}
		});

		settime = (Button)findViewById(R.id.record_time_input);
		settime.setOnClickListener(new View.OnClickListener()	{		
			//为时间按钮添加监听器
			public void onClick(View v)	{
				//调用timepickerdialog的show方法显示时间选择对话框
				if(tpd == null) {  
			        //注意：此处“new TimePickerDialog（）”最后一个参数为true，将显示为24小时制  
			        tpd = new TimePickerDialog( RecordActivity.this, listener2, tt.hour, tt.minute, true);  
			    }  
			    // The dialog is built on the first click only and reused afterwards.
			    tpd.show();  
			}
		});
		
	}
	

	 //设置日期 利用DatePickerDialog接口
    private DatePickerDialog.OnDateSetListener listener1 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			//修改year、month、day的变量值，以便以后引用
			//month从0开始，所以需要增1
			td.year=year; 
			td.month=monthOfYear+1;
			td.day=dayOfMonth;
			date_to_save = td.toInt();
		}
    };
    
	//时间选择器  
	private TimePickerDialog tpd = null;
	//设置时间
    private TimePickerDialog.OnTimeSetListener listener2 = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			//修改hour、minute的变量值，以便以后引用
			tt.hour=hourOfDay; 
			tt.minute=minute;
			time_to_save = tt.toInt();
		}
    };
    
}
