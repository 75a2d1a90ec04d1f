/*
 * Lists GameModel rows in single_game_item cards showing name, open and close times, and the open,
 * jodi and close results, with the jodi result blinking. Each side's button depends on that side's
 * GameData.isBidActive. An active button uses colorPrimaryDark and starts GameSelectorActivity
 * with the game name, that side's game type as "gameshortname", and type "open" or "close". An
 * inactive button turns light gray and only toasts "Bidding closed.".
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mirator.datamodels.GameData;
import com.mirator.datamodels.GameModel;
import com.mirator.omofficial.GameSelectorActivity;
import com.mirator.omofficial.R;
import com.mirator.utils.Utility;

import java.util.ArrayList;

public class GameDataAdapter extends RecyclerView.Adapter<GameDataAdapter.MyViewHolder> {
    Context context = null;
    ArrayList<GameModel> gamedata = null;

    public GameDataAdapter(Context context, ArrayList<GameModel> list) {
        this.context = context;
        this.gamedata = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_game_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The open and close GameData are dereferenced for their times and bid flags, so both must
        // be non-null.
        GameData open = gamedata.get(position).getDataOpen();
        GameData close = gamedata.get(position).getDataClosed();
        String gamename = gamedata.get(position).getGameName();
        holder.gamename.setText(gamename);
        holder.opentime.setText(Utility.dateFormat(open.getGametime()));
        holder.closetime.setText(Utility.dateFormat(close.getGametime()));
        holder.resultOpen.setText(gamedata.get(position).getOpen());
        holder.resultJodi.setText(gamedata.get(position).getJodi());
        holder.resultClose.setText(gamedata.get(position).getClose());

        // Both branches set a color and a listener. Holders are reused, so if the inactive branch
        // skipped its listener, a holder last bound to an active row would still open the
        // selector.
        if (!open.isBidActive()) {
            //BID NOT ACTIVE
            holder.play_open.setTextColor(Color.LTGRAY);
            holder.play_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Bidding closed.", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            holder.play_open.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            holder.play_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GameSelectorActivity.class);
                    // The game name is looked up at the position captured at bind time, so the
                    // list must not change without a rebind.
                    intent.putExtra("game", gamedata.get(position).getGameName());
                    // The open button sends the open side's game type. The close button below
                    // sends the close side's type, so the two can differ for the same game.
                    intent.putExtra("gameshortname", gamedata.get(position).getDataOpen().getGametype());
                    intent.putExtra("type", "open");
                    context.startActivity(intent);
                }
            });
        }

        if (!close.isBidActive()) {
            holder.play_close.setTextColor(Color.LTGRAY);
            holder.play_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Bidding closed.", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            holder.play_close.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            holder.play_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GameSelectorActivity.class);
                    intent.putExtra("game", gamedata.get(position).getGameName());
                    // The type extra must match the side whose button was pressed.
                    // GameSelectorActivity receives both the short name and the side.
                    intent.putExtra("gameshortname", gamedata.get(position).getDataClosed().getGametype());
                    intent.putExtra("type", "close");
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return gamedata.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView gamename = null;
        TextView opentime = null;
        TextView closetime = null;
        CardView card = null;
        TextView play_open = null;
        TextView play_close = null;
        TextView resultOpen = null;
        TextView resultJodi = null;
        TextView resultClose = null;

        public MyViewHolder(View view) {
            super(view);
            this.gamename = view.findViewById(R.id.game_name);
            this.opentime = view.findViewById(R.id.open_time);
            this.closetime = view.findViewById(R.id.close_time);
            this.play_open = view.findViewById(R.id.play_open);
            this.play_close = view.findViewById(R.id.play_close);
            // Same blink as DelhiDataAdapter but slower: each fade takes 4000 ms instead of 3000.
            // It starts once per holder in the constructor.
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(4000); //You can manage the blinking time with this parameter
            anim.setStartOffset(20);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            this.resultOpen = view.findViewById(R.id.openWinner);
            this.resultJodi = view.findViewById(R.id.jodiWinner);
            resultJodi.startAnimation(anim);
            this.resultClose = view.findViewById(R.id.closeWinner);
            this.card = view.findViewById(R.id.card);

        }
    }
}
