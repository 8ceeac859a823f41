package com.evrirex.common.push.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages that hold back pushes while they run.
 */
public class PushConfig {

    /**
     * Simple names of the pages during which homework pushes (business type "4") are not shown.
     */
    public static final List<String> homeWorkFilterList = new ArrayList<>();
}
