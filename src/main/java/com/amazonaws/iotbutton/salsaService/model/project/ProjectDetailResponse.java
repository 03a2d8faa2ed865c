/*
 * Response wrapper holding one ProjectDefinition; Lombok adds accessors and equality.
 */
package com.amazonaws.iotbutton.salsaService.model.project;

import lombok.Data;

@Data
public class ProjectDetailResponse {
  private ProjectDefinition project;
}
