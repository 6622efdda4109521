/*
 * Lets the user pick a text size and a reminder mode, which are kept in the note record with id 1.
 * The stored values are read into size and way and shown by swapping button images. The button
 * listeners change them, and they are written back to that record only on submit; cancel discards
 * the changes. After saving, ViewActivity's shared adapter is told to refresh.
 */
package com.cynora.azinbow;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class SettingsActivity extends Activity {
	
	ImageButton big;
	ImageButton mid;
	ImageButton small;
	
	ImageButton cancel;
	ImageButton submit;
	
	ImageButton waychoose;
	
	/**
	 * 0 means small, 1 mid and 2 big. It copies the record's date field and is written back only
	 * on submit.
	 */
	int size;
	/**
	 * 0 shows the ring image and 1 the shock image. It copies the record's clock field until
	 * submit.
	 */
	int way;
	note note1;
	noteDAO noteDAO;

	SharedPreferences settings =null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		//设置参数存放在id为1的记录中：date为字体大小，clock为提醒方式
		noteDAO = new noteDAO(getApplicationContext());
		note1 = noteDAO.find(1);
		size = note1.getDate();
		way = note1.getClock();

		big=(ImageButton)findViewById(R.id.settings_big_bt);
		mid=(ImageButton)findViewById(R.id.settings_mid_bt);
		small=(ImageButton)findViewById(R.id.settings_small_bt);
		
		cancel = (ImageButton)findViewById(R.id.settings_cancel_button);
		submit = (ImageButton)findViewById(R.id.settings_submit_button);
		
		waychoose = (ImageButton)findViewById(R.id.settings_way);

		cancel.setOnClickListener( new View.OnClickListener()	{

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

		/**
		 * 读取已保存的设置参数并更新按钮状态
		 */
		switch(note1.getDate()){
		// Only the matching button gets its pressed image. A value outside 0 to 2 leaves all three
		// as the layout draws them.
		case 0:
			small.setImageResource(R.drawable.settings_small_press);
			break;
		case 1:
			mid.setImageResource(R.drawable.settings_mid_press);
			break;
		case 2:
			big.setImageResource(R.drawable.settings_big_press);
			break;
		}
		
		// Any clock value other than 0 is shown as shock, while way keeps the raw value until it
		// is toggled.
		if(note1.getClock() == 0)
			waychoose.setImageResource(R.drawable.ring);
		else
			waychoose.setImageResource(R.drawable.shock);
		
		

		

		// Each size button shows its own pressed image and resets the other two, so only one looks
		// pressed after a click.
		big.setOnClickListener( new View.OnClickListener()	{

			@Override
			public void onClick(View v) {
				big.setImageResource(R.drawable.settings_big_press);
				mid.setImageResource(R.drawable.settings_mid_normal);
				small.setImageResource(R.drawable.settings_small_normal);
				size=2;
			}
		});
		
		mid.setOnClickListener( new View.OnClickListener()	{

			@Override
			public void onClick(View v) {
				big.setImageResource(R.drawable.settings_big_normal);
				mid.setImageResource(R.drawable.settings_mid_press);
				small.setImageResource(R.drawable.settings_small_normal);
				size=1;
			}
		});
		
		small.setOnClickListener( new View.OnClickListener()	{

			@Override
			public void onClick(View v) {
				big.setImageResource(R.drawable.settings_big_normal);
				mid.setImageResource(R.drawable.settings_mid_normal);
				small.setImageResource(R.drawable.settings_small_press);
				size=0;
			}
		});
		


		waychoose.setOnClickListener( new View.OnClickListener()	{

			@Override
			public void onClick(View v) {
				// Toggles between the two modes. Any non-zero way is treated like 1 and flips to
				// 0.
				if(way == 0){
					waychoose.setImageResource(R.drawable.shock);
					way=1;
				}
				else{
					waychoose.setImageResource(R.drawable.ring);
					way=0;
				}					
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View v) {
				
				// The settings reuse the record's date and clock columns, and update persists the
				// changed record.
				note1.setDate(size);
				note1.setClock(way);
				noteDAO.update(note1);
				System.out.println("Size = " + size + " Way = " + way);
				
				 //通知适配器刷新列表  
				ViewActivity.mAdapter.notifyDataSetChanged();
				
				finish();
			}
		});
		
	}
}
