package com.calrolin.brainchallenge.KidsMathsMaster.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that the Start button opens in a fresh task.
 */
public class MainActivity extends AppCompatActivity
{
}
