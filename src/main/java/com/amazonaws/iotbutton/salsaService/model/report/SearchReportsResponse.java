/*
 * Report search result holding its data points, with accessors that Lombok generates.
 */
package com.amazonaws.iotbutton.salsaService.model.report;

import java.util.List;

import lombok.Data;

@Data
public class SearchReportsResponse {
    private List<DataPoint> datapoints;
}
