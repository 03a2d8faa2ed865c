/*
 * Lombok generates getters, setters, equals, hashCode and toString for this bucket's two fields.
 */
package com.amazonaws.iotbutton.salsaService.model.report;

import lombok.Data;

/**
 * One bucket of a report: its start in epoch seconds and its count.
 */
@Data
public class DataPoint {
    private Double timestamp;
    private String value;
}
