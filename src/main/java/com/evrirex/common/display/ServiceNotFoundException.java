package com.evrirex.common.display;

/**
 * No module provides the asked-for service.
 */
public class ServiceNotFoundException extends Exception {

    public ServiceNotFoundException(String message) {
        super(message);
    }
}
