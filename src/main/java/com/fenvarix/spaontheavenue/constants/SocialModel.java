package com.fenvarix.spaontheavenue.constants;

/**
 * A named link of the salon, such as a social page or a review site.
 */
public class SocialModel {
	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
