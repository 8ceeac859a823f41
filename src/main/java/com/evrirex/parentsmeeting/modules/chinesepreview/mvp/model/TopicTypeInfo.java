/*
 * Groups one catalogue section's questions in a public, reassignable array, and offers a null-safe
 * count, indexed access and a check that every question's TessAnswer is marked right.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

public class TopicTypeInfo {
    public final String catalog_type;
    public final String catalog_name;
    public final String materialId;
    public TopicDataInfo[] topicArray;

    public TopicTypeInfo(String catalog_type, String catalog_name, String materialId, TopicDataInfo[] topicArray) {
        this.catalog_type = catalog_type;
        this.catalog_name = catalog_name;
        this.materialId = materialId;
        this.topicArray = topicArray;
    }

    /**
     * Returns false at the first question whose TessAnswer is not right, otherwise true; an empty
     * array gives true. Because new questions start with isRight false, any question never passed
     * to setTessAnswer makes this false.
     */
    public boolean isAllRight() {
        boolean isAllRight = true;

        for (TopicDataInfo topicDataInfo : topicArray) {
            TopicDataInfo.TessAnswer tessAnswer = topicDataInfo.getTessAnswer();
            if (tessAnswer.isRight) {
                isAllRight = true;
            } else {
                return false;
            }
        }

        return isAllRight;
    }

    /**
     * A null array counts as 0 here, while get and isAllRight do not guard against null.
     */
    public int length() {
        return topicArray != null ? topicArray.length : 0;
    }

    /**
     * Has no bounds check, so a position outside 0 to length() - 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public TopicDataInfo get(int position) {
        return topicArray[position];
    }

    public TopicDataInfo[] gettopicArray() {
        return topicArray;
    }
}
