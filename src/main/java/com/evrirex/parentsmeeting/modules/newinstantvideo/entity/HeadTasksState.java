/*
 * Holds a titled list of OrationTask items and answers counting and lookup questions over it by
 * reading each task's record status and plan id. The no-argument constructor starts with an empty
 * list. The two-argument constructor and setData may store null, which the count and search
 * methods treat as no tasks.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import java.util.ArrayList;
import java.util.List;

public class HeadTasksState {
    private List<OrationTask> data;
    private String title;

    public HeadTasksState() {
        data = new ArrayList<>();
    }

    public HeadTasksState(List<OrationTask> data, String title) {
        this.data = data;
        this.title = title;
    }

    public List<OrationTask> getData() {
        return data;
    }

    public void setData(List<OrationTask> data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTaskNum() {

        return data==null?0:data.size();

    }

    public int getFinishedTaskNum() {
        int count=0;
        if(data != null)
        {
            for (OrationTask task : data) {
                if (task.getRecordeStatus() ==1 ) {
                    count++;
                }
            }
        }
        return count;
    }
    /**
     * Returns the position of the first task with the given plan id, or -1 when none matches or
     * the list is null or empty.
     */
    public int getPlanTaskIndex(int  planId) {
        if(data != null && data.size() != 0)
        {
            for(int i=0;i<data.size();i++) {
                if (data.get(i).getPlanId()==planId) {
                    return i;
                }
            }
        }

        return -1;
    }

    public OrationTask getTaskByIndex(int  index) {
        if(index >= 0 && index <= data.size() -1)
        {
            return data.get(index);

        }else
        {
            return null;
        }
    }

    /**
     * Scans from the last index down to index 1; index 0 is not examined. Any status 2 returns 0.
     * Otherwise the result is the lowest index at or above 1 with status 1, or 0 if there is none.
     * Example: statuses [0,1,0,1] give 1, and [0,1,2] give 0.
     */
    public int getLatestTaskIndex() {
        int preIndex = 0;
        if(data != null && data.size() != 0)
        {
            for(int i=data.size()-1;i>0;i--) {
                if(2 == data.get(i).getRecordeStatus()) {
                    return 0;
                }else  if(1 == data.get(i).getRecordeStatus()) {
                    preIndex = i;
                }
            }
        }
        return preIndex;
    }


    public OrationTask getLatestTask() {
        if (data != null && data.size() != 0) {
           return  data.get(getLatestTaskIndex());
        }
        return null;
    }


    @Override
    public String toString() {
        return "HeadTasksState{" +
                "data=" + data +
                '}';
    }
}
