/*
 * Titled span between two dates; Lombok @Data adds accessors, equals, hashCode and toString.
 */
package com.amazonaws.oneclick.model;

import java.util.Date;

import lombok.Data;

@Data
public class DateRange {

    String title;

    Date fromDate;

    Date toDate;

    public DateRange(String title, Date fromDate, Date toDate) {
        this.title = title;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

}
