package com.caldetor.base.languagelu;

/**
 * A view tag that holds the owning activity and the item index a button refers to.
 */
public final class GuideItemTag {
	
	final GuideItemDetailActivity activity;
	/**
	 * A boxed Integer, so it can be null until it is set, and a null value fails when it is used
	 * as a list index.
	 */
	public Integer itemIndex;
	
	public GuideItemTag(GuideItemDetailActivity activity) {
		this.activity = activity;
	}
}
