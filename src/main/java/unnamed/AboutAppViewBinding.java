/*
 * View binding for the About page. bind looks up each required child by id under the root and
 * returns a binding that holds them, with the header wrapped in its own SimpleHeaderBinding. The
 * lookups run in a fixed order and stop at the first id not found.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The About page (about_app_view). */
public final class AboutAppViewBinding implements ViewBinding {
    private final ViewGroup rootView;

    public final SimpleHeaderBinding vSimpleHeader;

    public final TextView tvAppVersion;

    public final TextView tvUserAgreement;

    public final TextView tvPrivacyPolicy;

    public final View clSurveys;

    public final View vPlaceholder;

    private AboutAppViewBinding(ViewGroup rootView, SimpleHeaderBinding vSimpleHeader, TextView tvAppVersion,
            TextView tvUserAgreement, TextView tvPrivacyPolicy, View clSurveys, View vPlaceholder) {
        this.rootView = rootView;
        this.vSimpleHeader = vSimpleHeader;
        this.tvAppVersion = tvAppVersion;
        this.tvUserAgreement = tvUserAgreement;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.clSurveys = clSurveys;
        this.vPlaceholder = vPlaceholder;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    public static AboutAppViewBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block while id still holds the missing
        // view's id, so the code after the block can name that view.
        missingId: {
            id = R.id.vSimpleHeader;
            View vSimpleHeader = ViewBindings.findChildViewById(rootView, id);
            if (vSimpleHeader == null) {
                break missingId;
            }
            // The header is bound as soon as it is found, so a failure inside
            // SimpleHeaderBinding.bind shows up before the later lookups run.
            SimpleHeaderBinding binding_vSimpleHeader = SimpleHeaderBinding.bind(vSimpleHeader);
            id = R.id.tvAppVersion;
            TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvAppVersion == null) {
                break missingId;
            }
            id = R.id.tvUserAgreement;
            TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvUserAgreement == null) {
                break missingId;
            }
            id = R.id.tvPrivacyPolicy;
            TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyPolicy == null) {
                break missingId;
            }
            id = R.id.clSurveys;
            View clSurveys = ViewBindings.findChildViewById(rootView, id);
            if (clSurveys == null) {
                break missingId;
            }
            id = R.id.vPlaceholder;
            View vPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (vPlaceholder == null) {
                break missingId;
            }
            // The root is cast to ViewGroup here, so bind expects the root of this layout to be a
            // ViewGroup.
            return new AboutAppViewBinding((ViewGroup) rootView, binding_vSimpleHeader, tvAppVersion, tvUserAgreement,
                    tvPrivacyPolicy, clSurveys, vPlaceholder);
        }
        // Reached only through a break: getResourceName turns the saved id into its resource name,
        // and the message goes to ThrowUtils.fail.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
