package unnamed

import android.content.Context
import android.view.View
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.v.BaseViewDelegate

/**
 * The signed-in user's profile (route "/user/my_profile", the home drawer's name and avatar): avatar, name and
 * the details the User record holds.
 */
class MineProfilesView(context: Context) : BaseViewDelegate(context) {

    private lateinit var mVB: MineProfilesBinding

    override fun provideVLayoutRes(): Int = R.layout.mine_profiles

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            mVB = MineProfilesBinding.bind(rootView!!)
            mVB.headerBinding.title.setText(R.string.my_profile)
            bindOnClickListener(mVB.headerBinding.ivBack)
        }
        val user = UserRepo.getInstance().currentUser() ?: return
        commonLoadImgData(mVB.avatarView, user.avatarUrl, R.drawable.zysd_img_empty)
        mVB.titleView.text = user.nickName
        mVB.imageView.visibility = if (user.isVip) View.VISIBLE else View.GONE
        val entries = listOf(
            mVB.entryItem1 to (R.string.profile_name to user.nickName),
            mVB.entryItem2 to (R.string.profile_account to user.account),
            mVB.entryItem3 to (R.string.profile_user_id to user.userId),
            mVB.entryItem4 to (R.string.profile_membership to getString(if (user.isVip) R.string.profile_vip else R.string.profile_free)),
            mVB.entryItem5 to (R.string.profile_day_streak to user.dayStreakCount.toString()),
        )
        entries.forEach { (entry, content) ->
            entry.setTitle(content.first)
            entry.tvSubTitleRight.text = content.second.orEmpty()
        }
    }

    override fun onClick(v: View?) {
        if (ViewUtils.isValidClick(v) && v?.id == mVB.headerBinding.ivBack.id) {
            finish()
        }
    }
}
