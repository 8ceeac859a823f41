/*
 * Serializable holder for extra filter options: a list of names, a map of name relations, and a
 * list of selectable contents under each key. It exposes only getters, nothing here assigns the
 * fields, and any of them may be null.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AdditionalFilterEntity implements Serializable {
    private Map<String, FilterRelation> mappings;
    private List<String> names;
    private Map<String, List<FilterContent>> list;

    /**
     * Returns the mappings field even though the getter has a different name.
     */
    public Map<String, FilterRelation> getNamesMapping() {
        return mappings;
    }

    public List<String> getNames() {
        return names;
    }

    public Map<String, List<FilterContent>> getList() {
        return list;
    }

    public static class FilterRelation implements Serializable{
        private String name;
        private String key;

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * 具体内容
     */
    public static class FilterContent implements Serializable{
        /**
         * Read-only here; the class offers no way to change it.
         */
        private boolean checked;
        private String id;
        private String name;

        public boolean isChecked() {
            return checked;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
