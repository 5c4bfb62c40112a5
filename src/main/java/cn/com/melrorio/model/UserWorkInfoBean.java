package cn.com.melrorio.model;

/**
 * Fields are package-private with no accessors, so only code in cn.com.melrorio.model reaches
 * them.
 */
public class UserWorkInfoBean {
  int projectAddress; // 项目所在地
  String projectEndDate;// 项目结束日期
  int projectStatus; // 项目状态


}
