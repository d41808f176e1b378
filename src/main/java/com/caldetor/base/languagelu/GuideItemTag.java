package com.caldetor.base.languagelu;

/**
 * A view tag that holds the owning activity and the id of the item a button refers to.
 */
public final class GuideItemTag {
	
	final GuideItemDetailActivity activity;
	/**
	 * A boxed Integer, so it can be null until it is set, and a null value finds no item when it is
	 * used as a key.
	 */
	public Integer itemId;
	
	public GuideItemTag(GuideItemDetailActivity activity) {
		this.activity = activity;
	}
}
