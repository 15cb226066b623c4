package com.midevia.appsl.score.utils;

public interface ItemSetting {

	/**
	 * Row kind. EntryItemSetting treats 0 as a section header.
	 */
	public int type();

	/**
	 * @return true, if section item for the list view
	 * @return false, if row item for the list view
	 */
	public boolean isSection();
}
