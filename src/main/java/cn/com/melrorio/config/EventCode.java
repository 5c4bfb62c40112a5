/*
 * Two event codes, one for each kind of successful application.
 */
package cn.com.melrorio.config;

public enum EventCode {
	APPLY_EXPENSE_SUCC,APPLY_HOUR_SUCC;
}
