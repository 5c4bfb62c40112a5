package cn.com.melrorio.model;

/**
 * 聊天会话列表的一行：对方 id、姓名、头像（Base64），最后一条消息及时间（"yyyy-MM-dd ..."）。
 */
public class LiaotianInfoBean {
    /**
     * There are no setters or constructor arguments. Each field keeps "" unless it is filled from
     * outside by field name.
     */
    private String otherId = "";
    private String truename = "";
    private String imageData = "";
    private String lastMsg = "";
    private String lastDate = "";

    public String getOtherId() {
        return otherId;
    }

    public String getTruename() {
        return truename;
    }

    public String getImageData() {
        return imageData;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public String getLastDate() {
        return lastDate;
    }
}
