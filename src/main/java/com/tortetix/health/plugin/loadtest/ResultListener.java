package com.tortetix.health.plugin.loadtest;

import java.util.List;

/**
 * Called once, after every configured request has completed or failed.
 */
public interface ResultListener {



    /**
     * Results are in the order the configs were added; failed entries have status 0.
     */
    void onResults(List<RequestResult> results);

}
