package cn.com.melrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SkillsInfoBean implements Parcelable,Serializable{
  
  private int skillID ; // 技能ID
  private int level; // 等级
  /**
   * Starts as "0", so a skill counts as non-professional until set to "1".
   */
  private String isPa="0"; // 是否是专业技能0，1
  
  private String name;
  private int isselected;


  public SkillsInfoBean() {
    
  }



 /**
  * Must match writeToParcel order: int skillID, int level, then the isPa string.
  */
 private SkillsInfoBean(Parcel in){
    skillID = in.readInt();
    level = in.readInt();
    isPa = in.readString();

 }

  
  public int getSkillID() {
    return skillID;
  }



  public void setSkillID(int skillID) {
    this.skillID = skillID;
  }



  public int getLevel() {
    return level;
  }



  public void setLevel(int level) {
    this.level = level;
  }



  public String getIsPa() {
    return isPa;
  }



  public void setIsPa(String isPa) {
    this.isPa = isPa;
  }



  public String getName() {
    return name;
  }



  public void setName(String name) {
    this.name = name;
  }



  public int getIsselected() {
    return isselected;
  }



  public void setIsselected(int isselected) {
    this.isselected = isselected;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Only skillID, level and isPa cross the parcel; name and isselected arrive as null and 0 on the
   * other side.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(skillID);
    dest.writeInt(level);
    dest.writeString(isPa);
  } 

  public static final Parcelable.Creator<SkillsInfoBean> CREATOR = new Creator<SkillsInfoBean>(){
    
         @Override
         public SkillsInfoBean createFromParcel(Parcel in) {
             
             return new SkillsInfoBean(in);
         }

         @Override
         public SkillsInfoBean[] newArray(int size) {
             
             return new SkillsInfoBean[size];
         }
         
      };
 
  
  
  
  


}
