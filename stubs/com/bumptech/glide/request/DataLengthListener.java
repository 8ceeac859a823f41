/*
 * Stand-in for Glide fork addition: the listener that the maker's image loader
 * (setDataLengthListener on its request builder) tells how many bytes a request loaded and from
 * where. Served Glide 4.12.0 has no such type.
 */
package com.bumptech.glide.request;

import com.bumptech.glide.load.DataSource;

public interface DataLengthListener {

    void onGetDataLength(int dataLength, DataSource dataSource);
}
