/*
 * Plain holder for one user's fields, filled by LoginRegistResolve from the server's answer.
 */
package com.dalsarel.purification.custom;

/**
 * 用户信息
 */
public class UserInfoMode {
	public String uid;
	public String uname;
	public String face;
	public String token;
	public int sex;
}
