package com.example.openavldeom.ui;

/**
 * Marker interface.
 */
public interface TabOptions {

}
