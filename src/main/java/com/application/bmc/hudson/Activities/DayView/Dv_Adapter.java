/*
 * Binds a list of Dv_Model rows to the dv_row layout in a RecyclerView. onCreateViewHolder
 * inflates a row and caches its six TextViews in ViewHolder, and onBindViewHolder fills them from
 * the model at that position. The adapter keeps the caller's list as it is given, so that list's
 * size and order are what getItemCount and the binding see.
 */
package com.application.bmc.hudson.Activities.DayView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.bmc.hudson.R;

import java.util.ArrayList;

/**
 * Rows of a day view: the doctor, speciality and class, start and end, description, whether the
 * call is executed and whether it is stored on the device; the MIO's name where the row has one.
 */
public class Dv_Adapter extends RecyclerView.Adapter<Dv_Adapter.ViewHolder> {

    private final ArrayList<Dv_Model> data;
    private final LayoutInflater inflater;

    public Dv_Adapter(Context activity, ArrayList<Dv_Model> data) {
        this.data = data;
        this.inflater = LayoutInflater.from(activity);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView docname, spec, time, desc, status, mioname;

        ViewHolder(View row) {
            super(row);
            docname = (TextView) row.findViewById(R.id.docname);
            spec = (TextView) row.findViewById(R.id.spec);
            time = (TextView) row.findViewById(R.id.time);
            desc = (TextView) row.findViewById(R.id.desc);
            status = (TextView) row.findViewById(R.id.status);
            mioname = (TextView) row.findViewById(R.id.mioname);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.dv_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Dv_Model row = data.get(position);
        holder.docname.setText(row.getdocname());
        // Joins the values with fixed separators, so a speciality of Cardiology and a class of A
        // show as Cardiology / A.
        holder.spec.setText(row.getspec() + " / " + row.getclass());
        holder.time.setText(row.getst() + " - " + row.getet());
        holder.desc.setText(row.getdesc());
        // The IsExecuted value from the cache reaches the model through setType, so the Executed
        // part shows that value.
        holder.status.setText("Executed: " + row.getType() + ", Stored on device: " + row.getIsStoredatLocal());
        holder.mioname.setText(row.getmioname());
        // A null MIO name hides the line with GONE so it takes no space; StartScreen.texts then
        // skips it too.
        holder.mioname.setVisibility(row.getmioname() == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
