/*
 * Serializable project record with name, description, two Double timestamps and a nested
 * PlacementTemplate, with Lombok accessors, equality and both constructors.
 */
package com.amazonaws.iotbutton.salsaService.model.project;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ProjectDefinition implements Serializable {
  private String projectName;
  private String description;
  private Double createdDate;
  private Double updatedDate;
  private PlacementTemplate placementTemplate;
}
