/*
 * Holds one edition as string fields plus three lists: formats, differential prices and
 * advertisement pages. Every string field starts as the empty string except ivr_code, which starts
 * null, and every list starts empty. Beyond plain get and set, the class defines a natural order
 * through compareTo, which reads editionPublished as a whole number. Sorting a list of these with
 * that order puts the largest editionPublished value first.
 */
package com.talvarex.magztertruebook.model;

import java.util.ArrayList;

public class Issues implements Comparable{

	private String editionId = "";
	private String editionName = "";
	private String editionDescription = "";
	private String editionImage = "";
	private String highRes = "";
	private ArrayList<Formats> formats = new ArrayList<Formats>();
	private String editionPublished = "";
	private String numberofSupplements = "";
	private String is_portrait = "";
	private String is_lndscape = "";
	private String is_sharing = "";
	private String isPreviewAvailable = "";
	private String ismagfly = "";
	private String editionPriceIdentifier = "";
	private String editionPrice = "";
	private String downnloadPercentage ="";
	private String readPercentage="";
	private String isSpecialIssue = "";
	private ArrayList<DifferentialPrice> diffPrice = new ArrayList<DifferentialPrice>();
	private ArrayList<AdvertisementPage> advPages = new ArrayList<AdvertisementPage>();
	/**
	 * No initializer, so unlike the other string fields this one is null until setIvr_code is
	 * called.
	 */
	private String ivr_code;

	public Issues() {
		super();
	}

	public String getIvr_code() {
		return ivr_code;
	}

	public void setIvr_code(String ivr_code) {
		this.ivr_code = ivr_code;
	}

	public String getEditionId() {
		return editionId;
	}

	public void setEditionId(String editionId) {
		this.editionId = editionId;
	}

	public String getEditionName() {
		return editionName;
	}

	public void setEditionName(String editionName) {
		this.editionName = editionName;
	}

	public String getEditionDescription() {
		return editionDescription;
	}

	public void setEditionDescription(String editionDescription) {
		this.editionDescription = editionDescription;
	}

	public String getEditionImage() {
		return editionImage;
	}

	public void setEditionImage(String editionImage) {
		this.editionImage = editionImage;
	}

	public String getHighRes() {
		return highRes;
	}

	public void setHighRes(String highRes) {
		this.highRes = highRes;
	}

	/**
	 * Returns the live list, so callers that add formats change this edition directly.
	 */
	public ArrayList<Formats> getFormats() {
		return formats;
	}

	public void setFormats(ArrayList<Formats> formats) {
		this.formats = formats;
	}

	public String getEditionPublished() {
		return editionPublished;
	}

	public void setEditionPublished(String editionPublished) {
		this.editionPublished = editionPublished;
	}

	public String getNumberofSupplements() {
		return numberofSupplements;
	}

	public void setNumberofSupplements(String numberofSupplements) {
		this.numberofSupplements = numberofSupplements;
	}

	
	public String getIs_portrait() {
		return is_portrait;
	}

	public void setIs_portrait(String is_portrait) {
		this.is_portrait = is_portrait;
	}

	public String getIs_lndscape() {
		return is_lndscape;
	}

	public void setIs_lndscape(String is_lndscape) {
		this.is_lndscape = is_lndscape;
	}

	public String getIs_sharing() {
		return is_sharing;
	}

	public void setIs_sharing(String is_sharing) {
		this.is_sharing = is_sharing;
	}

	public String getIsPreviewAvailable() {
		return isPreviewAvailable;
	}

	public void setIsPreviewAvailable(String isPreviewAvailable) {
		this.isPreviewAvailable = isPreviewAvailable;
	}

	
	public String getIsmagfly() {
		return ismagfly;
	}

	public void setIsmagfly(String ismagfly) {
		this.ismagfly = ismagfly;
	}

	public String getEditionPriceIdentifier() {
		return editionPriceIdentifier;
	}

	public void setEditionPriceIdentifier(String editionPriceIdentifier) {
		this.editionPriceIdentifier = editionPriceIdentifier;
	}

	
	
	public String getEditionPrice() {
		return editionPrice;
	}

	public void setEditionPrice(String editionPrice) {
		this.editionPrice = editionPrice;
	}

	/**
	 * The setter's name is spelled setDownnloadPercentage while the getter is
	 * getDownloadPercentage; both use the same field.
	 */
	public void setDownnloadPercentage(String downnloadPercentage) {
		this.downnloadPercentage = downnloadPercentage;
	}

	public String getDownloadPercentage() {
		return downnloadPercentage;
	}

	public String getReadPercentage() {
		return readPercentage;
	}

	public void setReadPercentage(String readPercentage) {
		this.readPercentage = readPercentage;
	}
	
	public ArrayList<DifferentialPrice> getDiffPrice() {
		return diffPrice;
	}

	public void setDiffPrice(ArrayList<DifferentialPrice> diffPrice) {
		this.diffPrice = diffPrice;
	}

	public ArrayList<AdvertisementPage> getAdvPages() {
		return advPages;
	}

	public void setAdvPages(ArrayList<AdvertisementPage> advPages) {
		this.advPages = advPages;
	}

	/**
	 * Orders editions by comparing the other edition's editionPublished with this one's, the
	 * reverse of the usual order, so sorting puts larger values first. Example: this holds "100"
	 * and another holds "200"; the values become 100000 and 200000, and 200000 compared with
	 * 100000 gives 1, so this sorts after another. Both values are scaled by the same factor of
	 * 1000, which leaves their order unchanged. Any argument that is not an Issues gives 0. Both
	 * strings must parse as decimal longs, or Long.parseLong throws NumberFormatException, and
	 * that includes the default empty string.
	 */
	@Override
	public int compareTo(Object another) {
		int compareTo=0;
		if(another instanceof Issues)
		{
			 Long studentage=(Long.parseLong(((Issues) another).getEditionPublished()))*1000;
			Long studentage2=(Long.parseLong(Issues.this.editionPublished))*1000;
			compareTo=studentage.compareTo(studentage2);
		}
		return  compareTo;
	}

	public String getIsSpecialIssue() {
		return isSpecialIssue;
	}

	public void setIsSpecialIssue(String isSpecialIssue) {
		this.isSpecialIssue = isSpecialIssue;
	}

		
}
