package com.midevia.appsl.score.utils;

import com.midevia.appsl.score.model.Users;

/**
 * Row of the matchmaker list wrapping one user. It is never a section or a group.
 */
public class EntryItemsGame implements Item {
	private Users user;

	public Users getUser() {
		return user;
	}

	public EntryItemsGame(Users user) {
		super();
		this.user = user;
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
