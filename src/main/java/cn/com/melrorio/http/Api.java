/*
 * Holds the server endpoints for project totals, work-hour and reimbursement records, their
 * numbering and their email copies. It also builds the paged list query for either record kind.
 */
package cn.com.melrorio.http;

public class Api {
    public static final String PROJECT_APPLY_TOTAL = "http://api.example:8080/internet-rest/rest/projectInfo/total";//项目申请汇总
    public static final String PROJECT_APPLY_HOUR = "http://api.example:8080/internet-rest/rest/te"; //工时
    public static final String PROJECT_APPLY_EXPENSE = "http://api.example:8080/internet-rest/rest/reimburse"; //报销
    public static String PROJECT_APPLYED_HOUR = "http://api.example:8080/internet-rest/rest/te/"; //已申请工时详情
    public static String PROJECT_APPLYED_EXPENSE = "http://api.example:8080/internet-rest/rest/reimburse/"; //已申请报销详情
    public static final String PROJECT_DETAIL = "http://api.example:8080/internet-rest/rest/projectInfo/"; //项目查询
    public static final String PROJECT_HOUR_NO = "http://api.example:8080/internet-rest/rest/te/getNo"; //工时编号
    public static final String PROJECT_EXPENSE_NO = "http://api.example:8080/internet-rest/rest/reimburse/getNo"; //报销编号

    /**
     * Concatenated once at class load, so later assignments to PROJECT_APPLYED_HOUR or
     * PROJECT_APPLYED_EXPENSE do not change these two values.
     */
    public static String TE_EMAIL = PROJECT_APPLYED_HOUR + "sendEmail/";//已申请工时抄送邮件
    public static String EXPENSE_EMAIL = PROJECT_APPLYED_EXPENSE + "sendEmail/";//已申请报销抄送邮件

    /**
     * type_te 1 selects the work-hour list, and any other value selects the reimbursement list,
     * always at a page size of 10. For example, (1, 3) yields the te findByParams path ending in
     * pageSize=10&pageNo=3.
     */
    public static String pro_ApplyList(int type_te, int pageNo){
        String result = "";
        if(type_te == 1){
            result = "http://api.example:8080/internet-rest/rest/te/findByParams?pageSize=10&pageNo=" + pageNo;
        }else{
            result = "http://api.example:8080/internet-rest/rest/reimburse/findByParams?pageSize=10&pageNo=" + pageNo;
        }
        return result;
    }

}
