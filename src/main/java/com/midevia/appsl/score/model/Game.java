/*
 * Mutable holder of one game whose getters and setters pass values straight through with no
 * checks; any field not set keeps its Java default.
 */
package com.midevia.appsl.score.model;

import java.util.ArrayList;

/**
 * A game being played: its category's title and the five questions asked.
 */
public class Game {

	private int id;
	private String title;
	private String subtitle;
	private boolean commercial;
	private int position;
	private boolean purchased;
	/**
	 * Null until setQuestions; the list is kept as passed, so the caller and this object share it.
	 */
	private ArrayList<Question> questions;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public void setCommercial(boolean commercial) {
		this.commercial = commercial;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setPurchased(boolean purchased) {
		this.purchased = purchased;
	}
	public ArrayList<Question> getQuestions() {
		return questions;
	}
	public void setQuestions(ArrayList<Question> questions) {
		this.questions = questions;
	}
}
