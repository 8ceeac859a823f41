package com.evrirex.parentsmeeting;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * Tinker entry application; the real application logic lives in {@link XesApplicationLike}.
 */
public class XesApplication extends TinkerApplication
{
    /**
     * Tinker loads the application class by this string, so renaming XesApplicationLike must also
     * change the literal.
     */
    public XesApplication() {
        super(
                15,
                // application
                "com.evrirex.parentsmeeting.XesApplicationLike",
                // tinkerLoader
                "com.tencent.tinker.loader.TinkerLoader",
                false
        );
    }
}
