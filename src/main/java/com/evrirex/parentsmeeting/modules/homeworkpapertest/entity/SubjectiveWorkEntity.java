/*
 * Describes a subjective work upload, with identifiers and a list of per-test files carrying MD5,
 * size, local path and a broken flag; the public fields are read and written directly.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

import java.io.Serializable;
import java.util.List;

public class SubjectiveWorkEntity implements Serializable {

    public String workId;
    public String stuId;
    public String userName;
    public List<TestEntity> testList;
    public boolean hasBroken;

    /**
     * Must stay Serializable because testList is a field of the Serializable outer class.
     */
    public static class TestEntity implements Serializable {
        public String testId;
        public String fileMD5;
        public String fileSize;
        public String localFilePath;
        public boolean isBrokenFile;
    }


}
