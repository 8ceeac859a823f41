package com.evrirex.parentsmeeting.modules.livebusiness.liveprocess.downloadblock;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * File suffixes of courseware resources by kind (image, video, audio), as the download tips name them.
 */
public class SourcePriorityComparator {
    public static final List<String> SOURCE_IMG = Collections.unmodifiableList(
            Arrays.asList("png", "jpg", "jpeg", "gif", "webp", "svg"));
    public static final List<String> SOURCE_VIDEO = Collections.unmodifiableList(
            Arrays.asList("mp4", "flv", "m3u8", "mov", "webm"));
    public static final List<String> SOURCE_AUDIO = Collections.unmodifiableList(
            Arrays.asList("mp3", "wav", "aac", "m4a", "ogg"));
}
