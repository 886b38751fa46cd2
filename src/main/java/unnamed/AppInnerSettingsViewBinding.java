/*
 * Holds the hidden settings page's header and four entry rows, filled once by bind from an
 * inflated root. The header is an included layout wrapped in its own SimpleHeaderBinding. The four
 * rows are EntryInfosItemView lookups taken in order after it, and the first missing id goes to
 * ThrowUtils.fail.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.quatelix.basiclib.widget.EntryInfosItemView;

/** The hidden inner settings page (app_inner_settings_view). */
public final class AppInnerSettingsViewBinding implements ViewBinding {
    private final ViewGroup rootView;

    /**
     * A nested binding, not a view; the header's own children are reached through it.
     */
    public final SimpleHeaderBinding vSettingsHeader;

    public final EntryInfosItemView tvAppVersion;

    public final EntryInfosItemView tvAppEnvSetting;

    public final EntryInfosItemView tvAppLogSetting;

    public final EntryInfosItemView tvAppChannelSetting;

    /**
     * Private, so instances come only from bind once every view has been found.
     */
    private AppInnerSettingsViewBinding(ViewGroup rootView, SimpleHeaderBinding vSettingsHeader,
            EntryInfosItemView tvAppVersion, EntryInfosItemView tvAppEnvSetting, EntryInfosItemView tvAppLogSetting,
            EntryInfosItemView tvAppChannelSetting) {
        this.rootView = rootView;
        this.vSettingsHeader = vSettingsHeader;
        this.tvAppVersion = tvAppVersion;
        this.tvAppEnvSetting = tvAppEnvSetting;
        this.tvAppLogSetting = tvAppLogSetting;
        this.tvAppChannelSetting = tvAppChannelSetting;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    public static AppInnerSettingsViewBinding bind(View rootView) {
        int id;
        // id is set before each search, so after a break it names the first missing view. For
        // example, with vSettingsHeader absent nothing else is looked up and the header's id is
        // reported.
        missingId: {
            id = R.id.vSettingsHeader;
            View vSettingsHeader = ViewBindings.findChildViewById(rootView, id);
            if (vSettingsHeader == null) {
                break missingId;
            }
            // Made only after the null check above, so the nested bind always receives a found
            // view.
            SimpleHeaderBinding binding_vSettingsHeader = SimpleHeaderBinding.bind(vSettingsHeader);
            id = R.id.tvAppVersion;
            EntryInfosItemView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvAppVersion == null) {
                break missingId;
            }
            id = R.id.tvAppEnvSetting;
            EntryInfosItemView tvAppEnvSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvAppEnvSetting == null) {
                break missingId;
            }
            id = R.id.tvAppLogSetting;
            EntryInfosItemView tvAppLogSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvAppLogSetting == null) {
                break missingId;
            }
            id = R.id.tvAppChannelSetting;
            EntryInfosItemView tvAppChannelSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvAppChannelSetting == null) {
                break missingId;
            }
            // Reached when the header and all four rows were found; the root is cast to ViewGroup
            // here.
            return new AppInnerSettingsViewBinding((ViewGroup) rootView, binding_vSettingsHeader, tvAppVersion,
                    tvAppEnvSetting, tvAppLogSetting, tvAppChannelSetting);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Reached only if ThrowUtils.fail returns; the caller then gets null.
        return null;
    }
}
