package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A tab of the creator page: type 1 is the introduction, 2 the dynamics; name is its title.
 */
public class CreatorDetailTabEntity implements Serializable {
    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Tabs are the same when they are of the same type and name, also after being passed in a
     * bundle.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CreatorDetailTabEntity)) {
            return false;
        }
        CreatorDetailTabEntity other = (CreatorDetailTabEntity) o;
        return type == other.type && TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return 31 * type + (name == null ? 0 : name.hashCode());
    }
}
