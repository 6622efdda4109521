/*
 * Edits an existing note, chosen by an id passed in the starting Intent. onCreate loads the note,
 * fills the text box, and unpacks the note's stored integers into the date and time holders. The
 * picker listeners then update both the holders and the integers that will be saved. Submit writes
 * the text, date and time back, re-arms the alarm when the note's clock flag is 1, refreshes
 * ViewActivity's shared list adapter and closes. Cancel closes without saving.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

public class EditActivity extends Activity {

	
	EditText detail_input;
	Button setdate;
	Button settime;
	ImageButton cancel;
	ImageButton submit;
	
	TDate td = new TDate();
	TTime tt =new TTime();
	/**
	 * These are the integer forms of td and tt that submit stores, and the two picker listeners
	 * keep them in step.
	 */
	int date_to_save;
	int time_to_save;
	note note_edit;
	String detail_to_save = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit);
		
		Intent intent = getIntent();
		// Falls back to id 1 when the Intent carries no ID extra.
		int id = intent.getIntExtra("ID", 1);
		System.out.println("Edit" + id );
		
		noteDAO noteDAO = new noteDAO(getApplicationContext());
		note_edit = noteDAO.find(id);
		detail_input = (EditText)findViewById(R.id.edit_detail_input);
		detail_input.setText(note_edit.getDetail());
		// The stored integers are unpacked into editable fields and then packed again, so
		// date_to_save and time_to_save match the note even if no picker is used.
		td = new TDate(note_edit.getDate());
		tt = new TTime(note_edit.getTime());
		date_to_save = td.toInt();
		time_to_save = tt.toInt();


		cancel = (ImageButton)findViewById(R.id.edit_cancel_button);
		cancel.setOnClickListener( new View.OnClickListener()	{

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		submit = (ImageButton)findViewById(R.id.edit_submit_button);
		submit.setOnClickListener( new View.OnClickListener()	{

			@Override
			public void onClick(View v) {
				detail_to_save = detail_input.getText().toString();

				
				noteDAO noteDAO = new noteDAO(getApplicationContext());
			
				
				note_edit.setDetail(detail_to_save);
				note_edit.setDate(date_to_save);
				note_edit.setTime(time_to_save);
	
				noteDAO.update(note_edit);
				// A note with an alarm has it moved to the new date and time: the same request code
				// (the note's id, as in ViewActivity) replaces the old alarm.
				if(note_edit.getClock()==1){
					Calendar cal = Calendar.getInstance();
					// Calendar months start at 0, so a td.month of 3 becomes 2, which is March.
					// Seconds and milliseconds keep the values of the current time.
					cal.set(td.year, td.month-1, td.day, tt.hour, tt.minute);
					PendingIntent pendingIntent = PendingIntent.getBroadcast(EditActivity.this, note_edit.getId(), new Intent(EditActivity.this, AlarmReceiver.class), 0);
					((AlarmManager)getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
				}
				//para1:第一个参数context
				Toast toast = Toast.makeText(EditActivity.this, "便签已编辑~", Toast.LENGTH_LONG);
				toast.show();
				

				// The list screen's adapter is a static field, so it is told its data changed
				// before this screen closes.
				ViewActivity.mAdapter.notifyDataSetChanged();
				
				finish();
			}
		});

		setdate = (Button)findViewById(R.id.edit_date_input);
		setdate.setOnClickListener(new View.OnClickListener()	{		
			//为日期按钮添加监听器
			public void onClick(View v)	{
				//调用datepickerdialog的show方法显示日期选择对话框
	        	new DatePickerDialog(EditActivity.this, listener1, td.year, td.month-1, td.day).show();
			}
		});

		settime = (Button)findViewById(R.id.edit_time_input);
		settime.setOnClickListener(new View.OnClickListener()	{		
			//为时间按钮添加监听器
			public void onClick(View v)	{
				//调用timepickerdialog的show方法显示时间选择对话框
				if(tpd == null) {  
			        //注意：此处“new TimePickerDialog（）”最后一个参数为true，将显示为24小时制  
			        tpd = new TimePickerDialog( EditActivity.this, listener2, tt.hour, tt.minute, true);  
			    }  
			    // The dialog is built on the first click only and reused on later clicks.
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
			// Packing the date here means submit saves the last picked date.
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
			// Packing the time here means submit saves the last picked time.
			time_to_save = tt.toInt();
		}
    };
    
}
