/*
 * Immutable slide-menu row holding a title, a drawable resource id and a notification count, which
 * the menu adapter shows as a badge when above zero.
 */
package com.midevia.appsl.score.utils;

public class EntryItemsSlideMenu implements Item {
	public final String title;
	public final Integer resourceId;
	public final int notifications;

	public EntryItemsSlideMenu(String title, Integer resourceId, int notifications) {
		this.title = title;
		this.resourceId = resourceId;
		this.notifications = notifications;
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
