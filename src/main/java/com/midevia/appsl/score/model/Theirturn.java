/*
 * An entry from the theirturn list, with achievements, details, creation time and user data. It
 * has no score, game or isViewed fields, and keys missing from the JSON leave fields null.
 */
package com.midevia.appsl.score.model;

import com.qb.gson.annotations.SerializedName;

public class Theirturn {
	@SerializedName("achivements")
	private String achivements;

	@SerializedName("details")
	private Details details;
	@SerializedName("time_created")
	private String time_created;
	@SerializedName("userData")
	private UserData userData;

	public Details getDetails() {
		return details;
	}

	public void setDetails(Details details) {
		this.details = details;
	}

	public String getTime_created() {
		return time_created;
	}

	public void setTime_created(String time_created) {
		this.time_created = time_created;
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
