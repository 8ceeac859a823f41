/*
 * Holds the pipe factories in a static list that is filled once, in a static initializer.
 * getFactoryList returns a fresh copy each time, so callers cannot change the shared list.
 */
package com.evrirex.lib.graffiti.pipes;

import com.evrirex.lib.graffiti.core.ExtensionFactory;

import java.util.ArrayList;
import java.util.List;

public class PipeFactoryRegister {

    private static final List<ExtensionFactory> factoryList = new ArrayList<ExtensionFactory>();

    static {
        factoryList.add(DemoPipe.FACTORY);
        factoryList.add(RecoverPipe.FACTORY);
        factoryList.add(CancelPipe.FACTORY);
        factoryList.add(ClearAllPipe.FACTORY);
        factoryList.add(DeleteShapePipe.FACTORY);
        factoryList.add(GeometryPipe.FACTORY);
        factoryList.add(UpdateShapePipe.FACTORY);
        factoryList.add(DrawPipe.FACTORY);
        factoryList.add(PointerPipe.FACTORY);
        factoryList.add(BatchActionPipe.FACTORY);
    }

    public static List<ExtensionFactory> getFactoryList() {
        // The list is new on each call, but the factory objects in it are the shared static
        // instances.
        return new ArrayList<ExtensionFactory>(factoryList);
    }

}
