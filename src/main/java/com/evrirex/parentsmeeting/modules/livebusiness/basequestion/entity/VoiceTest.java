package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity;

import java.util.List;

/**
 * The voice test of a courseware page: the reference the spoken answer is assessed against.
 */
public class VoiceTest {
    private AssessRef assessRef;

    public AssessRef getAssessRef() {
        return assessRef;
    }

    public void setAssessRef(AssessRef assessRef) {
        this.assessRef = assessRef;
    }

    /**
     * The answers a spoken reply may match.
     */
    public static class AssessRef {
        private List<String> options;

        public List<String> getOptions() {
            return options;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }
    }
}
