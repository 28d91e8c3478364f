package com.fenvarix.spaontheavenue.pojos;

/**
 * One page of the tutorial: a picture, a title and a text.
 */
public class TutorialVo {
	private final int drawable;
	private final String title;
	private final String text;

	public TutorialVo(int drawable, String title, String text) {
		this.drawable = drawable;
		this.title = title;
		this.text = text;
	}

	public int getDrawable() {
		return drawable;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}
}
