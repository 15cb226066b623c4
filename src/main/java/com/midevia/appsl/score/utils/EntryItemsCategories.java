/*
 * Wraps a GameCategory as a list Item that is never a section or a group, with a getter and setter
 * to swap the category.
 */
package com.midevia.appsl.score.utils;

import com.midevia.appsl.score.model.GameCategory;

public class EntryItemsCategories implements Item {
	private GameCategory category;

	public GameCategory getCategory() {
		return category;
	}

	public void setCategory(GameCategory category) {
		this.category = category;
	}

	public EntryItemsCategories(GameCategory category) {
		super();
		this.category = category;
	}

	@Override
	public boolean isSection() {
		return false;
	}

	@Override
	public boolean isGroup() {
		return false;
	}
}
