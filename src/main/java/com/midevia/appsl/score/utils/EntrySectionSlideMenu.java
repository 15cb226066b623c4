/*
 * Immutable slide-menu header carrying a name and a picture URL; its isSection returning true
 * selects the header layout in the menu adapter.
 */
package com.midevia.appsl.score.utils;

public class EntrySectionSlideMenu implements Item {
	public final String name;
	public final String imageUrl;

	public EntrySectionSlideMenu(String name, String imageUrl) {
		this.name = name;
		this.imageUrl = imageUrl;
	}

	@Override
	public boolean isSection() {
		return true;
	}

	@Override
	public boolean isGroup() {
		return false;
	}
}
