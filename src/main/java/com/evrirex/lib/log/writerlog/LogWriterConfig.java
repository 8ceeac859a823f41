package com.evrirex.lib.log.writerlog;

/**
 * Where the writer log keeps its files; set before {@link FwLog#init}.
 */
public class LogWriterConfig {

    /**
     * Folder of the writer log, ending with a separator.
     */
    public static String FILE_ALL_PATH;
}
