package com.quatelix.basiclib.adapter

/** Menu adapter whose entries report single and double clicks to [itemClickListener]. */
open class MultiClickAdapter : MenuDatasAdapter() {
    var itemClickListener: OnItemMultiClickListener? = null
}
