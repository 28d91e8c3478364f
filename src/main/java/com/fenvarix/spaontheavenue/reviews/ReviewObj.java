/*
 * Holds one review as read from the reviews list answer, unchanged after construction.
 */
package com.fenvarix.spaontheavenue.reviews;

/**
 * One published review of the salon.
 */
public class ReviewObj {

	/**
	 * All five values are kept as the server's strings; rating and created are not parsed here.
	 */
	private final String title, name, description, rating, created;

	public ReviewObj(String title, String name, String description, String rating, String created) {
		this.title = title;
		this.name = name;
		this.description = description;
		this.rating = rating;
		this.created = created;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getRating() {
		return rating;
	}

	public String getCreated() {
		return created;
	}
}
