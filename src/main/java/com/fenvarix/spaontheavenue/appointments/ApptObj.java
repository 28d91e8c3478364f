/*
 * Carries the text fields of one appointment request plus an int status code, with getters and
 * setters to fill and read them. Since the fields are package-private, classes in the appointments
 * package can also reach them directly.
 */
package com.fenvarix.spaontheavenue.appointments;

/**
 * One appointment request as AppointmentList reads it. statusInt is the screen code worked out
 * from status (see AppointmentList.getStatusInt).
 */
public class ApptObj {
	/**
	 * apptText and deviceId have setters only. ApptInfo treats service as items separated by '#'
	 * or '~', and uses image as a path appended to Globals.IMAGE_UPLOAD.
	 */
	String apptId, name, email, phone, service, apptDate, apptText, addlInfo, deviceId, status,
			serviceProviders, recommendations, recommendationNotes, response, image;
	/**
	 * statusInt stays 0 until setStatusInt runs. Nothing here keeps it in step with status, so the
	 * two are set separately.
	 */
	int statusInt;

	public String getApptId() {
		return apptId;
	}

	public void setApptId(String apptId) {
		this.apptId = apptId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getApptDate() {
		return apptDate;
	}

	public void setApptDate(String apptDate) {
		this.apptDate = apptDate;
	}

	public void setApptText(String apptText) {
		this.apptText = apptText;
	}

	public String getAddlInfo() {
		return addlInfo;
	}

	public void setAddlInfo(String addlInfo) {
		this.addlInfo = addlInfo;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getServiceProviders() {
		return serviceProviders;
	}

	public void setServiceProviders(String serviceProviders) {
		this.serviceProviders = serviceProviders;
	}

	public String getRecommendations() {
		return recommendations;
	}

	public void setRecommendations(String recommendations) {
		this.recommendations = recommendations;
	}

	public String getRecommendationNotes() {
		return recommendationNotes;
	}

	public void setRecommendationNotes(String recommendationNotes) {
		this.recommendationNotes = recommendationNotes;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getStatusInt() {
		return statusInt;
	}

	public void setStatusInt(int statusInt) {
		this.statusInt = statusInt;
	}
}
