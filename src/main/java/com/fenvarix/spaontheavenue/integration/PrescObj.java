/*
 * Plain holder of one prescription row, with every field a String that stays null until its setter
 * runs. Prescriptions reads stylist, created and note to draw a row and hands the whole object to
 * Products. Several fields have setters here but no getters.
 */
package com.fenvarix.spaontheavenue.integration;

public class PrescObj {

	/**
	 * No field is checked or converted, so values such as is_ordered and created stay exactly the
	 * text that was set.
	 */
	private String id, staff_id, guest, stylist, note, status, read, slc_id, created, presc_product_id, staff_product_id, prescription_id, created_on, product_name, product_description, is_ordered, is_delivered;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStaff_id(String staff_id) {
		this.staff_id = staff_id;
	}

	public void setGuest(String guest) {
		this.guest = guest;
	}

	public String getStylist() {
		return stylist;
	}

	public void setStylist(String stylist) {
		this.stylist = stylist;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public String getSlc_id() {
		return slc_id;
	}

	public void setSlc_id(String slc_id) {
		this.slc_id = slc_id;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getPresc_product_id() {
		return presc_product_id;
	}

	public void setPresc_product_id(String presc_product_id) {
		this.presc_product_id = presc_product_id;
	}

	public void setStaff_product_id(String staff_product_id) {
		this.staff_product_id = staff_product_id;
	}

	public String getPrescription_id() {
		return prescription_id;
	}

	public void setPrescription_id(String prescription_id) {
		this.prescription_id = prescription_id;
	}

	public void setCreated_on(String created_on) {
		this.created_on = created_on;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public void setProduct_description(String product_description) {
		this.product_description = product_description;
	}

	/**
	 * Returns the raw text that was set for the ordered flag, not a boolean.
	 */
	public String getIs_ordered() {
		return is_ordered;
	}

	public void setIs_ordered(String is_ordered) {
		this.is_ordered = is_ordered;
	}

	public void setIs_delivered(String is_delivered) {
		this.is_delivered = is_delivered;
	}

}
