/*
 * Lists GameModel rows in single_delhi_item cards showing the game name, open and close times
 * formatted by Utility.dateFormat, and a blinking jodi result. Each bind wires three buttons, and
 * each one starts GameActivity with the game name, a code from Utility.decideGame, gameid "delhi"
 * and an identifier. The identifier is "9.5" for the open and close buttons and "95" for jodi.
 * Unlike GameDataAdapter, these buttons are always active: the rows' bid-active flags are never
 * checked.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mirator.datamodels.GameData;
import com.mirator.datamodels.GameModel;
import com.mirator.omofficial.GameActivity;
import com.mirator.omofficial.R;
import com.mirator.utils.Utility;

import java.util.ArrayList;

public class DelhiDataAdapter extends RecyclerView.Adapter<DelhiDataAdapter.MyViewHolder> {
    Context context = null;
    ArrayList<GameModel> gamedata = null;

    public DelhiDataAdapter(Context context, ArrayList<GameModel> list) {
        this.context = context;
        this.gamedata = list;
    }

    @NonNull
    @Override
    public DelhiDataAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_delhi_item, parent, false);
        return new DelhiDataAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DelhiDataAdapter.MyViewHolder holder, final int position) {
        // The open and close GameData supply only the game times here. Both are dereferenced, so
        // each GameModel must return non-null values for them.
        GameData open = gamedata.get(position).getDataOpen();
        GameData close = gamedata.get(position).getDataClosed();
        String gamename = gamedata.get(position).getGameName();
        holder.gamename.setText(gamename);
        holder.opentime.setText(Utility.dateFormat(open.getGametime()));
        holder.closetime.setText(Utility.dateFormat(close.getGametime()));
        // Only the jodi result is written on this card.
        holder.resultJodi.setText(gamedata.get(position).getJodi());

        // The code is resolved on each bind and captured by the new listener, so a recycled holder
        // never keeps the previous row's target.
        String openCode = Utility.decideGame(gamedata.get(position).getGameName(), "open");
        // The open and close buttons always get the same accent color, and the jodi button is
        // always white. Setting the color on every bind keeps a recycled holder looking the same
        // as a fresh one.
        holder.play_open.setTextColor(Color.parseColor("#00B8D0"));
        holder.play_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameActivity.class);
                // The listener reads the game name from the list at the position captured during
                // bind. If the list changes without a rebind, this index can refer to a different
                // entry.
                intent.putExtra("game", gamedata.get(position).getGameName());
                intent.putExtra("gamename", openCode);
                // Single-side bets send identifier "9.5", while the jodi button below sends "95".
                // Both go to the same activity.
                intent.putExtra("identifier", "9.5");
                intent.putExtra("gameid", "delhi");
                context.startActivity(intent);
            }
        });

        // Same flow as the open button, except decideGame is given "close" and its result goes out
        // as the close code.
        String closeCode = Utility.decideGame(gamedata.get(position).getGameName(), "close");
        holder.play_close.setTextColor(Color.parseColor("#00B8D0"));
        holder.play_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameActivity.class);
                intent.putExtra("game", gamedata.get(position).getGameName());
                intent.putExtra("gamename", closeCode);
                intent.putExtra("identifier", "9.5");
                intent.putExtra("gameid", "delhi");
                context.startActivity(intent);
            }
        });
        // The jodi button reuses the "open" code from decideGame.
        String jodiCode = Utility.decideGame(gamedata.get(position).getGameName(), "open");
        holder.play_jodi.setTextColor(Color.WHITE);
        holder.play_jodi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameActivity.class);
                intent.putExtra("game", gamedata.get(position).getGameName());
                intent.putExtra("gamename", jodiCode);
                // The extras are added in a different order than for open and close, but order has
                // no effect on how an Intent's extras are read.
                intent.putExtra("gameid", "delhi");
                intent.putExtra("identifier", "95");
                context.startActivity(intent);
            }
        });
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
        TextView play_jodi = null;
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
            this.resultOpen = view.findViewById(R.id.openWinner);
            this.resultJodi = view.findViewById(R.id.jodiWinner);

            // Fades the jodi result from invisible to fully visible over 3000 ms and back again,
            // with no end. It starts in the constructor, so it runs once per inflated holder and
            // is not restarted on bind.
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(3000); //You can manage the blinking time with this parameter
            anim.setStartOffset(20);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            resultJodi.startAnimation(anim);
            this.resultClose = view.findViewById(R.id.closeWinner);
            this.play_jodi = view.findViewById(R.id.jodi);
            this.card = view.findViewById(R.id.card);

        }
    }
}
