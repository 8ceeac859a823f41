/*
 * Stand-in for the Tencent Matrix hooks (com.tencent.matrix.hook): the common type of the native
 * hooks that HookManager installs.
 */
package com.tencent.matrix.hook;

public abstract class AbsHook {
}
