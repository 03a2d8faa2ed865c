package com.amazonaws.regions;

/**
 * Stand-in for the maker's SDK region enum (the SDK is not fetched): the regions the app names.
 */
public enum Regions {
    US_EAST_1("us-east-1"),
    US_WEST_2("us-west-2");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
