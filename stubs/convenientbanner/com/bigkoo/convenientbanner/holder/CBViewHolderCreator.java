/*
 * Replacement for the ConvenientBanner library (com.bigkoo:convenientbanner), which no registry
 * serves: written from the app's callers.
 */
package com.bigkoo.convenientbanner.holder;

/**
 * Makes a new Holder for each banner page.
 */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
