package cn.com.melrorio.model;

/**
 * 好友列表里被点中的好友；好友即一个用户，字段同 UserInfo。
 */
public class FriendInfoBean extends UserInfo {
}
