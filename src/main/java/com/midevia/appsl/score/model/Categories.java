/*
 * One category entry of a score result, read from the JSON keys answered, category_id and
 * questions. All three values are kept as strings, and any key absent from the JSON leaves its
 * field null.
 */
package com.midevia.appsl.score.model;

import com.qb.gson.annotations.SerializedName;

public class Categories {
	@SerializedName("answered")
	private String answered;
	@SerializedName("category_id")
	private String category_id;
	@SerializedName("questions")
	private String questions;
	
	public String getQuestions() {
		return questions;
	}
	public void setQuestions(String questions) {
		this.questions = questions;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	public String getAnswered() {
		return answered;
	}
	public void setAnswered(String answered) {
		this.answered = answered;
	}
}
