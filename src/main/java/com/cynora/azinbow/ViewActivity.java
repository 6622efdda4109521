/*
 * Shows the notes table as a list split into an in-progress view and a done view, switched by two
 * image buttons that set state_show and refresh the adapter. The adapter calls getData on every
 * callback, which queries the rows whose state equals state_show and orders them by date, then
 * time. A long press stores the row's note id in select_id and installs a context menu that fits
 * the current view. onContextItemSelected then acts on that same id: it deletes the note, sets or
 * cancels its AlarmManager alarm, marks it done or opens EditActivity, and refreshes the list.
 */
package com.cynora.azinbow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class ViewActivity extends Activity{

	private ListView lv;
	ImageButton IBTing,IBTdone;
	/**
	 * Also the value getData passes to the state filter of its query, so changing it changes which
	 * rows the list shows.
	 */
	int state_show = 0;// default 0, ing, 1 done
	ImageButton settings_button,add_button;
	/**
	 * Note id of the row last long-pressed; both context menu builders and onContextItemSelected
	 * read it, so it must be set before the menu opens.
	 */
	int select_id;
	public static MyAdapter mAdapter;
	/**
	 * Font size code, overwritten from the settings record on each getView call.
	 */
	int size;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view);

		noteDAO noteDAO = new noteDAO(getApplicationContext());
		// Inserts a placeholder record only when the table has no rows, so the table is never
		// empty when the adapter later looks up record id 1 for the font size.
		if(noteDAO.isEmpty()){
	    	note note = new note(0,".",1,0,-1,0);
	    	noteDAO.add(note);
	    	System.out.println("Setting success");
		}
        mAdapter = new MyAdapter(this);
        mAdapter.notifyDataSetChanged();

		IBTing = (ImageButton) this.findViewById(R.id.view_imagebt_ing);
		IBTdone = (ImageButton)this.findViewById(R.id.view_imagebt_done);
		settings_button = (ImageButton)this.findViewById(R.id.view_settings_button);
		add_button = (ImageButton)this.findViewById(R.id.view_add_button);
		settings_button.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(ViewActivity.this, SettingsActivity.class));
			}
		});
		add_button.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(ViewActivity.this, RecordActivity.class));
			}
		});

		if(state_show == 0){
			IBTing.setImageResource(R.drawable.state_ing_press);
		}
		IBTing.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				// Switching view changes only the query filter; notifyDataSetChanged makes the
				// list call getCount and getView again, which re-run getData with the new state.
				state_show = 0;
				IBTing.setImageResource(R.drawable.state_ing_press);
				IBTdone.setImageResource(R.drawable.state_done_normal);
				mAdapter.notifyDataSetChanged();
			}
		});
		IBTdone.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				state_show = 1;
				IBTing.setImageResource(R.drawable.state_ing_normal);
				IBTdone.setImageResource(R.drawable.state_done_press);
				mAdapter.notifyDataSetChanged();
			}

		});

        lv = (ListView)findViewById(R.id.view_listview);
        lv.setAdapter(mAdapter);
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@SuppressLint("ResourceAsColor")
			public boolean onItemLongClick(AdapterView<?> arg0,
                    View arg1, int position, long arg3){
				// getData is queried again here in the same date-then-time order the adapter
				// shows, so position maps to the row the user pressed.
				select_id = (Integer) getData().get(position).get("id");
				// Done notes get only the delete item, while in-progress notes also get the alarm
				// toggle, mark-done and edit items; item ids 0 to 3 match the cases in
				// onContextItemSelected.
				if(state_show==1){
					lv.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
						@Override
						public void onCreateContextMenu(ContextMenu menu, View  v,
								ContextMenu.ContextMenuInfo menuInfo) {
				            noteDAO noteDAO = new noteDAO(getApplicationContext());
				            note note_set = noteDAO.find(select_id);
				            TDate td = new TDate(note_set.getDate());
				            TTime tt = new TTime(note_set.getTime());
				            menu.setHeaderTitle("截止时间："+td.toString()+" "+tt.toString());
				            menu.add(0,  0, 0, "删除便签");
						}
					});
				}
				else{
					lv.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
						@Override
						public void onCreateContextMenu(ContextMenu menu, View  v,ContextMenu.ContextMenuInfo menuInfo) {
				            noteDAO noteDAO = new noteDAO(getApplicationContext());
				            note note_set = noteDAO.find(select_id);
				            TDate td = new TDate(note_set.getDate());
				            TTime tt = new TTime(note_set.getTime());
				            menu.setHeaderTitle("截止时间："+td.toString()+" "+tt.toString());
				            menu.add(0,  0, 0, "删除便签");
				            // The label of item 1 follows the stored clock flag, and case 1 of
				            // onContextItemSelected reads the same flag to choose between setting
				            // and cancelling.
				            if(note_set.getClock()==1)
	    	        		    menu.add(0,  1, 0, "取消闹钟");
				            else
	    	        		    menu.add(0,  1, 0, "追加闹钟");
				            menu.add(0,  2, 0, "标记为已完成");
				            menu.add(0,  3, 0, "编辑便签");
						}
					});
				}
				// Returning false leaves the long press unconsumed, so the list goes on to open
				// the context menu from the listener just installed.
				return false;
			}
		});
	}

    @Override
    public boolean onContextItemSelected(MenuItem item){
        noteDAO noteDAO = new noteDAO(getApplicationContext());
        // The note is loaded before the switch for every item, because td and tt are built from
        // it.
        note note_set = noteDAO.find(select_id);
        TDate td = new TDate(note_set.getDate());
        TTime tt = new TTime(note_set.getTime());
    	switch(item.getItemId()){
    	case 0:
    		// Cancels the note's alarm too, so a deleted note never rings.
    		((AlarmManager)getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(this, select_id, new Intent(this, AlarmReceiver.class), 0));
    		noteDAO.delete(select_id);
    		Toast.makeText(this, "便签已撕掉", Toast.LENGTH_LONG).show();
    		break;
    	case 1:
    		if(note_set.getClock()==0)
    		{
    			note_set.setClock(1);
    			noteDAO.update(note_set);
    			Calendar cal = Calendar.getInstance();
    			// Calendar months are zero-based, so a stored month 3 becomes index 2 (March);
    			// seconds and milliseconds keep the current clock's values.
    			cal.set(td.year,td.month-1,td.day,tt.hour,tt.minute);
    			Intent intent=new Intent(ViewActivity.this,AlarmReceiver.class);
				// The request code must be the note's id wherever this note's alarm is set or
				// cancelled, here and where notes are added or edited. Cancelling finds
				// the alarm only by a matching request code and intent.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(ViewActivity.this, select_id, intent, 0); 
				AlarmManager alarmManager = (AlarmManager)this.getSystemService(ALARM_SERVICE);
				alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),pendingIntent);
	        	Toast.makeText(ViewActivity.this,"追加闹钟成功！",Toast.LENGTH_LONG).show();
    		}
    		else
    		{
    			note_set.setClock(0);
    			noteDAO.update(note_set);
    			Intent intent=new Intent(ViewActivity.this,AlarmReceiver.class);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(ViewActivity.this, select_id, intent, 0); 
    			AlarmManager alarmManager = (AlarmManager)this.getSystemService(ALARM_SERVICE);
    			alarmManager.cancel(pendingIntent);
	        	Toast.makeText(ViewActivity.this,"取消闹钟成功！",Toast.LENGTH_LONG).show();
    		}
    		break;
    	case 2:
    		// Marking done clears the clock flag and cancels the alarm under the note-id request
    		// code. State 1 moves the note to the done list when the list refreshes.
    		note_set.setClock(0);
    		note_set.setState(1);
    		noteDAO.update(note_set);
			Intent intent=new Intent(this,AlarmReceiver.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(ViewActivity.this, select_id, intent, 0); 
			AlarmManager alarmManager = (AlarmManager)this.getSystemService(ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
    		Toast.makeText(this, "标签已标记为“已完成”", Toast.LENGTH_LONG).show();
    		break;
    	case 3:
    		Intent it=new Intent(this, EditActivity.class);
    		// EditActivity receives the note id under the extra key "ID".
    		it.putExtra("ID", select_id);
    		System.out.println(select_id);
            startActivity(it);
            break;
    	}
        // Runs after every item, so the list re-reads the database and drops deleted or newly done
        // notes.
        mAdapter.notifyDataSetChanged();
    	return super.onContextItemSelected(item);
    }
    
    /**
     * Builds one map per row with the current state, keyed detail, id, time, state, clock and
     * date, in ascending date order with ties broken by time.
     */
    private List<Map<String, Object>> getData(){
    	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    	Map<String,Object> map = new HashMap<String,Object>();
    	
        noteDAO noteDAO = new noteDAO(getApplicationContext());
        // Opens the DAO's database directly and closes it at the end, so every cursor read must
        // finish before the close.
        noteDAO.db=noteDAO.helper.getWritableDatabase();
        // The reads below use fixed column indexes: 0 id, 1 detail, 2 date, 3 time, 4 state, 5
        // clock.
        Cursor cur = noteDAO.db.rawQuery("select * from notes_table where state = ?",new String []{String.valueOf(state_show)});
        cur.moveToNext();
    	
        int temp=0;
        // check[j] marks rows already appended to the list, so each row is emitted exactly once.
        boolean[] check = new boolean[cur.getCount()];
        //default value
        for(int i=0;i<cur.getCount();i++)
            check[i]=false;
        // selection sort by date, then time
        for(int i=0;i<cur.getCount();i++)
        {
        	temp=0;
        	// Each pass picks the unemitted row with the smallest date, ties broken by the smaller
        	// time, starting from these bounds. Example: dates 5, 3, 3 with times 0, 600, 500 are
        	// emitted as rows 2, 1, 0.
        	int mindate = 36500;
        	int mintime = 1441;
        	for(int j=0;j<cur.getCount();j++)
            {
        		if(check[j]==false)
        		{
        			cur.moveToPosition(j);
        			if((cur.getInt(2)<mindate)||((cur.getInt(2)==mindate)&&((cur.getInt(3))<mintime)))
        			{
        				temp = j;
        				mindate = cur.getInt(2);
        				mintime = cur.getInt(3);
        			}
        		}
            }
            // Moves back to the chosen row, because the scan left the cursor on the last unchecked
            // row.
            cur.moveToPosition(temp);
            
            String detail= cur.getString(1);
            int date = cur.getInt(2);
            int time = cur.getInt(3);
            int state = cur.getInt(4);
            int clock = cur.getInt(5);
            int id = cur.getInt(0);
			map=new HashMap<String,Object>();
			map.put("detail",detail);
			map.put("id",id);
			map.put("time",time);
			map.put("state",state);
			map.put("clock",clock);
			map.put("date",date);
			list.add(map);
	     
	  		check[temp]=true; 
        }
  			cur.close();
  			noteDAO.db.close();
     return list;
    }
    
    @SuppressLint("ResourceAsColor")
	class MyAdapter extends BaseAdapter{  
        /**
         * Grows by one on each getView call, not per position, so the five backgrounds cycle in
         * draw order and a row can get a different one when redrawn.
         */
        int count=0;  
    	private LayoutInflater LI;
    	
    	@Override
		public int getCount() {
			return getData().size();
		}
    	public MyAdapter(Context context) {
            LI = LayoutInflater.from(context);
    	}
		public Object getItem(int arg0) {
			return getData().get(arg0);
		}
		public long getItemId(int arg0) {
		    // Row ids are list positions, not note ids; the note id is read from the "id" key of
		    // the row map.
		    return arg0;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
		    ViewHolder holder;
		    
		    // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
		    // is first inflated.
		    if (convertView == null) {
		        convertView = LI.inflate(R.layout.view_item, null);
		        holder = new ViewHolder();
		        
		        holder.detail = (TextView) convertView.findViewById(R.id.view_item_detail);
                holder.icon = (ImageView) convertView.findViewById(R.id.view_item_image);
		        convertView.setTag(holder);
		    } else {
		        holder = (ViewHolder) convertView.getTag();
		    }
		    
            holder.detail.setText(getData().get(position).get("detail").toString());  
            switch(count%5){
            case 0:
    			holder.detail.setBackgroundResource(R.drawable.tv_bkg3);
            	break;
            case 1:
    			holder.detail.setBackgroundResource(R.drawable.tv_bkg4);
            	break;
            case 2:
    			holder.detail.setBackgroundResource(R.drawable.tv_bkg6);
    			break;
            case 3:
    			holder.detail.setBackgroundResource(R.drawable.tv_bkg7);
    			break;
            case 4:
    			holder.detail.setBackgroundResource(R.drawable.tv_bkg5);
    			break;
            }
            count++;

            // Shows the clock icon for a note with an alarm and the touming image otherwise, which
            // keeps the row layout the same.
            if((Integer) getData().get(position).get("clock")==1){
				System.out.println("set clock image");
            	holder.icon.setImageResource(R.drawable.clock);
            }
            else
            	holder.icon.setImageResource(R.drawable.touming);
            
            if(state_show==0){
            	int date_record = (Integer) getData().get(position).get("date");
    			Calendar cal = Calendar.getInstance();
    			TDate td = new TDate(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH));
    			int date_now = td.toInt();
    			// gap is the difference of TDate.toInt values for the note's date and today. Below
    			// 0 is dark gray, 0 to 1 red, 2 to 4 orange, 5 to 9 blue, and 10 or more green;
    			// for example, gap 3 gives orange.
    			int gap = date_record-date_now;
    			if(gap<0)
    				holder.detail.setTextColor(Color.DKGRAY);
    			else if(gap<2)
    				holder.detail.setTextColor(getResources().getColor(R.color.view_item_red));
    			else if(gap<5)
    				holder.detail.setTextColor(getResources().getColor(R.color.view_item_orange));
    			else if(gap<10)
    				holder.detail.setTextColor(getResources().getColor(R.color.view_item_blue));
    			else
    				holder.detail.setTextColor(getResources().getColor(R.color.view_item_green));
            }
            else{
            	// Done notes all share one color, whatever their date.
            	holder.detail.setTextColor(getResources().getColor(R.color.dark_brown));
            }
            
			// the settings record (id 1) keeps the font size in its date field
			noteDAO noteDAO = new noteDAO(getApplicationContext());
	        note note1 = noteDAO.find(1);
	        size=note1.getDate();
        	// Codes 0, 1 and 2 set sizes 20, 25 and 30. Any other code leaves the size the
        	// recycled view already had.
        	switch(size){
	        	case 0:
	        		holder.detail.setTextSize(20);
					System.out.println("小");
	        		break;
	        	case 1:
	        		holder.detail.setTextSize(25);
					System.out.println("中");
	        		break;
	        	case 2:
	        		 holder.detail.setTextSize(30);

					 System.out.println("大");
	        		break;
        	}

		    return convertView;  
		}  

    }  
    /**
     * Holds a row's views, stored as that row's tag by getView.
     */
    public  class ViewHolder {
        public TextView detail;
        public ImageView icon;
    } 
}
