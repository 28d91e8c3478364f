/*
 * Plain holder of one video's title, thumbnail image and URL, all Strings that stay null until set
 * and are never checked or converted.
 */
package com.fenvarix.spaontheavenue.modules;

public class VideosObj {

	private String video_title, video_thumb_image, video_url;

	public String getVideo_title() {
		return video_title;
	}

	public void setVideo_title(String video_title) {
		this.video_title = video_title;
	}

	public String getVideo_thumb_image() {
		return video_thumb_image;
	}

	public void setVideo_thumb_image(String video_thumb_image) {
		this.video_thumb_image = video_thumb_image;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

}
