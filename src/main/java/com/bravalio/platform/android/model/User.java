/*
 * Holds the logged-in user's id, which Xinyd.get_order_web sends as user_id.
 */
package com.bravalio.platform.android.model;

/** The logged-in user. */
public class User {
	private String user_id;

	public User(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_id() {
		return user_id;
	}
}
