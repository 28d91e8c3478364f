/*
 * Holds one service provider's profile as plain strings: id, name, designation, photo,
 * description, four product slots, order, email, password, phone, status, links, hours, services
 * and display switches. Every private field has a setter and most have a getter, while the two
 * request-appointment fields are public and used directly. DownloadImageTask reads name, image and
 * url from one instance to share the provider's page.
 */
package com.fenvarix.spaontheavenue;

import java.io.Serializable;

/**
 * Serializable lets an instance travel in an Intent extra or Bundle. No serialVersionUID is
 * declared, so adding, removing or retyping a field changes the computed id, and data written by
 * an older shape of the class will not read back.
 */
public class Staff2Obj implements Serializable {

	/**
	 * Every value is a string, even ones that look numeric such as staff_order and the id. No
	 * field is initialised, so each stays null until its setter runs.
	 */
	private String staff_id, name, designation, image, description, product1_name, product1, product2_name, product2, product3_name, product3, product4_name, product4, staff_order, email, password, phone, status, gallery_url, url, hours, staff_services, showPortfolioForStaff;
	/** show_staff_request_appt is "yes"/"No"; requestApptType is "1", "2" or "3". */
	public String show_staff_request_appt, requestApptType;

	public String getStaff_id() {
		return staff_id;
	}

	public void setStaff_id(String staff_id) {
		this.staff_id = staff_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The products come as four numbered pairs, a name field and a value field for slots 1 to 4.
	 * Each of the eight has its own getter and setter, and nothing keeps a pair filled together.
	 */
	public String getProduct1_name() {
		return product1_name;
	}

	public void setProduct1_name(String product1_name) {
		this.product1_name = product1_name;
	}

	public String getProduct1() {
		return product1;
	}

	public void setProduct1(String product1) {
		this.product1 = product1;
	}

	public String getProduct2_name() {
		return product2_name;
	}

	public void setProduct2_name(String product2_name) {
		this.product2_name = product2_name;
	}

	public String getProduct2() {
		return product2;
	}

	public void setProduct2(String product2) {
		this.product2 = product2;
	}

	public String getProduct3_name() {
		return product3_name;
	}

	public void setProduct3_name(String product3_name) {
		this.product3_name = product3_name;
	}

	public String getProduct3() {
		return product3;
	}

	public void setProduct3(String product3) {
		this.product3 = product3;
	}

	public String getProduct4_name() {
		return product4_name;
	}

	public void setProduct4_name(String product4_name) {
		this.product4_name = product4_name;
	}

	public String getProduct4() {
		return product4;
	}

	public void setProduct4(String product4) {
		this.product4 = product4;
	}

	/**
	 * staff_order, email, password, phone, status and, further down, staff_services can be set
	 * here but have no getter in this class.
	 */
	public void setStaff_order(String staff_order) {
		this.staff_order = staff_order;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGallery_url() {
		return gallery_url;
	}

	public void setGallery_url(String gallery_url) {
		this.gallery_url = gallery_url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public void setStaff_services(String staff_services) {
		this.staff_services = staff_services;
	}

	public String getShowPortfolioForStaff() {
		return showPortfolioForStaff;
	}

	public void setShowPortfolioForStaff(String showPortfolioForStaff) {
		this.showPortfolioForStaff = showPortfolioForStaff;
	}

}
