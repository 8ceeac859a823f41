/*
 * Holds one entry of an interaction config file: which live type and message key map to which
 * interaction type, plus a name and a description.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.bean;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.InteractType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.LiveType;

import java.io.Serializable;

public class InteractBean implements Serializable {

    public LiveType liveType;
    public String ircKey;
    public InteractType interactType;
    public String interactName;
    public String desc;

    /**
     * Quotes the string-like fields but leaves interactType bare, and prints any null field as the
     * word null.
     */
    @Override
    public String toString() {
        return "InteractBean{" +
                "liveType='" + liveType + '\'' +
                ", ircKey='" + ircKey + '\'' +
                ", interactType=" +interactType+
                ", interactName='" + interactName + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
