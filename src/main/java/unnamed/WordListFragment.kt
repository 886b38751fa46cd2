/*
 * Builds its list view in code rather than from a layout. onCreateView sets up the adapter and its
 * click handler, and onViewCreated then starts the network request. Rows therefore appear only
 * after the reply has been handed to the adapter, and the page is empty until then.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drake.net.utils.scopeNet
import com.quatelix.maincourse.R
import com.quatelix.maincourse.hsk.HskEmbedCategoryWordsNewDetailsView
import com.quatelix.maincourse.hsk.model.HskItemData
import com.quatelix.maincourse.hsk.viewmodel.queryHskDatas

/** The words tab: the HSK levels (queryHskDatas); a level opens its word courses (HskEmbedCategoryWordsNewDetailsView). */
class WordListFragment : Fragment() {

    private val mAdapter = object : BaseQuickAdapter<HskItemData, BaseViewHolder>(R.layout.hsk3_level_infos_item_view) {
        override fun convert(holder: BaseViewHolder, item: HskItemData) {
            // A blank title falls back to the grade; for example, a hskGrade of 3 gives "HSK 3".
            holder.setText(R.id.tvTitle, item.title.ifBlank { "HSK ${item.hskGrade}" })
                .setText(R.id.tvGradeInfo, item.hskGradeDesc)
                .setText(R.id.tvSubtitle, item.subtitle)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            // An id lets the framework save and restore the list's state, such as its scroll
            // position, under it.
            it.id = R.id.recyclerView
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = mAdapter
            // pos indexes the adapter's list, so getItem(pos) is the level in the tapped row, and
            // its id picks the courses.
            mAdapter.setOnItemClickListener { _, _, pos ->
                HskEmbedCategoryWordsNewDetailsView.launch(inflater.context, mAdapter.getItem(pos).id)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null list leaves the rows as they were, and a failed request is only printed, so the
        // user sees no error.
        scopeNet { queryHskDatas { levels, _ -> if (levels != null) mAdapter.setList(levels) } }.catch { it.printStackTrace() }
    }
}
