/*
 * Replacement for the ConvenientBanner library (com.bigkoo:convenientbanner), which no registry
 * serves: written from the app's callers.
 */
package com.bigkoo.convenientbanner.listener;

/**
 * Told the position of the banner page that was tapped.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
