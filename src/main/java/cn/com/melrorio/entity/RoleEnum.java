/*
 * User roles, from tourist through owner, property, repair and security.
 */
package cn.com.melrorio.entity;

public enum RoleEnum {
	TOURIST, OWNER, PROPERT, REPAIR, SECURITY
}
