// Stand-in for HEC-FIA's grid-fed inundation configuration (hec2.fia.inundationConfiguration.model.InundationConfigurationWithGrids), written from the plug-in's calls.
package hec2.fia.inundationConfiguration.model;

public interface InundationConfigurationWithGrids {

  boolean useAgricultureArrival();

  boolean useAgricultureDuration();

  boolean useDepthVelocityGrid();

  boolean useInundationGrid();

  boolean useLifeLossArrival();

  boolean useLifeLossDuration();
}
