package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Date;

/**
 * One week of the week picker: its days, first day first.
 */
@Keep
public class WeekData {

    /**
     * Not Parcelable and not read from JSON. It is null until set, and the getter hands out the
     * stored list itself.
     */
    private ArrayList<Date> particularDate;

    public ArrayList<Date> getParticularDate() {
        return particularDate;
    }

    public void setParticularDate(ArrayList<Date> particularDate) {
        this.particularDate = particularDate;
    }
}
