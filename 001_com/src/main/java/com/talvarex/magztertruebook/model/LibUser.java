package com.talvarex.magztertruebook.model;

/**
 * A library the user belongs to. The fields are public: the menu reads them directly.
 */
public class LibUser {

	public String libId = "";
	public String libName = "";
	public String libraryType = "";

	public void setLibId(String libId) {
		this.libId = libId;
	}

	public void setLibName(String libName) {
		this.libName = libName;
	}

	public void setLibraryType(String libraryType) {
		this.libraryType = libraryType;
	}
}
