package com.garnora.chinesia.model

import unnamed.ViewUtils

/**
 * The backend's resource path as a full address (see ViewUtils.completeUrl); full addresses stay as they are.
 * [isResource]: the models pass true for image/download paths; both forms resolve against the backend.
 */
fun String.completeUrl(isResource: Boolean = false): String = ViewUtils.completeUrl(this)
