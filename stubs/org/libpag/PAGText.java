// Stand-in for libpag's org.libpag.PAGText (PAG animation renderer, com.tencent.tav:libpag): the text
// data of a PAG text layer, the fields the app sets.
package org.libpag;

public class PAGText {
    public String text;
}
