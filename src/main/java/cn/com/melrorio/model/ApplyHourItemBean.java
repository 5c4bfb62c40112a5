/*
 * Empty model class with no fields or methods, so it carries no data.
 */
package cn.com.melrorio.model;

public class ApplyHourItemBean {
}
