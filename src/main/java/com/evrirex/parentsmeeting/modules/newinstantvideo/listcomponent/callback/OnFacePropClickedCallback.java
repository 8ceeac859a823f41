/*
 * Three callbacks, each given a position and an OrationFaceProp, separate selecting a local prop,
 * reselecting it, and selecting a remote one.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.callback;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationFaceProp;

public interface OnFacePropClickedCallback {

    void onLocalPropSelected(int position, OrationFaceProp faceProp);

    void onLocalPropReselected(int position, OrationFaceProp faceProp);

    void onRemotePropSelected(int position, OrationFaceProp faceProp);
}
