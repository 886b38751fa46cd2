/*
 * A FlowLayout2 subclass that rebuilds its children from a data list, asking the provider for one
 * view per item in list order.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class FlowArrangeChildrenViewContainer<DataItem>(context:Context,attributeSet: AttributeSet?):FlowLayout2(context,attributeSet){

    interface IArrangedChildrenViewProvider<DataItem>{
        fun onConfigBeArrangedView(wordInfosData:DataItem,thePosition:Int):View?

    }

    var mArrangedChildrenViewProvider: IArrangedChildrenViewProvider<DataItem>?=null

    var mDatas:List<DataItem>?=null
        set(value) {
            field = value
            removeAllViews()
            // The old views go before the provider check, so null data or data set with no
            // provider leaves the container empty; set the provider first.
            val provider = mArrangedChildrenViewProvider?:return
           value?.forEachIndexed { index, item ->
               val curView=  provider.onConfigBeArrangedView(item,index)
               if (curView != null) addView(curView)
           }
        }


}
