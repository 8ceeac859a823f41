/*
 * Bundles three maps with Integer keys: canvas-info actions, lists of graffiti draw parameters,
 * and lists of shape draw parameters. The constructor stores the given references without copying,
 * and the getters return those same maps, so callers share them.
 */
package com.evrirex.lib.graffiti.entity;

import com.evrirex.lib.graffiti.WXWBAction;

import java.util.List;
import java.util.Map;

public class RestoreSceneEntity {
    private Map<Integer, WXWBAction> canvasInfoMap;
    private Map<Integer, List<DrawActionParams>> graffitiMap;
    private Map<Integer, List<DrawActionParams>> shapeMap;
    
    public Map<Integer, WXWBAction> getCanvasInfoMap() {
        return canvasInfoMap;
    }
    
    public Map<Integer, List<DrawActionParams>> getGraffitiMap() {
        return graffitiMap;
    }
    
    public Map<Integer, List<DrawActionParams>> getShapeMap() {
        return shapeMap;
    }
    
    public RestoreSceneEntity(Map<Integer, WXWBAction> canvasInfoMap,
                              Map<Integer, List<DrawActionParams>> graffitiMap,
                              Map<Integer, List<DrawActionParams>> shapeMap) {
        this.canvasInfoMap = canvasInfoMap;
        this.graffitiMap = graffitiMap;
        this.shapeMap = shapeMap;
    }
}
