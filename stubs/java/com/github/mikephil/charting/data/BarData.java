/* Stand-in for MPAndroidChart (not served here): the data sets a bar chart shows. */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<BarDataSet> dataSets;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    /** The largest bar height of all sets, 0 when there is none. */
    public float getYMax() {
        // Starting at 0 means all-negative bars give 0 here, whereas MPAndroidChart reports their
        // true largest value.
        float max = 0;
        for (BarDataSet set : dataSets) {
            for (BarEntry e : set.getEntries()) {
                max = Math.max(max, e.getY());
            }
        }
        return max;
    }
}
