package com.midevia.appsl.score.utils;

/**
 * Common type for adapter entries. isSection() decides the row layout and the cast the adapter
 * uses.
 */
public interface Item {

	/**
	 * @return true, if section item for the list view
	 * @return false, if row item for the list view
	 */
	public boolean isSection();

	public boolean isGroup();
}
