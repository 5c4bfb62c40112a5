/*
 * Wraps a list of query-result beans as listProjectForUser, with a plain getter and setter and no
 * parcel support.
 */
package cn.com.melrorio.model;

import java.util.List;

public class QueryProjectListInfoBean {

	List<QueryProjectInfoBean> listProjectForUser;

	public List<QueryProjectInfoBean> getListProjectForUser() {
		return listProjectForUser;
	}

	public void setListProjectForUser(List<QueryProjectInfoBean> listProjectForUser) {
		this.listProjectForUser = listProjectForUser;
	}
}
