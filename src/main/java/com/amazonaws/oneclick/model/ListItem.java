package com.amazonaws.oneclick.model;

/**
 * Interface to map different list types to a consistent type in a list
 */
public interface ListItem {
}
