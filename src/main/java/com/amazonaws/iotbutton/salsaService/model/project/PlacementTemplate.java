/*
 * Serializable value holding two string-keyed maps, plain string attributes and DeviceProperty
 * entries; Lombok supplies accessors, value equality and both constructors.
 */
package com.amazonaws.iotbutton.salsaService.model.project;

import com.amazonaws.iotbutton.salsaService.model.device.DeviceProperty;

import java.io.Serializable;
import java.util.HashMap;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PlacementTemplate implements Serializable {
  private HashMap<String, String> defaultAttributes;
  private HashMap<String, DeviceProperty> deviceTemplates;
}
