package cn.com.melrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Can travel as a Parcelable or through Java serialization; the parcel path carries all six string
 * fields.
 */
public class RetrieveInfoBean implements Parcelable,Serializable{
  
  public String projectNature; // 项目性质
  public String projectIndustry; // 项目行业
  public String projectCycle; // 周期
  
  public String model; // 方式
  
  public String projectAddress; 
  public String station; // 岗位

  

  public RetrieveInfoBean() {
    super();
  }



  /**
   * Reads in the same order writeToParcel writes: industry, cycle, address, nature, model,
   * station. Reordering either side shifts values into the wrong fields.
   */
  private RetrieveInfoBean(Parcel in){
    projectIndustry = in.readString();
    projectCycle = in.readString();
    projectAddress = in.readString();
    projectNature = in.readString();
    model = in.readString();
    station = in.readString();
  }
  
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(projectIndustry);
    dest.writeString(projectCycle);
    dest.writeString(projectAddress);
    dest.writeString(projectNature);
    dest.writeString(model);
    dest.writeString(station);
  } 

  public static final Parcelable.Creator<RetrieveInfoBean> CREATOR = new Creator<RetrieveInfoBean>(){
    
         @Override
         public RetrieveInfoBean createFromParcel(Parcel in) {
             
             return new RetrieveInfoBean(in);
         }

         @Override
         public RetrieveInfoBean[] newArray(int size) {
             
             return new RetrieveInfoBean[size];
         }
         
      };
  }
