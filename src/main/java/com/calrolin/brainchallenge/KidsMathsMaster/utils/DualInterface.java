/*
 * One callback taking an int index and an allDone flag.
 */
package com.calrolin.brainchallenge.KidsMathsMaster.utils;

public interface DualInterface {
    void onNextData(int index, boolean allDone);
}
