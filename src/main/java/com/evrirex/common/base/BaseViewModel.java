package com.evrirex.common.base;

import androidx.lifecycle.ViewModel;

/**
 * Base of the ViewModels that BaseVmActivity creates.
 */
public class BaseViewModel extends ViewModel {
}
