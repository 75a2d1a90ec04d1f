/*
 * Shows GameTypes entries as single_game_icon_item cards with a name, icon and background color,
 * and starts one of three activities when a card is tapped. The game and gamename given to the
 * constructor are the same for every card and are forwarded with each launch. Identifier, gameid
 * and type come from the tapped entry. Identifier "1001" or "10000" leads to GameActivitySangam;
 * otherwise gameid "spdptp" leads to SPDPTPActivity; anything else goes to GameActivity.
 */
package com.mirator.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mirator.datamodels.GameTypes;
import com.mirator.omofficial.GameActivity;
import com.mirator.omofficial.GameActivitySangam;
import com.mirator.omofficial.R;
import com.mirator.omofficial.SPDPTPActivity;

import java.util.ArrayList;

public class GameTypesAdapter extends RecyclerView.Adapter<GameTypesAdapter.MyViewHolder> {

    Context context = null;
    ArrayList<GameTypes> gamedata = null;
    String game = null;
    String gamename = null;
    public GameTypesAdapter(Context context, ArrayList<GameTypes> list,String game,String gamename) {
        this.context = context;
        this.gamedata = list;
        this.game = game;
        this.gamename = gamename;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_game_icon_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // This local name shadows the field. The listener uses GameTypesAdapter.this.gamename, so
        // it forwards the constructor's value rather than the card's label.
        String gamename = gamedata.get(position).getGame_name();
        final int icon = gamedata.get(position).getIcon();
        final int color = gamedata.get(position).getColor();
        final String identifier = gamedata.get(position).getIdentifier();
        final String gid = gamedata.get(position).getGameid();
        final String type = gamedata.get(position).getType();
        // An empty name, a zero icon or a zero color leaves that view unchanged instead of setting
        // it.
        if (!gamename.isEmpty())
        {
            holder.gamename.setText(gamename);
        }
        if (icon != 0)
        {
            holder.game_im.setImageResource(icon);
        }
        if (color != 0)
        {
            holder.card.setCardBackgroundColor(color);
        }

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The identifier is checked before gameid, so a Sangam identifier wins even when
                // gameid is "spdptp". The Sangam launch sends no gameid extra. Identifier and
                // gameid must be non-null, since equals is called on them.
                if (identifier.equals("1001") || identifier.equals("10000"))
                {
                    Intent intent = new Intent(context, GameActivitySangam.class);
                    intent.putExtra("game",game);
                    intent.putExtra("gamename",GameTypesAdapter.this.gamename);
                    intent.putExtra("identifier",identifier);
                    intent.putExtra("type",type);
                    context.startActivity(intent);
                }else if (gid.equals("spdptp"))
                {
                    // The SPDPTP and default branches send the same five extras and differ only in
                    // which activity they start.
                    Intent intent = new Intent(context, SPDPTPActivity.class);
                    intent.putExtra("game",game);
                    intent.putExtra("gamename",GameTypesAdapter.this.gamename);
                    intent.putExtra("identifier",identifier);
                    intent.putExtra("gameid",gid);
                    intent.putExtra("type",type);
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, GameActivity.class);
                    intent.putExtra("game",game);
                    intent.putExtra("gamename",GameTypesAdapter.this.gamename);
                    intent.putExtra("identifier",identifier);
                    intent.putExtra("gameid",gid);
                    intent.putExtra("type",type);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return gamedata.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView gamename = null;
        ImageView game_im = null;
        CardView card = null;

        public MyViewHolder(View view) {
            super(view);
            this.gamename = view.findViewById(R.id.game_name);
            this.game_im = view.findViewById(R.id.game_logo);
            this.card = view.findViewById(R.id.card);

        }
    }
}
