/*
 * Lists account history entries, one row per allbidhistory record, showing the entry's timestamp
 * split into a date and a time, its amount, its balance and an HTML-formatted particulars line.
 * onBindViewHolder parses the stored timestamp string and reformats it twice; when parsing fails,
 * both fields show "N/A" and the parser's message is toasted through the Context given to the
 * constructor.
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

import com.mirator.datamodels.allbidhistory;
import com.mirator.omofficial.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class allBidHistoryAdapter extends RecyclerView.Adapter<allBidHistoryAdapter.MyViewHolder>{

    ArrayList<allbidhistory> history=null;
    Context mContext=null;
    public allBidHistoryAdapter(ArrayList<allbidhistory> data,Context context)
    {
        this.history=data;
        this.mContext=context;
    }
    @NonNull
    @Override
    public allBidHistoryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemview= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_history_item,viewGroup,false);
        return new allBidHistoryAdapter.MyViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull allBidHistoryAdapter.MyViewHolder myViewHolder, int i) {
        // Stored timestamps must match this 24-hour pattern; SimpleDateFormat is lenient by
        // default, so out-of-range fields roll over instead of failing.
        String pattern = "yyyy-MM-dd HH:mm:ss";

        try {
            Date date = (new SimpleDateFormat(pattern)).parse(history.get(i).getWhen());
            // Parsing and formatting both use the device's default time zone and locale, so the
            // clock time is not shifted between them.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            String currentDate = formatter.format(date);
            
             
            // hh with the a marker gives a 12-hour clock, so a stored 14:05:09 becomes 02:05:09 PM
            // in an English locale.
            SimpleDateFormat formatterTime = new SimpleDateFormat("hh:mm:ss a");
            String currentTime = formatterTime.format(date);
          
            myViewHolder.date.setText(currentDate);
            myViewHolder.time.setText(currentTime);
        } catch (ParseException e) {
            myViewHolder.date.setText("N/A");
            myViewHolder.time.setText("N/A");
            Toast.makeText(mContext,e.getMessage().toString(),Toast.LENGTH_LONG).show();

        }

        // Concatenating a trailing space makes each argument a String for setText and leaves a
        // space after the amount and the balance.
        myViewHolder.points.setText(history.get(i).getAmount()+ " ");
        myViewHolder.balance.setText(history.get(i).getbalance() + " ");
        // Particulars may contain HTML markup, which Html.fromHtml turns into styled text.
        myViewHolder.row2.setText(Html.fromHtml(history.get(i).getParticulars()));
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView date=null;
        TextView time=null;
        TextView points=null;
        TextView balance=null;
        TextView row2=null;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            date=itemView.findViewById(R.id.date);
            time=itemView.findViewById(R.id.time);
            points=itemView.findViewById(R.id.points);
            balance=itemView.findViewById(R.id.balance);
            row2=itemView.findViewById(R.id.row2);
        }
    }
}
