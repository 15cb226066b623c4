/*
 * A finished-game entry holding achivements, isViewed, a numeric score, and nested Details and
 * UserData.
 */
package com.midevia.appsl.score.model;

import com.qb.gson.annotations.SerializedName;

public class Finished {
	@SerializedName("achivements")
	private String achivements;
	@SerializedName("details")
	private Details details;
	/**
	 * A String here, so the JSON value is kept as text, unlike the boolean isViewed in ScoreGame.
	 */
	@SerializedName("isViewed")
	private String isViewed;
	/**
	 * A double, so fractional scores are kept; a missing key leaves 0.0.
	 */
	@SerializedName("score")
	private double score;
	@SerializedName("userData")
	private UserData userData;
	public Details getDetails() {
		return details;
	}
	public void setDetails(Details details) {
		this.details = details;
	}

	public String getIsViewed() {
		return isViewed;
	}
	public void setIsViewed(String isViewed) {
		this.isViewed = isViewed;
	}
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}

	public UserData getUserData() {
		return userData;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	public String getAchivements() {
		return achivements;
	}

	public void setAchivements(String achivements) {
		this.achivements = achivements;
	}
}
