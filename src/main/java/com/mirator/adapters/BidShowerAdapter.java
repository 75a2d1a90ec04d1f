/*
 * Read-only counterpart of BidHolderAdapter: it shows BidHolder entries in single_bid_item_no_del
 * rows with no delete control. Points, first digit and second digit each go into their own text
 * view. The caller's list is kept by reference and read on every bind and count, so nothing here
 * changes it.
 */
package com.mirator.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirator.datamodels.BidHolder;
import com.mirator.omofficial.R;

import java.util.ArrayList;

public class BidShowerAdapter extends RecyclerView.Adapter<BidShowerAdapter.BidViewHolder>
{
    Context context = null;
    ArrayList<BidHolder> data = null;
    public BidShowerAdapter(Context context, ArrayList<BidHolder> list)
    {
        this.context = context;
        this.data = list;
    }

    @NonNull
    @Override
    public BidViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_bid_item_no_del, parent, false);
        return new BidViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BidViewHolder holder, int position)
    {
        holder.points.setText(data.get(position).getPoint());
        holder.number.setText(data.get(position).getDigit());
        // Unlike BidHolderAdapter, the second digit gets its own view instead of being joined with
        // "--". It is set even when the entry has no second digit.
        holder.number2.setText(data.get(position).getDigit2());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the three views once per inflated row, so binds do not repeat findViewById lookups.
     */
    public static class BidViewHolder extends RecyclerView.ViewHolder {
        TextView points = null;
        TextView number = null;
        TextView number2 = null;

        public BidViewHolder(View view) {
            super(view);
            this.points = view.findViewById(R.id.game_point);
            this.number = view.findViewById(R.id.game_digit);
            this.number2 = view.findViewById(R.id.game_digit2);
        }
    }
}
