/*
 * Open base entity holding a mutable card type, defaulting to 0.
 */
package com.evrirex.ui.entity

open class SearchCardEntity(var cardType: Int = 0)
