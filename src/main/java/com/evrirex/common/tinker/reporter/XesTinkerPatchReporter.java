/*
 * Hooks into Tinker's patch-reporting callbacks. Each override first calls the
 * DefaultPatchReporter method, so the base handling still runs. It then forwards a reduced event
 * to a static XesTinkerReport method. Only the throwable, error code, file type, cost or success
 * flag is passed on; the patch files and version strings are not.
 */
package com.evrirex.common.tinker.reporter;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

public class XesTinkerPatchReporter extends DefaultPatchReporter {

    public XesTinkerPatchReporter(Context context) {
        super(context);
    }

    /**
     * Called when the patch service starts; it is forwarded with no data.
     */
    @Override
    public void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
        XesTinkerReport.onApplyPatchServiceStart();
    }

    /**
     * Only the throwable is forwarded; patchFile and dexFiles stay here.
     */
    @Override
    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable t) {
        super.onPatchDexOptFail(patchFile, dexFiles, t);
        XesTinkerReport.onApplyDexOptFail(t);
    }

    /**
     * The exception is forwarded as an apply crash, without the patch file.
     */
    @Override
    public void onPatchException(File patchFile, Throwable t) {
        super.onPatchException(patchFile, t);
        XesTinkerReport.onApplyCrash(t);
    }

    /**
     * The old and new version strings are not forwarded; the report only notes the corruption.
     */
    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);
        XesTinkerReport.onApplyInfoCorrupted();
    }

    /**
     * The framework's errorCode is passed on unchanged.
     */
    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        super.onPatchPackageCheckFail(patchFile, errorCode);
        XesTinkerReport.onApplyPackageCheckFail(errorCode);
    }

    /**
     * Both the elapsed cost and the success flag reach onApplied, cost first.
     */
    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);
        XesTinkerReport.onApplied(cost, success);
    }

    /**
     * Only fileType is forwarded; the file name and extraction target are dropped.
     */
    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);
        XesTinkerReport.onApplyExtractFail(fileType);
    }

    /**
     * The old patch info and the patch file version are not passed on.
     */
    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        super.onPatchVersionCheckFail(patchFile, oldPatchInfo, patchFileVersion);
        XesTinkerReport.onApplyVersionCheckFail();
    }
}
