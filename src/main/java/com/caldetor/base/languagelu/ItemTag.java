package com.caldetor.base.languagelu;

/**
 * View tag holding a row's list position.
 */
public final class ItemTag {
	public Integer position;

	final GuideItemAdapter owner;

	public ItemTag(GuideItemAdapter owner) {
		this.owner = owner;
	}

}
