package com.midevia.appsl.score.model;

import java.io.Serializable;

/**
 * A star user's category and whether the player may play it against the star.
 */
public class StarCategories implements Serializable {

	private String id;
	private boolean status;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
}
