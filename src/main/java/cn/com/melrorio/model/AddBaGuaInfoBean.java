package cn.com.melrorio.model;

/**
 * 发布八卦 / 回复的请求体（Gson 序列化）。未设置的字段为 null，不会出现在 JSON 里。
 */
public class AddBaGuaInfoBean {
    /**
     * There are no getters, so fields are read only by reflection. Renaming a field changes its
     * JSON key.
     */
    private String text;
    private String keys; // 标签，逗号分隔
    private String pics; // 图片 Base64，逗号分隔
    private String name;
    private String icon;
    /**
     * Left null for a new post and set only for a reply.
     */
    private String parentID; // 回复的八卦 id

    public AddBaGuaInfoBean() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }
}
