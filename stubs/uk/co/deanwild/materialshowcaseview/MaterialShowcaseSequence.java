// Stand-in for the MaterialShowcaseView library (not served here). start() shows the items one
// after another, each after the configured delay; an item with a singleUse id shows only once.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Each item's dismissal calls start again, so the items show one at a time, and single-use items
 * already shown are skipped.
 */
public class MaterialShowcaseSequence {
    private final Activity activity;
    private final ArrayList<MaterialShowcaseView> items = new ArrayList<>();
    private final SharedPreferences shown;
    private ShowcaseConfig config = new ShowcaseConfig();
    private OnSequenceItemShownListener listener = null;
    private int position = 0;

    public interface OnSequenceItemShownListener {
        void onShow(MaterialShowcaseView itemView, int position);
    }

    /**
     * The sequenceId is ignored in this stub, while the library uses it to remember across
     * launches how far the sequence got.
     */
    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        shown = activity.getSharedPreferences("material_showcaseview_prefs", 0);
    }

    public void setOnItemShownListener(OnSequenceItemShownListener listener) {
        this.listener = listener;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView view) {
        view.onDismissed = this::start;
        items.add(view);
        return this;
    }

    public void start() {
        while (position < items.size()) {
            MaterialShowcaseView view = items.get(position++);
            if (view.singleUseId != null && shown.getBoolean(view.singleUseId, false)) continue;
            if (view.singleUseId != null) shown.edit().putBoolean(view.singleUseId, true).apply();
            int index = position - 1;
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (activity.isFinishing()) return;
                view.show(activity);
                if (listener != null) listener.onShow(view, index);
            }, config.delay);
            return;
        }
    }
}
