/*
 * Plain mutable record for one grouped score entry: turn and display flags, text fields, a score,
 * and a list of child items that starts empty.
 */
package com.midevia.appsl.score.utils;

import java.util.ArrayList;
import java.util.List;

public class GroupItemMyScore {
	public boolean isFinished;
	public boolean isYourTurn;
	public boolean isTheirTurn;
	public boolean isSection;
	public boolean isViewed;
	public boolean isStar;
	public boolean isMenuOpen;
	public String timeCreated;
	public String name;
	public String archivements;
	public String imageUrl;
	public int score;

	public List<ChildItemMyScore> items = new ArrayList<ChildItemMyScore>();
}
