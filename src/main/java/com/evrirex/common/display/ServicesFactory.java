package com.evrirex.common.display;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Finds the implementation of a service interface that another module provides, without a
 * compile-time dependency on that module. Implementations are declared the Java way, in
 * META-INF/services/&lt;interface name&gt;; the first one found is created once and kept.
 */
public class ServicesFactory {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    public static synchronized <T> T load(Class<T> service) throws ServiceNotFoundException {
        Object instance = SERVICES.get(service);
        if (instance == null) {
            Iterator<T> iterator = ServiceLoader.load(service, ServicesFactory.class.getClassLoader()).iterator();
            if (!iterator.hasNext()) {
                throw new ServiceNotFoundException("no implementation of " + service.getName());
            }
            instance = iterator.next();
            SERVICES.put(service, instance);
        }
        return service.cast(instance);
    }
}
