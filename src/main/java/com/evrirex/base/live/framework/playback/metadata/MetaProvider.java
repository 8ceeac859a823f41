/*
 * Supplies the metadata events and the irc-type-string-to-plugin-class map that MetaDataDispatch
 * reads for each dispatch.
 */
package com.evrirex.base.live.framework.playback.metadata;

import com.evrirex.base.live.framework.playback.bean.MetaDataEvent;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginClassInfo;

import java.util.List;
import java.util.Map;

public interface MetaProvider {
    List<MetaDataEvent> getMetaDataList();

    Map<String, List<PluginClassInfo>> getMetaDataMap();
}
