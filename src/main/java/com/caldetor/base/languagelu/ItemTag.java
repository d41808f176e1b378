package com.caldetor.base.languagelu;

/**
 * View tag holding the learning item id of a row's translation.
 */
public final class ItemTag {
	public Integer itemId;

	final GuideItemAdapter owner;

	public ItemTag(GuideItemAdapter owner) {
		this.owner = owner;
	}

}
