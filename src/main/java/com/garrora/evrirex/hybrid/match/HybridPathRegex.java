/*
 * Decides whether a URL path matches a route pattern. A pattern may be the exact path, the
 * catch-all "(.*)", a plain regular expression, or slash-separated segments with ":name" or
 * ":name(regex)" placeholders. match strips one trailing slash from both sides and tries these
 * cases in that order. For placeholder patterns it rebuilds a full regex segment by segment and
 * matches it against the whole target, writing each step to debugMessage.
 */
package com.garrora.evrirex.hybrid.match;

import android.text.TextUtils;

import com.garrora.evrirex.hybrid.log.HybridLogManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HybridPathRegex {


	private static final String REGEX_1 = "(:\\w+)";
	private static final String REGEX_2 = "(:\\w+\\(.*\\))";
	private static final String REGEX_REPLACE = "\\w+";
	private static final String REGEX_2_d = "(\\(.*\\))";

	public static boolean match(String regexPath, String targetPath) {
		return match(regexPath, targetPath, new StringBuilder());
	}

	public static boolean match(String regexPath, String targetPath, StringBuilder debugMessage) {
		regexPath = removeEndSymbol(regexPath);
		targetPath = removeEndSymbol(targetPath);
		if (TextUtils.equals(regexPath, targetPath)) {
			return true;
		}
		if (TextUtils.equals("(.*)", regexPath)) {
			return true;
		}
		// With no ":word" placeholder, the pattern is used as a regex as it stands, and
		// Pattern.matches needs the whole target to match, not just a part of it.
		if (TextUtils.isEmpty(findMatch(REGEX_1, regexPath))) {
			boolean matches = Pattern.matches(regexPath, targetPath);
			debugMessage.append("regex matches ").append(matches).append("\n");
			HybridLogManager.d("regex matches " + matches);
			return matches;
		}

		StringBuilder sb = new StringBuilder();
		// A leading slash gives an empty first element, which the isEmpty check skips.
		String[] splitStr = regexPath.split("/");
		for (String str : splitStr) {
			if (!TextUtils.isEmpty(str)) {
				String placeHolder = findMatch(REGEX_2, str);
				if (!TextUtils.isEmpty(placeHolder)) {
					debugMessage.append("match result : ").append(placeHolder);
					String regex_2_d = findMatch(REGEX_2_d, placeHolder);
					if (!TextUtils.isEmpty(regex_2_d)) {
						// Example: segment ":id(\\d+)" gives placeholder ":id(\\d+)" and inner
						// "(\\d+)", so the segment becomes "(/(\\d+))" with the slash inside the
						// group.
						str = str.replace(placeHolder, String.format("(/%s)", regex_2_d));
						HybridLogManager.d("regex replace " + str);
						debugMessage.append(" ,replace result : ").append(str).append("\n");
					}
					sb.append(str);
				} else {
					placeHolder = findMatch(REGEX_1, str);
					if (!TextUtils.isEmpty(placeHolder)) {
						debugMessage.append("match result : ").append(placeHolder);
						// Example: "/user/:id" becomes "/user" then "(/\\w+)", giving
						// "/user(/\\w+)", which matches "/user/42" but not "/user/42/x".
						str = str.replace(placeHolder, String.format("(/%s)", REGEX_REPLACE));
						HybridLogManager.d("regex replace " + str);
						debugMessage.append(" ,replace result : ").append(str).append("\n");
						sb.append(str);
					} else {
						sb.append(String.format("/%s", str));
					}

				}
			}
		}
		String result = sb.toString();
		HybridLogManager.d("regex result replace " + result);
		debugMessage.append("replace result : ").append(result).append("\n");
		return Pattern.matches(result, targetPath);
	}

	/**
	 * Returns the first non-empty group from 0 to groupCount-1, or null. Each pattern here has one
	 * group, so only group(0), the whole match, is checked.
	 */
	private static String findMatch(String regex, String pathContent) {
		Pattern compile = Pattern.compile(regex);
		Matcher matcher = compile.matcher(pathContent);
		if (matcher.find()) {
			int groupCount = matcher.groupCount();
			for (int i = 0; i < groupCount; i++) {
				String group = matcher.group(i);
				HybridLogManager.d(String.format("regex matches  %s %s group %s", regex, pathContent, group));
				if (!TextUtils.isEmpty(group)) {
					return group;
				}
			}
		}
		return null;
	}

	/**
	 * Removes at most one trailing slash, so "/a//" becomes "/a/". Null or empty input is returned
	 * as it is.
	 */
	private static String removeEndSymbol(String content) {
		if (TextUtils.isEmpty(content)) {
			return content;
		}
		if (content.endsWith("/")) {
			content = content.substring(0, content.length() - 1);
		}
		return content;
	}
}
