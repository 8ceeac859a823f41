package com.evrirex.common.tinker.reporter;

/**
 * The hot fix's events, turned into numbered reports for the installed reporter: 100 a patch was
 * applied, 101 applying failed; the other keys mark the steps and failures on the way.
 */
public class XesTinkerReport {

    public static final int KEY_TRY_APPLY = 1;
    public static final int KEY_TRY_APPLY_REFUSED = 2;
    public static final int KEY_APPLY_SERVICE_START = 3;
    public static final int KEY_APPLY_DEXOPT_FAIL = 4;
    public static final int KEY_APPLY_CRASH = 5;
    public static final int KEY_APPLY_INFO_CORRUPTED = 6;
    public static final int KEY_APPLY_PACKAGE_CHECK_FAIL = 7;
    public static final int KEY_APPLY_EXTRACT_FAIL = 8;
    public static final int KEY_APPLY_VERSION_CHECK_FAIL = 9;
    public static final int KEY_XPOSED_CRASH = 10;
    public static final int KEY_FAST_CRASH_PROTECT = 11;
    public static final int KEY_APPLIED = 100;
    public static final int KEY_APPLIED_FAIL = 101;

    private static Reporter reporter;

    public interface Reporter {
        void onReport(int key, String msg);
    }

    public static void setReporter(Reporter reporter) {
        XesTinkerReport.reporter = reporter;
    }

    private static void report(int key, String msg) {
        if (reporter != null) {
            reporter.onReport(key, msg);
        }
    }

    /**
     * The patch listener's check: passed, or refused with its code.
     */
    public static void onTryApply(boolean success, int code) {
        report(success ? KEY_TRY_APPLY : KEY_TRY_APPLY_REFUSED, "tryApply code=" + code);
    }

    public static void onApplyPatchServiceStart() {
        report(KEY_APPLY_SERVICE_START, "apply service start");
    }

    public static void onApplyDexOptFail(Throwable throwable) {
        report(KEY_APPLY_DEXOPT_FAIL, "dexopt fail: " + throwable);
    }

    public static void onApplyCrash(Throwable throwable) {
        report(KEY_APPLY_CRASH, "apply crash: " + throwable);
    }

    public static void onApplyInfoCorrupted() {
        report(KEY_APPLY_INFO_CORRUPTED, "patch info corrupted");
    }

    public static void onApplyPackageCheckFail(int errorCode) {
        report(KEY_APPLY_PACKAGE_CHECK_FAIL, "package check fail code=" + errorCode);
    }

    public static void onApplyExtractFail(int fileType) {
        report(KEY_APPLY_EXTRACT_FAIL, "extract fail fileType=" + fileType);
    }

    public static void onApplyVersionCheckFail() {
        report(KEY_APPLY_VERSION_CHECK_FAIL, "version check fail");
    }

    public static void onApplied(long cost, boolean success) {
        report(success ? KEY_APPLIED : KEY_APPLIED_FAIL, "applied cost=" + cost + "ms success=" + success);
    }

    /**
     * A crash caused by Xposed on a patched app; the patch was removed.
     */
    public static void onXposedCrash() {
        report(KEY_XPOSED_CRASH, "xposed crash, patch cleaned");
    }

    /**
     * The patched app crashed again and again right after start; the patch was removed.
     */
    public static void onFastCrashProtect() {
        report(KEY_FAST_CRASH_PROTECT, "fast crash, patch cleaned");
    }
}
