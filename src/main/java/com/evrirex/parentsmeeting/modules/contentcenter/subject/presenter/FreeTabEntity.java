package com.evrirex.parentsmeeting.modules.contentcenter.subject.presenter;

import java.util.List;

/**
 * The channel tabs of the free zone and the tracking id reported when a tab is tapped.
 */
public class FreeTabEntity {
    private String click_id;
    private List<ConfigDTO> config;

    public String getClick_id() {
        return click_id;
    }

    public List<ConfigDTO> getConfig() {
        return config;
    }

    /**
     * One channel tab of the free zone.
     */
    public static class ConfigDTO {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
