/*
 * Wraps one QueryProjectInfoBean as Serializable; serializing succeeds only if the bean class is
 * serializable too.
 */
package cn.com.melrorio.utils;

import cn.com.melrorio.model.QueryProjectInfoBean;

import java.io.Serializable;

public class ListSerializable implements Serializable {
	public QueryProjectInfoBean bean = new QueryProjectInfoBean();
}
