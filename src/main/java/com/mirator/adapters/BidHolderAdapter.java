/*
 * Shows a list of BidHolder entries as single_bid_item rows, each with points, digit text and a
 * delete button. Each bind fills in the texts and attaches a delete listener. Pressing delete
 * removes the entry directly from the list the caller passed in, then asks the RecyclerView to
 * redraw every row. Because the list is shared, any other code holding that list also sees the
 * deletion.
 */
package com.mirator.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirator.datamodels.BidHolder;
import com.mirator.omofficial.R;

import java.util.ArrayList;

public class BidHolderAdapter extends RecyclerView.Adapter<BidHolderAdapter.BidViewHolder>
{
    Context context = null;
    ArrayList<BidHolder> data = null;
    public BidHolderAdapter(Context context,ArrayList<BidHolder> list)
    {
        this.context = context;
        this.data = list;
    }

    @NonNull
    @Override
    public BidHolderAdapter.BidViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_bid_item, parent, false);
        return new BidHolderAdapter.BidViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BidHolderAdapter.BidViewHolder holder, int position)
    {
        holder.points.setText(data.get(position).getPoint());
        // When a second digit exists, the two digits are joined with "--", so digit "12" and
        // digit2 "34" show "12--34". Otherwise only the first digit is shown.
        if (data.get(position).getDigit2() != null)
        {
            holder.number.setText(data.get(position).getDigit()+"--"+data.get(position).getDigit2());
        }else
        {
            holder.number.setText(data.get(position).getDigit());
        }
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is unknown while the list is being re-laid out
                int adapterPosition = holder.getAdapterPosition();
                // The index is read when the button is clicked, not captured at bind time, because
                // earlier deletions shift the entries and a bind-time index could point at another
                // entry. NO_POSITION is skipped so that nothing is removed by mistake.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    data.remove(adapterPosition);
                    // A full refresh rebinds every visible row, which keeps the rows in step with
                    // the shortened list. Without it, the deleted row would stay on screen while
                    // getItemCount already reports one fewer entry.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return data.size();
    }

    public static class BidViewHolder extends RecyclerView.ViewHolder {
        TextView points = null;
        TextView number = null;
        ImageButton delete = null;

        public BidViewHolder(View view) {
            super(view);
            this.points = view.findViewById(R.id.game_point);
            this.number = view.findViewById(R.id.game_digit);
            this.delete = view.findViewById(R.id.game_delete);
        }
    }
}
