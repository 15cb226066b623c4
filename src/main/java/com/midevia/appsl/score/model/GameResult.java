/*
 * The result of a played game: a list of StarCategories, a finish phrase, a message, and integer
 * counts for achievements, matches and score. score_total is the one score field kept as a string.
 */
package com.midevia.appsl.score.model;

import com.qb.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GameResult {

	@SerializedName("starCategories")
	private ArrayList<StarCategories> starCategories;
	@SerializedName("finishPhrase")
	private String finishPhrase;
	@SerializedName("achivements")
	private int achivements;
	@SerializedName("matches")
	private int matches;
	@SerializedName("score")
	private int score;
	@SerializedName("message")
	private String message;
	@SerializedName("score_total")
	private String score_total;

	public String getFinishPhrase() {
		return finishPhrase;
	}

	public void setFinishPhrase(String finishPhrase) {
		this.finishPhrase = finishPhrase;
	}

	public int getAchivements() {
		return achivements;
	}

	public void setAchivements(int achivements) {
		this.achivements = achivements;
	}

	public int getMatches() {
		return matches;
	}

	public void setMatches(int matches) {
		this.matches = matches;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getScore_total() {
		return score_total;
	}

	public void setScore_total(String score_total) {
		this.score_total = score_total;
	}

	public ArrayList<StarCategories> getStarCategories() {
		return starCategories;
	}

	public void setStarCategories(ArrayList<StarCategories> starCategories) {
		this.starCategories = starCategories;
	}
}
