/*
 * Gson-style record whose fields are filled by name from the JSON keys given in each
 * @SerializedName; the accessors only pass values through.
 */
package com.midevia.appsl.score.model;

import com.qb.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of MyScoreJson.yourturn. It has the fields of Theirturn except time_created, and adds
 * the game to play back: its id, category and questions.
 */
public class Yourturn {
	/**
	 * The key is spelled "achivements" in both annotation and field, so incoming JSON must use
	 * that exact spelling for this field to be filled.
	 */
	@SerializedName("achivements")
	private String achivements;
	@SerializedName("category_id")
	private String category_id;
	@SerializedName("details")
	private Details details;
	/**
	 * Starts as an empty list, so a response without a "game" key leaves an empty list rather than
	 * null, as long as the reflection path runs the field initializer; an explicit "game": null
	 * still sets null.
	 */
	@SerializedName("game")
	private List<Question> game = new ArrayList<Question>();
	@SerializedName("game_id")
	private String game_id;
	@SerializedName("userData")
	private UserData userData;

	public String getAchivements() {
		return achivements;
	}

	public void setAchivements(String achivements) {
		this.achivements = achivements;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public Details getDetails() {
		return details;
	}

	public void setDetails(Details details) {
		this.details = details;
	}

	public List<Question> getGame() {
		return game;
	}

	public void setGame(List<Question> game) {
		this.game = game;
	}

	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public UserData getUserData() {
		return userData;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

}
