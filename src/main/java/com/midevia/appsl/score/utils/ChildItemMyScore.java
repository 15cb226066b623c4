package com.midevia.appsl.score.utils;

/**
 * Custom class for  List Items used in ExpandableListView MY SCORE
 */
public class ChildItemMyScore {
    /**
     * Plain holder with public fields; resourceId is an Integer and may be null.
     */
    public String title;
    public String subtitle;
    public Integer resourceId;
    public String result;
    public int totalQuestion;
    public int totalAnswers;
}
