package com.garrora.speech.util;

/**
 * Methods a signed request may use; the name is part of what is signed.
 */
public enum HttpMethod {
    GET,
    POST
}
