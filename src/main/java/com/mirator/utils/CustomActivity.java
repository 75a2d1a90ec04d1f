package com.mirator.utils;

import android.animation.Animator;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mirator.omofficial.R;

/**
 * Base activity that draws R.drawable.all_bg as the window background and makes the toolbar Up
 * arrow act as Back.
 */
public class CustomActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.all_bg);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up behaves like Back, and super still runs afterwards.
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
     * Shows the view and fades it from transparent to opaque over 1500 ms while moving it down by
     * its own height. The height is read now, so a view not yet laid out does not move.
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
     * Same animation as above, with the listener receiving the animation callbacks.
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
