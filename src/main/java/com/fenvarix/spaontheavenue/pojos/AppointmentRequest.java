/*
 * Data holder for one booked slot, filled through setters and then sent. The boxed employeeType
 * and price stay null until set, while isRequested and payment_status default to 0.
 */
package com.fenvarix.spaontheavenue.pojos;

/**
 * One booked slot as sent to the confirm-appointment call; the field names are the JSON names.
 */
public class AppointmentRequest {
	private String display_employee_name;
	private String duration;
	private Integer employeeType;
	private String employee_id;
	private String employee_image;
	private String employee_name;
	private String end_time;
	private int isRequested;
	/**
	 * Only whole units fit, because an Integer can't hold a fractional price such as 25.50.
	 */
	private Integer price;
	private String resource_id;
	private String resource_unit_id;
	private String service_id;
	private String service_name;
	/**
	 * Start, end and display times are plain Strings, and no format is checked here.
	 */
	private String start_time;
	private int payment_status;
	private String first_name;
	private String display_time;

	public void setDisplay_employee_name(String display_employee_name) {
		this.display_employee_name = display_employee_name;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setEmployeeType(Integer employeeType) {
		this.employeeType = employeeType;
	}

	public void setEmployee_id(String employee_id) {
		this.employee_id = employee_id;
	}

	public void setEmployee_image(String employee_image) {
		this.employee_image = employee_image;
	}

	public void setEmployee_name(String employee_name) {
		this.employee_name = employee_name;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setIsRequested(int isRequested) {
		this.isRequested = isRequested;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public void setResource_id(String resource_id) {
		this.resource_id = resource_id;
	}

	public void setResource_unit_id(String resource_unit_id) {
		this.resource_unit_id = resource_unit_id;
	}

	public void setService_id(String service_id) {
		this.service_id = service_id;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setPayment_status(int payment_status) {
		this.payment_status = payment_status;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public void setDisplay_time(String display_time) {
		this.display_time = display_time;
	}
}
