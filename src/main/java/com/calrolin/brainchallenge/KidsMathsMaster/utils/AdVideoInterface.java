/*
 * Three click callbacks; only showVideoClick receives the Dialog involved.
 */
package com.calrolin.brainchallenge.KidsMathsMaster.utils;

import android.app.Dialog;

public interface AdVideoInterface {
    void showVideoClick(Dialog dialog);

    void cancelClick();

    void getLivesClick();
}
