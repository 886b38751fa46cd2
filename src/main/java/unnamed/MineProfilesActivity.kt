package unnamed

import com.quatelix.basiclib.mvx.activity.BaseViewDelegateActivity

/** The host of the profile page, the Activity of the route "/user/my_profile". */
class MineProfilesActivity : BaseViewDelegateActivity<MineProfilesView>() {
    override fun createViewDelegate(): MineProfilesView = MineProfilesView(this)
}
