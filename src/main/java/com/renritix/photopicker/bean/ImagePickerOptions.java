/*
 * Serializable holder of image picker settings with plain getters and setters; an unset instance
 * allows at most 800 by 1200, selects one item, has noData true, quality 0 and editing off.
 */
package com.renritix.photopicker.bean;

import java.io.Serializable;

public class ImagePickerOptions implements Serializable{

	/**
	 * Starts at 0 unless set; no range is checked here.
	 */
	private float quality;
	private boolean allowsEditing;
	private int maxWidth = 800;
	private int maxHeight = 1200;
	private boolean noData = true;
	/**
	 * Stored as given, with no check against zero or negative values.
	 */
	private int maxSelectionNum = 1;

	public float getQuality() {
		return quality;
	}

	public void setQuality(float quality) {
		this.quality = quality;
	}

	public boolean isAllowsEditing() {
		return allowsEditing;
	}

	public void setAllowsEditing(boolean allowsEditing) {
		this.allowsEditing = allowsEditing;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public boolean isNoData() {
		return noData;
	}

	public void setNoData(boolean noData) {
		this.noData = noData;
	}

	public int getMaxSelectionNum() {
		return maxSelectionNum;
	}

	public void setMaxSelectionNum(int maxSelectionNum) {
		this.maxSelectionNum = maxSelectionNum;
	}

}
