/*
 * Abstract RecyclerView view holder that inflates its layout into the parent without attaching it,
 * remembers the parent's adapter when the parent is a RecyclerView, and then calls initViews once.
 * Binding goes through onBindView(item, payloads), which stores the item in mItemData before
 * handing it to the subclass's onBindView(item). Child views are looked up by id and cached lazily
 * in a SparseArray. The adapter helpers cast the remembered adapter and yield null or 0 when it is
 * absent or of another type.
 */
package com.quatelix.basiclib.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.basiclib.R
import kotlin.LazyThreadSafetyMode
import unnamed.BaseViewModel
import unnamed.ImageLoader
import unnamed.StringUtils
import com.bumptech.glide.request.RequestListener
import android.graphics.drawable.Drawable
import unnamed.ViewModelUtils

abstract class ACommonViewHolder<D> : BaseViewHolder {
    val TAG by lazy { this.javaClass.simpleName }

    var mItemData: D? = null

    val mContext: Context by lazy(LazyThreadSafetyMode.NONE) { itemView.context }
    val WRAP_CONTENT by lazy(LazyThreadSafetyMode.NONE) { -2 }
    val MATCH_PARENT by lazy(LazyThreadSafetyMode.NONE) { -1 }
    var cachedViews: SparseArray<View>? = null//缓存所有的View
    var mHostAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null//持有本View被加入的Adapter

    constructor(parentView: ViewGroup, itemViewLayoutRes: Int)
            : super(LayoutInflater.from(parentView.context).inflate(itemViewLayoutRes, parentView, false)) {
        if (parentView is RecyclerView) {
            // The adapter is read once here, so it may be null, and an adapter set on the
            // RecyclerView later is not picked up.
            mHostAdapter = parentView.adapter
        }
        // initViews runs inside this constructor, before subclass property initializers, so
        // subclass fields are not yet assigned when it executes.
        initViews()
    }

    /**
     * 初始化Views
     */
    open fun initViews() {

    }

    /**
     * 保存当前数据并绑定
     */
    open fun onBindView(item: D, payloads: List<Any>) {
        mItemData = item
        // mItemData is set first so the subclass binding can already read it.
        onBindView(item)
    }

    /**
     * 绑定数据供实现布局填充
     */
    abstract fun onBindView(item: D)

    /**
     * 状态变化
     */
    open fun onStateChanged(item: D) {

    }

    open fun onViewAttachedToWindow() {

    }

    open fun onViewDetachedFromWindow() {

    }

    open fun onViewRecycled() {

    }

    open fun isViewHolderClickable(): Boolean {
        return itemView.isEnabled
    }

    /**
     * 获取所在适配器的Item个数
     */
    open fun getAdapterDataCount(): Int {
        return mHostAdapter?.itemCount ?: 0
    }

    /**
     * 通知主机界面运行回调方法
     */
    open fun callbackItemViewClick(theView: View) {
        val adapter = peekHostAdapterAsQuickAdapter()
        // Nothing happens unless the host adapter is a BaseQuickAdapter with a listener set; the
        // position passed is layoutPosition.
        adapter?.getOnItemClickListener()?.onItemClick(
            adapter,
            theView,
            layoutPosition
        )
    }

    fun getString(strRes: Int): String {
        return mContext.getString(strRes)
    }

    fun getString(strRes: Int, vararg args: Any): String {
        return mContext.getString(strRes, *args)
    }

    open fun <V : View> view(theViewId: Int): V {
        // A cache hit returns directly; ids that find no view are never cached, so they are
        // searched again on each call.
        if (cachedViews?.get(theViewId) != null) {
            return cachedViews?.get(theViewId) as V
        } else {
            val theView = itemView.findViewById<V>(theViewId)
            if (theView != null) {
                (cachedViews ?: SparseArray<View>().also {
                    cachedViews = it
                }).put(theViewId, theView)
            }
            return theView
        }
    }

    fun <VM : BaseViewModel> getHostViewModel(viewModelClass: Class<VM>): VM? {
        // Only a context that is itself a FragmentActivity gives a view model; any other context
        // gives null.
        return if (mContext is FragmentActivity) {
            ViewModelUtils.getViewModel(mContext as FragmentActivity, viewModelClass)
        } else {
            null
        }
    }

    fun <AD : RecyclerView.Adapter<*>> peekHostAdapterAsDesired(): AD? {
        // AD is not reified, so this cast only filters out null; a mismatched adapter type is not
        // rejected here.
        return mHostAdapter as? AD
    }

    fun peekHostAdapterAsQuickAdapter(): BaseQuickAdapter<*, *>? {
        return mHostAdapter as? BaseQuickAdapter<*, *>
    }

    fun peekHostAdapterAsSelectAdapter(): MenuDatasAdapter? {
        return peekHostAdapterAsDesired()
    }

    /**
     * 使用加载图片
     */
    fun loadImg(ivImag: ImageView, imgUrl: String?, holderImgRes: Int = R.drawable.shape_4_def_img) {
        // A null or empty URL returns early, so the ImageView keeps whatever image it already
        // showed.
        if (imgUrl == null || StringUtils.isEmpty(imgUrl)) {
            return
        }
        ImageLoader.load(mContext, imgUrl, holderImgRes, holderImgRes, ivImag)
    }

    fun loadImg(
        ivImag: ImageView, imgUrl: String?,
        holderImgRes: Int = R.drawable.shape_4_def_img, loadCallback: RequestListener<Drawable>, isDontAnimate: Boolean = true
    ) {
        // Unlike the other overload, a null or empty URL is passed on to ImageLoader.
        ImageLoader.loadWithCallback(mContext, imgUrl, holderImgRes, holderImgRes, ivImag, loadCallback, isDontAnimate)
    }

    /**
     * 替换该控件的点击事件
     */
    open fun providedReplaceItemClickView(): View {
        return itemView
    }
}
