// Stand-in for HEC-FIA's kinds of inundation configuration (hec2.fia.impactresponse.model.InundationConfigurationType), written from the plug-in's calls.
package hec2.fia.impactresponse.model;

public enum InundationConfigurationType {
  CCP, CrossSections, GridsCrossSections
}
