/*
 * Repair order categories: water pipe, wire, gas, telephone and other.
 */
package cn.com.melrorio.entity;

public enum OrderTypeName {
	水管, 电线, 煤气, 电话, 其他
}
