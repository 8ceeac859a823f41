package com.evrirex.parentsmeeting.modules.newinstantvideo.utils;

/**
 * Settings of the speech-video module. The tree gives none of these values: the library names, their
 * checksums and the treasure-box animation folders are this project's own settings.
 */
public class Constants {
    /** Native libraries unpacked from the speech module's library package, in load order. */
    public static final String[] ORATOR_SO_FILE_NAMES = {"liborator.so"};
    /** Lower-case MD5 of each file of ORATOR_SO_FILE_NAMES, same order. */
    public static final String[] ORATOR_SO_FILE_MD5 = {"d41d8cd98f00b204e9800998ecf8427e"};
    /** Lottie asset folders (each holding data.json) of the treasure box opening, per box level 1-4. */
    public static final String[] TreasureItemOpenAnim = {"orator_treasure/open_1", "orator_treasure/open_2", "orator_treasure/open_3", "orator_treasure/open_4"};
    /** Lottie asset folders of the treasure box shaking while it waits to be opened, per box level 1-4. */
    public static final String[] TreasureItemShakyAnim = {"orator_treasure/shaky_1", "orator_treasure/shaky_2", "orator_treasure/shaky_3", "orator_treasure/shaky_4"};
}
