/*
 * Seven constants with no fields or methods that name user and app request kinds.
 */
package com.midevia.appsl.score.definitions;

public enum QBQueries {
	
	// AUTHORIZE APP
	QB_QUERY_AUTHORIZE_APP,
	// GET ALL USERS
	QB_QUERY_GET_ALL_USERS,
	QB_QUERY_CREATE_QB_USER,
	QB_QUERY_SIGN_IN_QB_USER,
	QB_QUERY_LOG_OUT_QB_USER,
	QB_QUERY_UPDATE_QB_USER,
	QB_QUERY_DELETE_QB_USER

}
