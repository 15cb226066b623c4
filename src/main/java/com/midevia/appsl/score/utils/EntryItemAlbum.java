/*
 * Holds an album entry's title and image URL as an Item that is never a section or a group.
 */
package com.midevia.appsl.score.utils;

public class EntryItemAlbum implements Item {
	public String title;
	public String urlImage;

	public EntryItemAlbum(String title, String urlImage) {
		super();
		this.title = title;
		this.urlImage = urlImage;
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
