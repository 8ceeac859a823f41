/*
 * Transforms a T; bad input is signalled with IllegalArgumentException.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.base.data;

public interface IDataDecorator<T> {
    T decorate(T data) throws IllegalArgumentException;
}
