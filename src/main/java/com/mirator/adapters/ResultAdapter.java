/*
 * Binds a list of Result records to rows inflated from single_result_item in a RecyclerView, one
 * row per list entry. The constructor keeps the caller's list by reference, getItemCount reads its
 * current size, and onBindViewHolder copies seven text fields of the entry at the given position
 * into views that ResultViewHolder looks up once per inflated row.
 */
package com.mirator.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirator.datamodels.Result;
import com.mirator.omofficial.R;

import java.util.ArrayList;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder>{

    /**
     * Backing list shared with the caller; it is read on every bind and count, so changes the
     * caller makes appear only after the RecyclerView is notified to refresh.
     */
    ArrayList<Result> result=null;
    Context context=null;
    private String last_date = "";
    public ResultAdapter(ArrayList<Result> result,Context context)
    {
        this.result=result;
        this.context=context;
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's parameters are resolved against it.
        View itemview= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_result_item,viewGroup,false);
        return new ResultViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder resultViewHolder, final int i) {
        // The date view is hidden on every bind, so although its text is filled below, rows never
        // show a date.
        resultViewHolder.date.setVisibility(View.GONE);

        resultViewHolder.date.setText(result.get(i).getDate());
        resultViewHolder.open_timing.setText(result.get(i).getOpenTime());
        resultViewHolder.close_timing.setText(result.get(i).getCloseTime());
        resultViewHolder.game_name.setText(result.get(i).getGameName());
        resultViewHolder.open_digit.setText(result.get(i).getOpenDigit());
        resultViewHolder.jodi_digit.setText(result.get(i).getJodiDigit());
        resultViewHolder.close_digit.setText(result.get(i).getCloseDigit());
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    /**
     * Caches the row's TextViews so findViewById runs once per inflated row rather than on each
     * bind; recycled rows reuse these references.
     */
    public static class ResultViewHolder extends RecyclerView.ViewHolder
    {
        TextView open_timing=null;
        TextView close_timing=null;
        TextView game_name=null;
        TextView open_digit=null;
        TextView jodi_digit=null;
        TextView close_digit=null;
        TextView date=null;
        public ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            open_timing=itemView.findViewById(R.id.open_timing);
            close_timing=itemView.findViewById(R.id.close_timing);
            game_name=itemView.findViewById(R.id.game_name);
            open_digit=itemView.findViewById(R.id.open_digit);
            jodi_digit=itemView.findViewById(R.id.jodi_digit);
            close_digit=itemView.findViewById(R.id.close_digit);
            date=itemView.findViewById(R.id.date);
        }
    }
}
