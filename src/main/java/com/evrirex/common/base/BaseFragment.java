package com.evrirex.common.base;

/**
 * Base of the plain fragments; the lifecycle and helpers come from XesBaseFragment.
 */
public abstract class BaseFragment extends XesBaseFragment {
}
