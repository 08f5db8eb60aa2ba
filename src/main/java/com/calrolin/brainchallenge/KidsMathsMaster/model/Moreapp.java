package com.calrolin.brainchallenge.KidsMathsMaster.model;

import java.util.List;

/**
 * The answer of read_more_app.php: {"status":[...]}.
 */
public class Moreapp
{
    public List<More_app> status;
}
