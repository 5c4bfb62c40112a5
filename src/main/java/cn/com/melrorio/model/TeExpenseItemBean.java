package cn.com.melrorio.model;

/**
 * 项目费用
 */
public class TeExpenseItemBean<T> {
  public String id;
  public String no;
  public String approveMail;
  public String updateDate;
  public String createDate;
  public ProjectBean project;
  public int status;
  /**
   * Kept as a double, unlike the integer totals in TeHourItemBean.
   */
  public double sum; // 应付金额
  public ReimburserBean reimburser;
  /**
   * Shares the nested ProjectInfoUser type from TeHourItemBean, so its realProjectName also starts
   * as an empty string.
   */
  public TeHourItemBean.ProjectInfoUser projectInfoUser;

  public static class ProjectBean {
    public String projectName;

  }

  /**
   * Has the same field list as TeHourItemBean.TeerBean but is a separate type.
   */
  public static class ReimburserBean {
    public String sapYear;
    public String summary;
    public String phone;
    public String truename;
    public int id;
    public int projectAddress;
    public String age;
    public String email;
    public int status;
    public int projectStatus;
    public String applyNum;
    public String imageData;
    public String birthday;
    public String infoNum;
    public String nickname;
    public String projectEndDate;
    public String messageNum;
    public String industry;
    public String friendNum;
    public String image;
    public String sex;
    public String totalScore;
    public int homeAddress;
    public String collectNum;
    public String workYear;
  }


}
