/*
 * Record of one question: its text, three phrase strings and its answer options, set and read
 * through plain accessors with no checks.
 */
package com.midevia.appsl.score.model;

import java.util.ArrayList;

public class Question {

	private int id;
	private String question;
	private String phrase1;
	private String phrase2;
	private String phrase3;
	/**
	 * Null until setOptions; the list is kept as passed, not copied, so the caller and this object
	 * share it.
	 */
	private ArrayList<String> options;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getPhrase1() {
		return phrase1;
	}
	public void setPhrase1(String phrase1) {
		this.phrase1 = phrase1;
	}
	public String getPhrase2() {
		return phrase2;
	}
	public void setPhrase2(String phrase2) {
		this.phrase2 = phrase2;
	}
	public String getPhrase3() {
		return phrase3;
	}
	public void setPhrase3(String phrase3) {
		this.phrase3 = phrase3;
	}
	public ArrayList<String> getOptions() {
		return options;
	}
	public void setOptions(ArrayList<String> options) {
		this.options = options;
	}
}
