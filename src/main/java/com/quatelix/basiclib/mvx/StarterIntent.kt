/*
 * Builds an explicit Intent whose putExtra calls return StarterIntent, so a chain of extras can
 * end in start, startForResult or launch. All three go through launch, which unwraps the given
 * Context to find an Activity. With an Activity the target starts from it, for a result when
 * asked. Without one, the intent gets FLAG_ACTIVITY_NEW_TASK and is started from the plain
 * Context.
 */
package com.quatelix.basiclib.mvx

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import java.io.Serializable

/**
 * An Intent that starts its target from any Context: putExtra chains keep the type, and a Context that is
 * not an Activity starts it in a new task.
 */
class StarterIntent : Intent {

    constructor() : super()

    constructor(context: Context, targetClass: Class<*>) : super(context, targetClass)

    /**
     * Each override calls super and returns this. Intent's own putExtra returns Intent, so without
     * these overrides a chain such as CommonViewDelegateActivity.newIntent could not end in
     * start().
     */
    override fun putExtra(name: String, value: String?): StarterIntent {
        super.putExtra(name, value)
        return this
    }

    override fun putExtra(name: String, value: Boolean): StarterIntent {
        super.putExtra(name, value)
        return this
    }

    override fun putExtra(name: String, value: Int): StarterIntent {
        super.putExtra(name, value)
        return this
    }

    override fun putExtra(name: String, value: Long): StarterIntent {
        super.putExtra(name, value)
        return this
    }

    override fun putExtra(name: String, value: Serializable?): StarterIntent {
        super.putExtra(name, value)
        return this
    }

    fun start(context: Context) {
        launch(context)
    }

    fun startForResult(context: Context, requestCode: Int) {
        launch(context, true, requestCode)
    }

    /** with isForResult the result comes back to the starting Activity's onActivityResult(requestCode, ...) */
    fun launch(context: Context, isForResult: Boolean = false, requestCode: Int = 0, options: Bundle? = null) {
        val activity = findActivity(context)
        // With no Activity, isForResult and requestCode are ignored. Android needs the new-task
        // flag to start an Activity from a non-Activity Context.
        if (activity == null) {
            addFlags(FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this, options)
        } else if (isForResult) {
            activity.startActivityForResult(this, requestCode, options)
        } else {
            activity.startActivity(this, options)
        }
    }

    private fun findActivity(context: Context): Activity? {
        var ctx: Context? = context
        // For example, a ContextThemeWrapper around an Activity unwraps to that Activity. An
        // Application context ends the loop with null once its base is no longer a ContextWrapper.
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        return null
    }
}
