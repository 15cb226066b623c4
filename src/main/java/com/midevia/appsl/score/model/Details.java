/*
 * Breakdown of a game: a list of Categories plus total_answers and total_questions, which are kept
 * as strings.
 */
package com.midevia.appsl.score.model;

import com.qb.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Details {

	@SerializedName("categories")
	private List<Categories> categories = new ArrayList<Categories>();
	@SerializedName("total_answers")
	private String total_answers;
	@SerializedName("total_questions")
	private String total_questions;

	public String getTotal_answers() {
		return total_answers;
	}

	public void setTotal_answers(String total_answers) {
		this.total_answers = total_answers;
	}

	public List<Categories> getCategories() {
		return categories;
	}

	public void setCategories(List<Categories> categories) {
		this.categories = categories;
	}


	public String getTotal_questions() {
		return total_questions;
	}

	public void setTotal_questions(String total_questions) {
		this.total_questions = total_questions;
	}
}
