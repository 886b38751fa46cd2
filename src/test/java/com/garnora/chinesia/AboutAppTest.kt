/*
 * Builds the About page inside CommonViewDelegateActivity and checks that it shows the build's
 * version name. It also checks that the user-agreement link starts CommonWebViewPage with the
 * agreement URL for the current language.
 */
package com.garnora.chinesia

import com.garnora.chinesia.ui.AboutAppView
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.CommonWebViewPage
import com.quatelix.languagelib.LanguageManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AboutAppViewBinding
import unnamed.AppConfig

/** The home drawer's "About" entry: the app's version and its user agreement page. */
@RunWith(RobolectricTestRunner::class)
class AboutAppTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aboutShowsTheVersionAndOpensTheUserAgreementPage() {
        // newIntent names AboutAppView as the delegate class the activity shows.
        val page = Robolectric.buildActivity(
            CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, AboutAppView::class.java)
        ).setup().get()
        val vb = AboutAppViewBinding.bind(page.mViewDelegate.rootView)
        assertEquals(AppConfig.appVersionName, vb.tvAppVersion.text.toString())

        vb.tvUserAgreement.performClick()
        val web = shadowOf(app).nextStartedActivity
        // The web page is another CommonViewDelegateActivity, told which page to show by the
        // delegate extra; its URL ends with lang set to the current language's code.
        assertEquals(CommonWebViewPage::class.java.name, web.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS))
        assertEquals(
            AppConfig.baseUrl + "/h5/userAgreement/index.html?lang=" + LanguageManager.currentMode().languageCode,
            web.getStringExtra(CommonWebViewPage.EXTRA_URL)
        )
    }
}
