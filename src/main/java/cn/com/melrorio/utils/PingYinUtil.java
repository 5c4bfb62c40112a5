package cn.com.melrorio.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Turns Chinese characters into lower-case toneless pinyin for sorting; other characters stay. */
public class PingYinUtil {

	public static String getPingYin(String inputString) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder output = new StringBuilder();
		// Works per char, so characters outside the BMP arrive as surrogate halves and pass
		// through unchanged.
		for (char c : inputString.toCharArray()) {
			String[] pinyin = null;
			try {
				// null for characters that are not Chinese
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// With a bad format the character is kept as it is.
				e.printStackTrace();
			}
			if (pinyin != null && pinyin.length > 0) {
				// A character with several readings takes the first one.
				output.append(pinyin[0]);
			} else {
				output.append(c);
			}
		}
		return output.toString();
	}
}
