/*
 * Serializable pair of a time label and a step count that defaults to zero. It is passed between
 * screens as an intent extra and saved as JSON.
 */
package com.galdaro.client.bracelet.model;

import java.io.Serializable;

public class KyeRuningAndTime implements Serializable{
    private String time;
    private int runStep=0;

    public int getRunStep() {
        return runStep;
    }

    public void setRunStep(int runStep) {
        this.runStep = runStep;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
