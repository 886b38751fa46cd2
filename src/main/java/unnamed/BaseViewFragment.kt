package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quatelix.basiclib.mvx.v.BaseViewDelegate

/** A fragment that shows one view delegate ([createView]) and hands it its arguments and its host's lifecycle. */
abstract class BaseViewFragment<V : BaseViewDelegate> : Fragment() {

    /** the host, set once the fragment is attached */
    lateinit var mContext: Context
        private set

    var mViewDelegate: V? = null
        private set

    abstract fun createView(): V

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reading mContext before the fragment is attached throws, since it is lateinit.
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Every onCreateView makes a new delegate and replaces the one for an earlier view.
        val delegate = createView()
        mViewDelegate = delegate
        return delegate.onCreateView(container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments are null when the fragment was given none.
        mViewDelegate?.initViews(true, null, arguments)
    }

    override fun onResume() {
        super.onResume()
        // The delegate hears resume and pause after the fragment's own handling.
        mViewDelegate?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mViewDelegate?.onPause()
    }
}
