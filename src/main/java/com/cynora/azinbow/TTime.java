/*
 * Holds an hour and a minute and converts them to and from minutes since midnight, the integer
 * form saved as a note's time.
 */
package com.cynora.azinbow;

public class TTime {
	
	public int hour;
	public int minute;
	
	public TTime(){
	}
	
	public TTime(int h, int m){
		this.hour = h;
		this.minute = m;
	}
	
	/**
	 * Repeated subtraction splits the minutes, so 485 gives 8 and 5.
	 */
	public TTime(int time){
		this.hour=0;
		while(time>=60){
			this.hour++;
			time -= 60;
		}
		this.minute = time;
	}
	//将时间转成用于存储的int型
	public int toInt(){
		int t = 0;
		for(int i = 0 ; i < this.hour ; i ++)
			t += 60;
		t += this.minute;
		return t;
	}
	
//	重写toString用来在界面上显示时间
	@Override  
	 public String toString() {
		// Pads each part to two digits, so 8 and 5 print as 08 : 05.
		if(this.hour < 10 && this.minute< 10) return("0"+this.hour+" : 0"+this.minute);
		if(this.hour < 10 && this.minute>=10) return("0"+this.hour+" : "+this.minute);
		if(this.hour >=10 && this.minute< 10) return(""+this.hour+" : 0"+this.minute);
		return(""+this.hour+" : "+this.minute);
	 	} 
}
