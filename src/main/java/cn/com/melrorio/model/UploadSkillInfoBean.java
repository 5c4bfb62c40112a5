package cn.com.melrorio.model;

import java.util.List;

public class UploadSkillInfoBean {

  List<SkillsInfoBean> listUserSkill; // 所有的技能

  /**
   * Both accessors act on listUserSkill, the only field here.
   */
  public List<SkillsInfoBean> getListProjectForUser() {
    return listUserSkill;
  }

  public void setListProjectForUser(List<SkillsInfoBean> listUserSkill) {
    this.listUserSkill = listUserSkill;
  }

}
