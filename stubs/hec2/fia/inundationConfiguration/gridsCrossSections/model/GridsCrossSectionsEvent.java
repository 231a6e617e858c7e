// Stand-in for HEC-FIA's grids + cross sections event (hec2.fia.inundationConfiguration.gridsCrossSections.model.GridsCrossSectionsEvent), written from the plug-in's calls: the grid event's fields.
package hec2.fia.inundationConfiguration.gridsCrossSections.model;

import hec2.fia.inundationConfiguration.grids.model.GridEvent;

public class GridsCrossSectionsEvent extends GridEvent {
}
