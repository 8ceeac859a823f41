package com.evrirex.common.base;

/**
 * Base of the fragments of the newer pages; the lifecycle and helpers come from XesBaseFragment.
 */
public abstract class XrsBaseFragment extends XesBaseFragment {
}
