/*
 * Feeds a RecyclerView from a list of BidHistory entries, one single_history_item row per entry.
 * onCreateViewHolder inflates a row and MyViewHolder looks up its text views once.
 * onBindViewHolder then splits the entry's timestamp into a date string and a 12-hour time string,
 * and fills in the amount and the HTML-rendered particulars. The caller's list is kept by
 * reference and read on every bind and count, so the caller must notify the adapter after changing
 * it.
 */
package com.mirator.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirator.datamodels.BidHistory;
import com.mirator.omofficial.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BidHistoryAdapter  extends RecyclerView.Adapter<BidHistoryAdapter.MyViewHolder>
{
    ArrayList<BidHistory> history = null;
    Context mContext = null;
    public BidHistoryAdapter(ArrayList<BidHistory> arrayList,Context context)
    {
        history = arrayList;
        mContext = context;
    }

    @NonNull
    @Override
    public BidHistoryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_history_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BidHistoryAdapter.MyViewHolder holder, int position) {
       try {
           // The stored text must match "yyyy-MM-dd HH:mm:ss". The parsed value is then printed
           // twice: as day-month-year for the date, and with hh and a for a 12-hour clock, so
           // 14:30:00 shows as "02:30:00 PM".
           SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
           Date when = dateFormat.parse(history.get(position).getWhen());
           SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
           String date = simpleDateFormat.format(when);
           SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");
           String time = timeFormat.format(when);
           holder.date.setText(date);
           holder.time.setText(time);
       }catch (ParseException e)
       {
           holder.date.setText("N/A");
           holder.time.setText("N/A");
           Toast.makeText(mContext,e.getMessage().toString(),Toast.LENGTH_LONG).show();
       }
        // The amount gets a fixed suffix, so an amount of 50 reads "50 points".
        holder.points.setText(history.get(position).getAmount()+" points");
        // Particulars are parsed as HTML, so any markup in the text appears as styling rather than
        // as raw tags.
        holder.row2.setText(Html.fromHtml(history.get(position).getParticulars()));
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView date = null;
        TextView time = null;
        TextView points = null;
        TextView balance = null;
        TextView row2 = null;

        public MyViewHolder(View view) {
            super(view);
            this.date = view.findViewById(R.id.date);
            this.time = view.findViewById(R.id.time);
            this.points = view.findViewById(R.id.points);
            this.balance = view.findViewById(R.id.balance);
            this.row2 = view.findViewById(R.id.row2);
        }
    }
}
