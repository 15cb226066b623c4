package com.midevia.appsl.score.definitions;

/**
 * Info of a user shown by the matchmaker.
 */
public class UserInfo {

}
