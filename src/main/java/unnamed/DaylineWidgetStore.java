package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnora.chinesia.model.DaylineInfoBean;
import com.google.gson.Gson;
import com.quatelix.basiclib.LingoPopApplication;

/**
 * The dayline the home-screen widgets last showed:
 * save() keeps it, so that a widget placed or refreshed later by the launcher shows it too.
 */
public final class DaylineWidgetStore {
    /**
     * There is a single shared instance, so every widget reads the same file.
     */
    public static final DaylineWidgetStore INSTANCE = new DaylineWidgetStore();

    private static final String KEY_LATEST = "latest";

    private final Gson gson = new Gson();

    private DaylineWidgetStore() {
    }

    private SharedPreferences prefs(Context context) {
        // The application context means save and latest always open the same "dayline_widgets"
        // file, whichever context is passed in.
        return context.getApplicationContext().getSharedPreferences("dayline_widgets", Context.MODE_PRIVATE);
    }

    /** keeps [info] as the dayline the widgets show */
    public void save(DaylineInfoBean info) {
        // A null info stores null under the key, which SharedPreferences treats as removing it, so
        // latest returns null again. apply writes in the background, but reads see the new value
        // at once.
        prefs(LingoPopApplication.Companion.getInstance()).edit().putString(KEY_LATEST, info == null ? null : gson.toJson(info)).apply();
    }

    /** the dayline kept last; null before any */
    public DaylineInfoBean latest(Context context) {
        String json = prefs(context).getString(KEY_LATEST, null);
        // This reads back the JSON that save wrote with the same Gson.
        return json == null ? null : gson.fromJson(json, DaylineInfoBean.class);
    }
}
