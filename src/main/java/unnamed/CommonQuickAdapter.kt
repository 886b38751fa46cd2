package unnamed

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.quatelix.basiclib.adapter.ACommonViewHolder

/** A list adapter whose rows are ACommonViewHolders made by [holderFactory]; payload binds go to the holder too. */
open class CommonQuickAdapter<T>(private val holderFactory: (ViewGroup) -> ACommonViewHolder<T?>) :
    BaseQuickAdapter<T, ACommonViewHolder<T?>>(0) {

    /** the listener of touches on a row's own views (holders hand them on) */
    @get:JvmName("childClickListener")
    val onItemChildClickListener: OnItemChildClickListener?
        get() = getOnItemChildClickListener()

    /**
     * Every row comes from holderFactory whatever the viewType is, so the layout id 0 given to
     * BaseQuickAdapter is not used for rows.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ACommonViewHolder<T?> = holderFactory(parent)

    override fun convert(holder: ACommonViewHolder<T?>, item: T) {
        holder.onBindView(item)
    }

    /**
     * Partial refreshes, such as notifyItemChanged with a payload, reach the holder with their
     * payloads, so it can redraw only what changed.
     */
    override fun convert(holder: ACommonViewHolder<T?>, item: T, payloads: List<Any>) {
        holder.onBindView(item, payloads)
    }
}
