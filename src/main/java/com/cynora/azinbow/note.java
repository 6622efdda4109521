/*
 * A plain holder for one row. id is fixed at construction, so a new note passes 0 and is stored
 * under the id the table gives it, which is 2 for the first note after the settings row.
 */
package com.cynora.azinbow;

/**
 * One row of notes_table. Row 1 holds the settings: text size in date, reminder way in clock.
 */
public class note {

	private int id;
	private String detail;
	/**
	 * A day count from TDate.toInt.
	 */
	private int date;
	/**
	 * Minutes after midnight; for example, 09:30 is 9 * 60 + 30 = 570.
	 */
	private int time;
	/**
	 * 0 for an ongoing note and 1 for a done one; the settings row holds -1.
	 */
	private int state;
	/**
	 * 1 when the note has an alarm and 0 when it has none.
	 */
	private int clock;

	public note(int id, String detail, int date, int time, int state, int clock){
		this.id = id;
		this.detail = detail;
		this.date = date;
		this.time = time;
		this.state = state;
		this.clock = clock;
	}

	public int getId(){
		return id;
	}

	public String getDetail(){
		return detail;
	}

	public void setDetail(String detail){
		this.detail = detail;
	}

	public int getDate(){
		return date;
	}

	public void setDate(int date){
		this.date = date;
	}

	public int getTime(){
		return time;
	}

	public void setTime(int time){
		this.time = time;
	}

	public int getState(){
		return state;
	}

	public void setState(int state){
		this.state = state;
	}

	public int getClock(){
		return clock;
	}

	public void setClock(int clock){
		this.clock = clock;
	}
}
