package com.talvarex.magztertruebook.model;

public class LoginDetails {

	private String city = "";
	private String country = "";
	private String device_name = "";
	private String displayName = "";
	private String dob = "";
	private String email = "";
	private String empId = "";
	private String fbGraphgId = "";
	private String first_name = "";
	private String gender = "";
	private String is_fb = "";
	private String last_name = "";
	private String password = "";
	private String state = "";
	private String udid = "";
	private String usr_img = "";
	private String country_code = "";
	private String dev = "";
	private String device_hardware = "";
	private String device_id = "";
	private String device_model = "";
	private String device_type = "";
	private String fid = "";
	private String fingerprint = "";
	private String imei = "";
	private String language = "";
	private String manufacturer = "";
	private String os_version = "";
	private String user_source = "";

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDevice_name() {
		return device_name;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDob() {
		return dob;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public String getFbGraphgId() {
		return fbGraphgId;
	}

	public void setFbGraphgId(String fbGraphgId) {
		this.fbGraphgId = fbGraphgId;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getIs_fb() {
		return is_fb;
	}

	public void setIs_fb(String is_fb) {
		this.is_fb = is_fb;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getUsr_img() {
		return usr_img;
	}

	public void setUsr_img(String usr_img) {
		this.usr_img = usr_img;
	}

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}

	public void setDev(String dev) {
		this.dev = dev;
	}

	public void setDevice_hardware(String device_hardware) {
		this.device_hardware = device_hardware;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setDevice_model(String device_model) {
		this.device_model = device_model;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}

	public void setUser_source(String user_source) {
		this.user_source = user_source;
	}

}
