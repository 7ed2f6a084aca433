package com.application.bmc.hudson.Activities.ManagerDayView;

import com.application.bmc.hudson.Activities.DayView.Dv_Adapter;
import com.application.bmc.hudson.Activities.DayView.Dv_Model;

import java.util.ArrayList;

/**
 * The manager's rows: the same rows as the employee's, which also name their MIO.
 */
public class Dv_AdapterManager extends Dv_Adapter {

    public Dv_AdapterManager(DayViewActivityManager activity, ArrayList<Dv_Model> data) {
        super(activity, data);
    }
}
