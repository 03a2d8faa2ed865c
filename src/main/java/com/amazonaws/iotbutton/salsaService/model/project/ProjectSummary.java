/*
 * Smaller project entry: name and two Double timestamps, without description or template.
 */
package com.amazonaws.iotbutton.salsaService.model.project;

import lombok.Data;

@Data
public class ProjectSummary {
  private String projectName;
  private Double createdDate;
  private Double updatedDate;
}
