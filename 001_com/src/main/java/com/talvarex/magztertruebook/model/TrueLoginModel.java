package com.talvarex.magztertruebook.model;

public class TrueLoginModel {

	private String birthday = "";
	private String city = "";
	private String country = "";
	private String device = "";
	private String displayName = "";
	private String email = "";
	private String empId = "";
	private String facebookId = "";
	private String firstName = "";
	private String gender = "";
	private String lastName = "";
	private String mobileContact = "";
	private String state = "";
	private String uid = "";

	public String getBirthday() {
		return birthday;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getDevice() {
		return device;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getEmail() {
		return email;
	}

	public String getEmpId() {
		return empId;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getGender() {
		return gender;
	}

	public String getLastName() {
		return lastName;
	}

	public String getMobileContact() {
		return mobileContact;
	}

	public String getState() {
		return state;
	}

	public String getUid() {
		return uid;
	}

}
