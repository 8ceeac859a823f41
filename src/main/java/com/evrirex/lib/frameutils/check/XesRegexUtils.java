package com.evrirex.lib.frameutils.check;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XesRegexUtils {

    /**
     * @return the input with every match of the regex replaced, "" for null input
     */
    public static String getReplaceAll(String input, String regex, String replacement) {
        if (input == null) {
            return "";
        }
        return Pattern.compile(regex).matcher(input).replaceAll(replacement);
    }

    /**
     * @return every match of the regex in the input
     */
    public static List<String> getMatches(String regex, String input) {
        List<String> matches = new ArrayList<>();
        if (input == null) {
            return matches;
        }
        Matcher matcher = Pattern.compile(regex).matcher(input);
        while (matcher.find()) {
            matches.add(matcher.group());
        }
        return matches;
    }

    /**
     * Tidies a chat message for display: line breaks become spaces, runs of blanks are folded into
     * one and the ends are trimmed.
     */
    public static String chatSendContentDeal(String content) {
        if (content == null) {
            return "";
        }
        return content.replaceAll("[\\r\\n]+", " ").replaceAll("[ \\t\\u3000]{2,}", " ").trim();
    }
}
