/*
 * Plain data holder with public fields for a date, score and total.
 */
package com.galdaro.client.bracelet.model;

public class Score {
    public String date;
    public int score;
    public int total;
}
