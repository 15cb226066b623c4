package com.midevia.appsl.score.model;

/**
 * Has no fields or methods and does not implement the Chat interface.
 */
public class SingleChat {
}
