/*
 * Lists star-line games, each row showing the closing session's time, whether betting is open, and
 * the open-jodi result, with a play control that opens GameSelectorActivity. onBindViewHolder
 * reads the GameModel at the position, takes its closed-session GameData and uses isActive to
 * choose between the running and closed states. The click listener built on each bind captures
 * that position and GameData and passes the game name, the session's game type and the fixed type
 * "close" as intent extras. The Context given to the constructor is the one used to start the
 * activity.
 */
package com.mirator.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirator.datamodels.GameData;
import com.mirator.datamodels.GameModel;
import com.mirator.omofficial.GameSelectorActivity;
import com.mirator.omofficial.R;
import com.mirator.utils.Utility;

import java.util.ArrayList;

public class StarLineGameAdapter extends RecyclerView.Adapter<StarLineGameAdapter.MyViewHolder>{

    Context context=null;
    ArrayList<GameModel> gamedata=null;
    public StarLineGameAdapter(Context context,ArrayList<GameModel> data)
    {
        this.context=context;
        this.gamedata=data;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemview= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_startline_item,viewGroup,false);
        return new MyViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        // Only the closing session's data is read here; the model's open-session GameData is not
        // consulted.
        final GameData data=gamedata.get(position).getDataClosed();
        String gamename=gamedata.get(position).getGameName();
        // The stored game time is passed through Utility.dateFormat before display.
        myViewHolder.gametime.setText(Utility.dateFormat(data.getGametime()));
        // Both branches set colour, text and play-control visibility, so a recycled row never
        // keeps the previous row's state.
        if(data.isActive()) {
            myViewHolder.game_state.setTextColor(0xFF00AA00);
            myViewHolder.game_state.setText("Betting Is Running Now");
            myViewHolder.playnow.setVisibility(View.VISIBLE);
        }

        else
        {
            myViewHolder.game_state.setTextColor(Color.RED);
            myViewHolder.game_state.setText("Betting Closed For Today");
            myViewHolder.playnow.setVisibility(View.GONE);
        }
        // Open and jodi are joined by a dash, e.g. open "123" and jodi "45" give "123-45".
        myViewHolder.result.setText(gamedata.get(position).getOpen()+ "-" + gamedata.get(position).getJodi());
        myViewHolder.playnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The receiving activity gets the session kind as the literal "close", matching
                // the closed-session data this row was bound from.
                final Intent i=new Intent(context, GameSelectorActivity.class);
                i.putExtra("game", gamedata.get(position).getGameName());
                i.putExtra("gameshortname", data.getGametype() );
                i.putExtra("type", "close");
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return gamedata.size();
    }

    /**
     * Holds the row's four TextViews; playnow is a TextView that serves as the play control.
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
