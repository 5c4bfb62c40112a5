package cn.com.melrorio.model;

/**
 * 筛选项（t_dictionary / t_areas 的一行）。id 为 -1 表示“全选”项；isselected 1 表示选中。
 */
public class RetrieveInfoModel {
    /**
     * id has no initializer, so a new item has 0. The "all" item must be given -1 explicitly.
     */
    private int id;
    private String name = "";
    private int isselected = 0;

    public RetrieveInfoModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
