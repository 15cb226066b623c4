package com.midevia.appsl.score.model;

/**
 * A result phrase; AppController picks one whose score text equals the game's score.
 */
public class Phrase {

	private String id;
	private String title;
	private String score;

	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
}
