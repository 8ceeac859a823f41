/*
 * Holds the module-initialization response as two lists, program tool configs and plugin module
 * configs, each exposed through a plain getter and setter that store and return the list reference
 * without copying.
 */
package com.evrirex.base.live.framework.http.response;

import com.evrirex.base.live.framework.http.bean.ModuleConfig;
import com.evrirex.base.live.framework.http.bean.ProgramQuestionConfig;

import java.util.List;

public class InitModuleEntity {
    private List<ProgramQuestionConfig> programTools;
    private List<ModuleConfig> plugins;

    public List<ProgramQuestionConfig> getProgramTools() {
        return programTools;
    }

    public void setProgramTools(List<ProgramQuestionConfig> programTools) {
        this.programTools = programTools;
    }

    public List<ModuleConfig> getPlugins() {
        return plugins;
    }

    public void setPlugins(List<ModuleConfig> plugins) {
        this.plugins = plugins;
    }
}
