/*
 * Mutable category record with pass-through accessors, plus a public clone so callers can take
 * copies and change them without touching the original.
 */
package com.midevia.appsl.score.model;

/**
 * A game category as the sign-up answer lists it. SelectCategoryFrgm works on clones, so the
 * star status it sets doesn't reach the shared list.
 */
public class GameCategory implements Cloneable {

	private String id;
	private String title;
	private String subtitle;
	private boolean commercial;
	private int position;
	private String price;
	private boolean purchased;
	/**
	 * Defaults to false; setStatus on a clone changes only that clone's flag.
	 */
	private boolean status;

	/**
	 * super.clone() makes a shallow copy: primitives are copied and the String fields point at the
	 * same immutable strings, so no field change on the copy reaches the original. Because the
	 * class implements Cloneable, Object.clone does not throw here.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public boolean isPurchased() {
		return purchased;
	}
	public void setPurchased(boolean purchased) {
		this.purchased = purchased;
	}
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
}
