/*
 * Orders UserInfo objects by the pinyin of their lowercased true names, comparing the converted
 * strings with String.compareTo character by character; any other type throws ClassCastException.
 */
package cn.com.melrorio.utils;

import cn.com.melrorio.model.UserInfo;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Object> {
	@Override
	public int compare(Object o1, Object o2) {
		UserInfo sortModel1 = (UserInfo) o1;
		UserInfo sortModel2 = (UserInfo) o2;
		String str1 = PingYinUtil.getPingYin(sortModel1.getTruename().toLowerCase());// 汉字转换成拼音
		String str2 = PingYinUtil.getPingYin(sortModel2.getTruename().toLowerCase());
		return str1.compareTo(str2);
	}
}
