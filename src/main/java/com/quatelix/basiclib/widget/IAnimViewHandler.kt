/*
 * Contract to query, start and cancel an animated view's animation.
 */
package com.quatelix.basiclib.widget

interface IAnimViewHandler {
    fun isViewVisible(): Boolean

    fun isAniming(): Boolean

    fun playAnim()

    fun cancelAnim()
}
