package com.fenvarix.spaontheavenue.pojos;

/**
 * A service and the provider chosen for it, for the slot search.
 */
public class ServiceRequest {
	private final String serviceId;
	private final String employeeId;

	public ServiceRequest(String serviceId, String employeeId) {
		this.serviceId = serviceId;
		this.employeeId = employeeId;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getEmployeeId() {
		return employeeId;
	}
}
