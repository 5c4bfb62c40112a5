/*
 * Orders PhoneBook entries by the pinyin of their lowercased friend true names, compared with
 * String.compareTo character by character; objects of any other type throw ClassCastException.
 */
package cn.com.melrorio.utils;

import cn.com.melrorio.model.PhoneBook;

import java.util.Comparator;

public class TongxuluPinyinComparator implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		PhoneBook sortModel1 = (PhoneBook) o1;
		PhoneBook sortModel2 = (PhoneBook) o2;
		String str1 = PingYinUtil.getPingYin(sortModel1.getFriendTruename().toLowerCase());// 汉字转换成拼音
		String str2 = PingYinUtil.getPingYin(sortModel2.getFriendTruename().toLowerCase());
		return str1.compareTo(str2);
	}
}
