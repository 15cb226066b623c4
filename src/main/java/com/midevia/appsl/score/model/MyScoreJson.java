/*
 * Top-level score response that groups game entries into yourturn, theirturn and finished lists,
 * alongside an error string.
 */
package com.midevia.appsl.score.model;

import com.qb.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MyScoreJson {

	@SerializedName("yourturn")
	private List<Yourturn> yourturn = new ArrayList<Yourturn>();
	@SerializedName("theirturn")
	private List<Theirturn> theirturn = new ArrayList<Theirturn>();
	@SerializedName("error")
	private String error;
	@SerializedName("finished")
	private List<Finished> finished = new ArrayList<Finished>();

	/**
	 * 
	 * @return The yourturn
	 */
	public List<Yourturn> getYourturn() {
		return yourturn;
	}

	/**
	 * 
	 * @param yourturn
	 *            The yourturn
	 */
	public void setYourturn(List<Yourturn> yourturn) {
		this.yourturn = yourturn;
	}

	/**
	 * 
	 * @return The error
	 */
	public String getError() {
		return error;
	}

	/**
	 * 
	 * @param error
	 *            The error
	 */
	public void setError(String error) {
		this.error = error;
	}

	public List<Finished> getFinished() {
		return finished;
	}

	public void setFinished(List<Finished> finished) {
		this.finished = finished;
	}

	/**
	 * @return the theirturn
	 */
	public List<Theirturn> getTheirturn() {
		return theirturn;
	}

	/**
	 * @param theirturn
	 *            the theirturn to set
	 */
	public void setTheirturn(List<Theirturn> theirturn) {
		this.theirturn = theirturn;
	}

}
