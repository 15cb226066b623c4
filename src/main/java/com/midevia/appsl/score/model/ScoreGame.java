/*
 * One game entry read from JSON: ids, creation time, achievements, an isViewed flag, a double
 * score and nested Details, Game and UserData objects.
 */
package com.midevia.appsl.score.model;

import com.qb.gson.annotations.SerializedName;

/**
 * 
 * module for scoregame and its details
 *
 */

public class ScoreGame {

	@SerializedName("achivements")
	private String achivements;
	@SerializedName("details")
	private Details details;
	@SerializedName("game_id")
	private String game_id;
	@SerializedName("isViewed")
	private boolean isViewed;
	@SerializedName("category_id")
	private String category_id;
	@SerializedName("score")
	private double score;
	@SerializedName("game")
	private Game game;
	@SerializedName("time_created")
	private String time_created;
	@SerializedName("userData")
	private UserData userData;
	
	public UserData getUserData()
	{
		return userData;
	}
	
	public void setUserData(UserData userData)
	{
		this.userData = userData;
	}
	
	public String getTime_created() {
		return time_created;
	}

	public void setTime_created(String time_created) {
		this.time_created = time_created;
	}

	public String getAchivements() {
		return achivements;
	}

	public void setAchivements(String achivements) {
		this.achivements = achivements;
	}

	public Details getDetails() {
		return details;
	}

	public void setDetails(Details details) {
		this.details = details;
	}

	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	/**
	 * These accessors drop the "Is" of the field name; the JSON key still comes from the
	 * annotation on the field.
	 */
	public boolean isViewed() {
		return isViewed;
	}

	public void setViewed(boolean isViewed) {
		this.isViewed = isViewed;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}
}
