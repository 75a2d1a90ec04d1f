// Stand-in for the MaterialShowcaseView library (not served here). The view covers the screen
// with the mask colour and shows its content text with its dismiss text; a touch dismisses it.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.deanwild.materialshowcaseview.shape.OvalShape;

/**
 * Adds itself over the whole window's decor view; hide removes it and runs the dismissal callback
 * that the sequence set.
 */
public class MaterialShowcaseView extends LinearLayout {
    final TextView content, dismiss;
    String singleUseId = null;
    Runnable onDismissed = null;

    MaterialShowcaseView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(48, 48, 48, 48);
        content = new TextView(activity);
        dismiss = new TextView(activity);
        dismiss.setPadding(0, 48, 0, 0);
        dismiss.setTextColor(0xFFFFFFFF);
        addView(content);
        addView(dismiss);
        setOnClickListener(v -> hide());
    }

    void show(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void hide() {
        ((ViewGroup) getParent()).removeView(this);
        if (onDismissed != null) onDismissed.run();
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new MaterialShowcaseView(activity);
        }

        /**
         * The target and the shape are ignored in this stub, which masks the whole screen, while
         * the library cuts a shape around the target view.
         */
        public Builder setTarget(View target) {
            return this;
        }

        public Builder setDismissText(String text) {
            view.dismiss.setText(text);
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.setClickable(dismissOnTouch);
            return this;
        }

        public Builder setContentText(String text) {
            view.content.setText(text);
            return this;
        }

        public Builder setShape(OvalShape shape) {
            return this;
        }

        public Builder setContentTextColor(int color) {
            view.content.setTextColor(color);
            return this;
        }

        public Builder setMaskColour(int color) {
            view.setBackgroundColor(color);
            return this;
        }

        public Builder singleUse(String id) {
            view.singleUseId = id;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}
