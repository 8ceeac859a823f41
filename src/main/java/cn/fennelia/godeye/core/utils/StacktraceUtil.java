/*
 * Turns captured stack traces into strings for reporting. convertToStackString drops any timestamp
 * whose frame list equals one already kept, formats each surviving timestamp as month-day time
 * text, and renders every frame with String.valueOf. The varargs helpers give the same per-frame
 * rendering, either as a list or as one newline-joined string.
 */
package cn.fennelia.godeye.core.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StacktraceUtil {
    /**
     * The pattern has no year, so two timestamps exactly a year apart format to the same key and
     * the later one replaces the earlier in the result map.
     */
    private static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    public static Map<String, List<String>> convertToStackString(Map<Long, List<StackTraceElement>> stackTrace) {
        //去掉重复的
        Map<Long, List<StackTraceElement>> uniqueStackTrace = new LinkedHashMap<>();
        for (Long timestamp : stackTrace.keySet()) {
            List<StackTraceElement> stack = stackTrace.get(timestamp);
            // containsValue compares lists with equals, so a stack equal frame for frame to an
            // earlier one is skipped and only the first timestamp of each distinct stack survives.
            if (!uniqueStackTrace.containsValue(stack)) {
                uniqueStackTrace.put(timestamp, stack);
            }
        }
        //转换成string
        Map<String, List<String>> result = new LinkedHashMap<>();
        for (Map.Entry<Long, List<StackTraceElement>> entry : uniqueStackTrace.entrySet()) {
            // Both maps are LinkedHashMaps, so the result keeps the iteration order of the input
            // map after the duplicates are removed.
            result.put(TIME_FORMATTER.format(entry.getKey()), getStack(entry.getValue()));
        }
        return result;
    }

    private static List<String> getStack(List<StackTraceElement> stackTraceElements) {
        List<String> stackList = new ArrayList<>();
        for (StackTraceElement element : stackTraceElements) {
            stackList.add(String.valueOf(element));
        }
        return stackList;
    }

    public static List<String> getStack(StackTraceElement... stackTraceElements) {
        List<String> stacks = new ArrayList<>();
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            stacks.add(String.valueOf(stackTraceElement));
        }
        return stacks;
    }

    public static String stackToString(StackTraceElement... stackTraceElements) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            // Every frame is followed by a newline, including the last, so frames a and b give
            // "a\nb\n" and no frames give "".
            sb.append(String.valueOf(stackTraceElement));
            sb.append("\n");
        }
        return sb.toString();
    }

}
