/*
 * Declares two no-argument callbacks, onExit and onNo, for implementers.
 */
package com.calrolin.brainchallenge.KidsMathsMaster.utils;

public interface ExitInterface {
    void onExit();

    void onNo();
}
