/*
 * Holds one service of a menu as Gson fills it from the JSON keys named in the annotations; app
 * code only reads it through the getters, and the price stays the string the server sent.
 */
package com.fenvarix.spaontheavenue.pojos;

import com.google.gson.annotations.SerializedName;

/**
 * One service of a menu.
 */
public class SubMenuListVo {
	@SerializedName("sub_menu_id")
	private String subMenuId;
	@SerializedName("sub_menu_title")
	private String subMenuTitle;
	@SerializedName("sub_menu_description")
	private String subMenuDescription;
	@SerializedName("sub_menu_price")
	private String subMenuPrice;

	public String getSubMenuId() {
		return subMenuId;
	}

	public String getSubMenuTitle() {
		return subMenuTitle;
	}

	public String getSubMenuDescription() {
		return subMenuDescription;
	}

	public String getSubMenuPrice() {
		return subMenuPrice;
	}
}
