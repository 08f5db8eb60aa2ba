package com.calrolin.brainchallenge.KidsMathsMaster.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher entry. It opens StartActivity with this launch's extras, which carry the data of a
 * tapped push notification, and finishes.
 */
public class SplashScreen extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(SplashScreen.this, StartActivity.class);
        if (getIntent().getExtras() != null)
        {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
