package com.garrora.speechonline.online;

import java.io.Serializable;

/**
 * A keyword the oral evaluation listens for: read from the lesson config and sent to the service
 * as JSON in the keyword list.
 */
public class OralEvaluationEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String keyword;
}
