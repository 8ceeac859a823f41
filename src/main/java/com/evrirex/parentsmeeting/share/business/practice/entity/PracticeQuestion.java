/*
 * Wrapper for parsed practice questions, holding TestInfo items grouped as a list of lists.
 */
package com.evrirex.parentsmeeting.share.business.practice.entity;

import java.util.List;

public class PracticeQuestion {

    private List<List<TestInfo>> testLists;

    public List<List<TestInfo>> getTestLists() {
        return testLists;
    }

    public void setTestLists(List<List<TestInfo>> testLists) {
        this.testLists = testLists;
    }
}
