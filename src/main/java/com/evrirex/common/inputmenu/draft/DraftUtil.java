package com.evrirex.common.inputmenu.draft;

import com.evrirex.common.sharedata.ShareDataManager;

/**
 * Unsent input kept per conversation (a type and an id) for the logged-in user, so that it is
 * there again when the user comes back.
 */
public class DraftUtil {

    private static final int SP_USER = 1;

    private static String key(String type, String id) {
        return "sp_input_draft_" + type + "_" + id;
    }

    /**
     * The kept draft, "" when there is none.
     */
    public static String getDraft(String type, String id) {
        return ShareDataManager.getInstance().getString(key(type, id), "", SP_USER);
    }

    public static void saveDraft(String type, String id, String content) {
        ShareDataManager.getInstance().put(key(type, id), content == null ? "" : content, SP_USER);
    }

    public static void deleteDraft(String type, String id) {
        ShareDataManager.getInstance().remove(SP_USER, key(type, id));
    }
}
