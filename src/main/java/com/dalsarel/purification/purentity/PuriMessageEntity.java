/*
 * An unchangeable pair of the current user's email and phone number. Both are set once in the
 * constructor and are only read back through the getters.
 */
package com.dalsarel.purification.purentity;

/**
 * 当前用户的资料，登录时交给 PuriAtionlication，用户信息界面显示
 */
public class PuriMessageEntity {
	private String email;
	private String phone_number;

	public PuriMessageEntity(String email, String phone_number) {
		this.email = email;
		this.phone_number = phone_number;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone_number() {
		return phone_number;
	}
}
