/*
 * Callback contract a tiled view uses to count tiles and to create or fill tile holders.
 */
package com.evrirex.lib.graffiti.tile;

public abstract class BaseAdapter {
    public abstract int getTileItemSize();
    public abstract void bindTileHolder(RecyclePool.TileHolder holder, int position);
    public abstract void createTileHolder(RecyclePool.TileHolder holder, int position);
}
