package cn.com.melrorio.utils;

import android.text.InputFilter;
import android.text.Spanned;

/** Accepts an edit only if the resulting text is empty or a whole number within [min, max]. */
public class MyInputFilter implements InputFilter {

	private final int min;
	private final int max;

	public MyInputFilter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// The text as it would read after this edit.
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (result.length() == 0) {
			// null keeps the edit as typed, so the field may be cleared.
			return null;
		}
		try {
			// Parsed as long so digits beyond int range compare against the bounds instead of
			// overflowing. With range 0–24, typing "25" is refused.
			long value = Long.parseLong(result);
			if (value >= min && value <= max) {
				return null;
			}
		} catch (NumberFormatException e) {
			// not a whole number
		}
		// An empty replacement drops the edit and leaves the text unchanged.
		return "";
	}
}
