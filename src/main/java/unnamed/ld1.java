package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnora.chinesia.model.DaylineInfoBean;
import com.google.gson.Gson;
import com.quatelix.basiclib.LingoPopApplication;

/**
 * The dayline the home-screen widgets last showed (kept under the name the first commit calls it by):
 * b() keeps it, so that a widget placed or refreshed later by the launcher shows it too.
 */
public final class ld1 {
    public static final ld1 a = new ld1();

    private static final String KEY_LATEST = "latest";

    private final Gson gson = new Gson();

    private ld1() {
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("dayline_widgets", Context.MODE_PRIVATE);
    }

    /** keeps [info] as the dayline the widgets show */
    public void b(DaylineInfoBean info) {
        prefs(LingoPopApplication.Companion.getInstance()).edit().putString(KEY_LATEST, info == null ? null : gson.toJson(info)).apply();
    }

    /** the dayline kept last; null before any */
    public DaylineInfoBean latest(Context context) {
        String json = prefs(context).getString(KEY_LATEST, null);
        return json == null ? null : gson.fromJson(json, DaylineInfoBean.class);
    }
}
