package com.fenvarix.spaontheavenue.appointments;

/**
 * One chosen service (with its menu id and category) or one chosen provider on the request form.
 */
public class ReservObj {
	String service, service_provider, menuId, service_type;

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getService_provider() {
		return service_provider;
	}

	public void setService_provider(String service_provider) {
		this.service_provider = service_provider;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getService_type() {
		return service_type;
	}

	public void setService_type(String service_type) {
		this.service_type = service_type;
	}
}
