package com.fenvarix.spaontheavenue.events;

/**
 * One event of an events module. date is "yyyy-MM-dd"; beginTime and endTime are full date-times.
 */
public class EventObj {

	private final String name, desc, date, image, beginTime, endTime;

	public EventObj(String name, String desc, String date, String image, String beginTime, String endTime) {
		this.name = name;
		this.desc = desc;
		this.date = date;
		this.image = image;
		this.beginTime = beginTime;
		this.endTime = endTime;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getDate() {
		return date;
	}

	public String getImage() {
		return image;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
