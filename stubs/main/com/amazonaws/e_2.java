package com.amazonaws;

/**
 * Stand-in for the maker's SDK request type (the SDK is not fetched): the retry policies only pass it along.
 */
public class e_2 {
}
