package cn.com.melrorio.model;

/**
 * 工时
 */
public class TeHourItemBean<T> {
  public String id;
  public String no;
  public String approveMail;
  public String updateDate;
  public String createDate;
  public ProjectBean project;
  public TeerBean teer;
  public ProjectInfoUser projectInfoUser;
  public int status;
  /**
   * Stored as an int, so totals are whole numbers.
   */
  public int sumHours; // 总工时
  public int preIncome; // 预期收入


  public static class ProjectBean {
    public String projectName;

  }

  /**
   * Has the same field list as TeExpenseItemBean.ReimburserBean but is a separate type.
   */
  public static class TeerBean {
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

  /**
   * Also used as the projectInfoUser type of TeExpenseItemBean, so changes here affect both beans.
   */
  public static class ProjectInfoUser {
    // 默认为空字符串
    public String realProjectName = "";
  }
}
