/*
 * Base for chained decorators of T: holds a settable next decorator and, unless overridden,
 * decorate returns its input unchanged.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.base.data;

public abstract class BaseDataDecoratorImpl<T> implements IDataDecorator<T> {
    IDataDecorator<T> nextParser;

    public void setNextParser(IDataDecorator<T> nextParser) {
        this.nextParser = nextParser;
    }

    public IDataDecorator<T> getNextParser() {
        return nextParser;
    }

    @Override
    public T decorate(T data) throws IllegalArgumentException {
        // 默认不做任何装饰，原样返回
        return data;
    }
}
