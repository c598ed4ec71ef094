package com.talvarex.magztertruebook.model;

public class GetSearchBooks {

	private String bookId = "";
	private String bookName = "";

	public String getBookId() {
		return bookId;
	}

	public String getBookName() {
		return bookName;
	}

}
