/*
 * Fields are public, so callers may skip Lombok's accessors; required defaults to false.
 */
package com.amazonaws.iotbutton.salsaService.model.lambda;

import lombok.Data;

@Data
public class Parameter {
    public String attributeName;
    public String label;
    public String placeholder;
    public String defaultValue;
    public boolean required;

}
