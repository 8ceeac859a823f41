/*
 * Three callbacks, each given a position and an OrationThemeProp, separate selecting a local prop,
 * reselecting it, and selecting a remote one.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.callback;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationThemeProp;

public interface OnThemePropClickedCallback {

    void onLocalPropSelected(int position, OrationThemeProp themeProp);

    void onLocalPropReselected(int position, OrationThemeProp themeProp);

    void onRemotePropSelected(int position, OrationThemeProp themeProp);
}
