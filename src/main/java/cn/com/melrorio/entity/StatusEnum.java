/*
 * App workflow states, such as registration, login, data loading and version update.
 */
package cn.com.melrorio.entity;

public enum StatusEnum {
	REGIST, LOGIN, LOGOUT, LOADING_DATA, SEARCH_COMMUNITY, INIT_DATA, GET_FORM_DATA, COMMIT_FORM_DATA, UPDATE_VERSION, UPDATE_NOTICE, IDENTIFY, GROUD, GROUDDETAIL;
}
