/*
 * Builds and shows alert dialogs from one shared instance: a numeric, short-text or long-text
 * input, a single-choice list, or a two-button prompt, each reporting through DialogCallBack.
 * getInstance must run first, since it stores the context every later call reads, and each call
 * replaces that context. showDialog makes a fresh builder, lets the type choose which helpers
 * configure it, then shows it; the input types share the EditText built by initET.
 */
package cn.com.melrorio.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;

import cn.com.melrorio.activity.R;

public class DialogUtil {

	private static Context mContext;
	private AlertDialog.Builder adb;
	private EditText dialogET;
	private double MAX_VALUE = 9999999;
	private double MIN_VALUE = 0;
	private static DialogUtil instance;

	public static DialogUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DialogUtil();
		}
		mContext = context;
		return instance;
	}

	public void showDialog(String msg, final int tag, final String[] choices, DialogType type, int maxLimit, final DialogCallBack callBack) {
		adb = new AlertDialog.Builder(mContext, R.style.AlertDialog);
		adb.setTitle(msg);
		switch (type) {
		case NUMBER:
			initET();
			// A positive maxLimit allows whole numbers only, capped at 7 digits and bounded 0 to
			// maxLimit through MyInputFilter; zero or less allows decimals instead.
			if (maxLimit > 0) {
				dialogET.setInputType(InputType.TYPE_CLASS_NUMBER);
				dialogET.setHint(mContext.getString(R.string.dialog_hour_hint));
				InputFilter[] mInputFilter = new InputFilter[2];
				mInputFilter[0] = new InputFilter.LengthFilter(7);
				mInputFilter[1] = new MyInputFilter(0, maxLimit <= 0 ? (int) MAX_VALUE : maxLimit);
				// setFilters replaces the 10-character filter initET installed, so 7 digits is the
				// only length rule here; the decimal branch keeps the 10-character cap.
				dialogET.setFilters(mInputFilter);

			} else {
				dialogET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				dialogET.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						String temp = s.toString();
						int posDot = temp.indexOf(".");
						// A leading dot gets a zero in front, so ".5" becomes "0.5".
						if (posDot == 0) {
							s.insert(0, "0");
						}
						// Trims to two decimal places one character at a time: for "1.234", posDot
						// is 1 and 5 - 1 - 1 = 3 > 2, so index 4 is deleted, giving "1.23".
						if (temp.length() - posDot - 1 > 2 && posDot != -1) {
							s.delete(posDot + 3, posDot + 4);
						}
					}

				});

			}
			initInput(tag, callBack);
			break;
		case TEXT:
			initET();
			initInput(tag, callBack);
			break;
		case LONGTEXT:
			initET(true);
			initInput(tag, callBack);
			break;
		case CHOICE:
			initChoice(tag, choices, callBack);
			break;
		case PROMPT:
			initPrompt(msg, callBack);
			break;
		default:
			break;
		}
		adb.show();
	}

	private void initInput(final int tag, final DialogCallBack callBack) {
		adb.setView(dialogET).setPositiveButton(mContext.getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Blank or whitespace-only input only shows a toast and skips the callback; the
				// dialog still closes, as positive buttons do by default.
				String input = dialogET.getText().toString().trim();
				if (TextUtils.isEmpty(input)) {
					ToastUtil.show(mContext, mContext.getString(R.string.dialog_null_notice));
				} else {
					callBack.back(tag, input, which);
				}
			}
		}).setNegativeButton(mContext.getString(R.string.dialog_cancle), null);
	}

	private void initChoice(final int tag, final String[] choices, final DialogCallBack callBack) {
		// -1 means no item starts checked; a tap reports the chosen string and its index, then
		// closes the dialog.
		adb.setSingleChoiceItems(choices, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callBack.back(tag, choices[which], which);
				dialog.dismiss();
			}
		});
	}

	private void initPrompt(String content, final DialogCallBack callBack) {
		// Both buttons report tag -1 and a null value, so callers tell them apart only by which;
		// msg becomes the body and the title is replaced by a fixed one.
		adb.setTitle(R.string.dialog_title_conmmon).setMessage(content).setPositiveButton(mContext.getString(R.string.dialog_email_sure), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				callBack.back(-1, null, which);
			}
		}).setNegativeButton(mContext.getString(R.string.dialog_email_cancle), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				callBack.back(-1, null, which);
			}
		});
	}

	private void initET() {
		initET(false);
	}

	private void initET(boolean isLong) {
		dialogET = new EditText(mContext);
		dialogET.setHint(mContext.getString(R.string.dialog_et_hint));
		dialogET.setGravity(Gravity.CENTER);
		dialogET.setBackground(null);
		dialogET.setPadding(Utils.dip2px(mContext, 10), Utils.dip2px(mContext, 20), Utils.dip2px(mContext, 10), 0);
		dialogET.setWidth(Utils.dip2px(mContext, 300));
		dialogET.setTextSize(Utils.sp2px(mContext, 6));
		dialogET.setFocusable(true);
		// Long text may wrap to three lines with no length cap; other input is capped at 10
		// characters.
		if (isLong) {
			dialogET.setMaxLines(3);
		} else {
			dialogET.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		}
	}

	public enum DialogType {
		NUMBER, TEXT, CHOICE, PROMPT, LONGTEXT
	}

	public interface DialogCallBack {
		/**
		 * tag is echoed from showDialog; which is the chosen index for CHOICE and the button id
		 * otherwise.
		 */
		void back(int tag, String value, int which);
	}
}
