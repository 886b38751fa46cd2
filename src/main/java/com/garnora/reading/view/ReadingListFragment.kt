/*
 * Puts a ReadingListView delegate inside a fragment so it can sit in a pager. The delegate builds
 * the view, is initialized with the fragment's arguments, and follows the fragment's resume and
 * pause.
 */
package com.garnora.reading.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** A page of the reading home's pager: the readings of one category (ReadingListView). */
class ReadingListFragment : Fragment() {

    private var mListView: ReadingListView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A new delegate is made on each view creation, bound to the host activity rather than to
        // the fragment.
        val listView = ReadingListView(requireActivity())
        mListView = listView
        return listView.onCreateView(container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The arguments set in newInstance are the delegate's only input; no intent is passed.
        mListView?.initViews(true, null, arguments)
    }

    override fun onResume() {
        super.onResume()
        mListView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mListView?.onPause()
    }

    companion object {
        /**
         * The category travels in the fragment's arguments, which the framework restores when the
         * fragment is recreated.
         */
        fun newInstance(categoryId: String, title: String, itemPos: Int): ReadingListFragment =
            ReadingListFragment().apply {
                arguments = Bundle().apply {
                    putString("categoryId", categoryId)
                    putString("title", title)
                    putInt("itemPos", itemPos)
                }
            }
    }
}
