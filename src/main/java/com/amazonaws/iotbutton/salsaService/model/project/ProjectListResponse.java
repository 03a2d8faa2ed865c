/*
 * Response holding a list of ProjectSummary entries plus a nextToken string.
 */
package com.amazonaws.iotbutton.salsaService.model.project;

import java.util.List;

import lombok.Data;

@Data
public class ProjectListResponse {
  private List<ProjectSummary> projects;
  private String nextToken;
}
