/*
 * Shows past star-line results, one row per StarlineResult, reusing the single_startline_item
 * layout of the game list. Each bind hides the state label and play control that layout contains
 * and fills only the time and a result text built from the entry's open and single values. The
 * list passed to the constructor is held by reference and its size sets the row count.
 */
package com.mirator.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirator.datamodels.StarlineResult;
import com.mirator.omofficial.R;

import java.util.ArrayList;

public class StarLineResultAdapter extends RecyclerView.Adapter<StarLineResultAdapter.MyViewHolder>{

    Context context=null;
    ArrayList<StarlineResult> resultData=null;
    public StarLineResultAdapter(Context context,ArrayList<StarlineResult> data)
    {
        this.context=context;
        this.resultData=data;
    }
    @NonNull
    @Override
    public StarLineResultAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Same row layout as StarLineGameAdapter, so the holder looks up the same four view ids.
        View itemview= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_startline_item,viewGroup,false);
        return new StarLineResultAdapter.MyViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull StarLineResultAdapter.MyViewHolder myViewHolder, final int position) {

        // Hidden on every bind because result rows carry no betting state or play action; doing it
        // each time keeps recycled rows consistent.
        myViewHolder.playnow.setVisibility(View.GONE);
        myViewHolder.game_state.setVisibility(View.GONE);
        // Time is shown as stored, without the Utility.dateFormat step that game rows use.
        myViewHolder.gametime.setText(resultData.get(position).getTime());
        // Open and single are joined by a dash, e.g. "123" and "6" give "123-6".
        myViewHolder.result.setText(resultData.get(position).getOpen()+ "-" + resultData.get(position).getSingle());
    }

    @Override
    public int getItemCount() {
        return resultData.size();
    }

    /**
     * Same shape as StarLineGameAdapter.MyViewHolder but a separate class, so each adapter has its
     * own holder type.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView gametime=null;
        TextView game_state=null;
        TextView result=null;
        TextView  playnow=null;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            gametime=itemView.findViewById(R.id.game_time);
            game_state=itemView.findViewById(R.id.game_state);
            result=itemView.findViewById(R.id.result);
            playnow=itemView.findViewById(R.id.playnow);

            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(4000);
            anim.setStartOffset(20);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
        }
    }
}
