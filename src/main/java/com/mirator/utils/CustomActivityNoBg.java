package com.mirator.utils;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mirator.omofficial.LocaleHelper;

/**
 * Same as CustomActivity but keeps the default window background and forces the "en" locale.
 */
public class CustomActivityNoBg extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * The locale has to be applied here, before the activity resolves any resources. Strings and
     * layouts loaded later then come from the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"));
    }

    /**
     * Shows the view and fades it in over 1500 ms while shifting it down by its height, read at
     * call time.
     */
    public void fadeInView(View view){
        view.setVisibility(View.VISIBLE);
        // Set the content view to 0% opacity but visible, so that it is visible
        // (but fully transparent) during the animation.
        view.setAlpha(0f);
        // Animate the content view to 100% opacity, and clear any animation
        // listener set on the view.
        view.animate()
                .translationY(view.getHeight())
                .setDuration(1500)
                .alpha(1f)
                .setListener(null);
    }
    /**
     * Same animation as above, with the listener notified of the animation events.
     */
    public void fadeInView(View view, Animator.AnimatorListener listener){
        view.setVisibility(View.VISIBLE);
        // Set the content view to 0% opacity but visible, so that it is visible
        // (but fully transparent) during the animation.
        view.setAlpha(0f);
        // Animate the content view to 100% opacity and notify the given
        // listener.
        view.animate()
                .translationY(view.getHeight())
                .setDuration(1500)
                .alpha(1f)
                .setListener(listener);
    }
}
