/*
 * Measures and shortens names for display, counting Chinese characters as two units and everything
 * else as one.
 */
package com.evrirex.parentsmeeting.modules.studycenter.config;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class SCUtils {
	private SCUtils() {
	}

	/**
	 * For "ab张", this returns 1 + 1 + 2 = 4. Only characters from U+4E00 to U+9FA5 count as two.
	 */
	public static int getLength(String str) {
		int length = 0;
		if (TextUtils.isEmpty(str)) {
			return 0;
		}
		for (int i = 0; i < str.length(); i++) {
			String substring = str.substring(i, i + 1);
			if (substring.matches("[\u4e00-\u9fa5]")) {
				length += 2;
			} else {
				length++;
			}
		}
		return length;
	}

	public static String formatTeacherName(String teacherName) {
		if (TextUtils.isEmpty(teacherName)) {
			return "";
		}
		// Characters are kept while the total weight stays at or below 6. For "张三丰李" the fourth
		// character brings the total to 8, so the result is "张三丰..".
		int limit = 6;
		int length = 0;
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < teacherName.length(); i++) {
			String substring = teacherName.substring(i, i + 1);
			if (substring.matches("[\u4e00-\u9fa5]")) {
				length += 2;
			} else {
				length++;
			}
			if (length > limit) {
				break;
			} else {
				builder.append(substring);
			}
		}
		if (length > limit) {
			builder.append("..");
		}
		return builder.toString();
	}

	public static String subName(String name, int limit) {
		return subName(name, limit, false);
	}

	public static String subName(String name, int limit, boolean isTeacherName) {
		if (TextUtils.isEmpty(name)) {
			return "";
		}
		// Counts plain characters, not weights. Pure ASCII letters and digits keep 7 characters,
		// and anything else keeps 3. A name is cut and given "…" only when it is longer than that
		// count plus one.
		int ChineseNumber = 3;
		if (Pattern.matches("^[a-zA-Z0-9]+$", name)) {
			ChineseNumber = 7;
		}
		int length = name.length();
		String name2 = "";
		if (length > ChineseNumber + 1) {
			// 名字过长时只取前面部分并加省略号
			name2 = name.substring(0, ChineseNumber) + "…";
		} else {
			name2 = name;
		}
		return name2;
	}
}
