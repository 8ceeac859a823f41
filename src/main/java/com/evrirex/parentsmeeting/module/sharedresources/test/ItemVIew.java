/*
 * Abstract type with no fields or methods, declared in a test package.
 */
package com.evrirex.parentsmeeting.module.sharedresources.test;

public abstract class ItemVIew {
}
