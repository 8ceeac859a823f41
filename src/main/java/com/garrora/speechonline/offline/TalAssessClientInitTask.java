package com.garrora.speechonline.offline;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.garrora.speech.speechrecognizer.TalConstants;
import com.garrora.speechonline.utils.FileUtil;

import java.io.File;

/**
 * Sets up the process-wide state of the speech assessment client at start: the debug switch that
 * picks its test or release endpoints, and where it saves the recorded audio of an evaluation.
 * Runs off the main thread, in the main process only.
 */
public class TalAssessClientInitTask extends Task {

    private static final String SPEECH_DIR = "speech";
    private static final String SAVE_FILE_NAME = "save.wav";

    @Override
    public boolean runOnMainThread() {
        return false;
    }

    @Override
    public boolean onlyInMainProcess() {
        return true;
    }

    @Override
    public void run() {
        TalConstants.setDebug(AppConfig.DEBUG);
        // The app's own external files folder; it is "" when external storage is unavailable,
        // and the client then keeps its default path.
        String dir = FileUtil.getFileDir(mContext, SPEECH_DIR);
        if (!dir.isEmpty()) {
            TalConstants.setLocalSavePath(new File(dir, SAVE_FILE_NAME).getAbsolutePath());
        }
    }
}
