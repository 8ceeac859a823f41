package com.evrirex.parentsmeeting.modules.contentcenter.community.entity;

import java.util.List;

/**
 * The expert who commented on a work: name, picture, title and the lines of their experience.
 */
public class CommunityExpertInfoEntity {
    private String name;
    private String portrait;
    private String title;
    private List<String> experience;

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getExperience() {
        return experience;
    }
}
