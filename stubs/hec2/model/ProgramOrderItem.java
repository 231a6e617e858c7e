// Stand-in for HEC-RTS's entry of a program in the model order (hec2.model.ProgramOrderItem), written from the plug-in's calls.
package hec2.model;

public class ProgramOrderItem {
  private final String program;
  private final String description;
  private final boolean displayed;
  private final int order;
  private final String shortName;
  private final String icon;

  public ProgramOrderItem(String program, String description, boolean displayed, int order,
          String shortName, String icon) {
    this.program = program;
    this.description = description;
    this.displayed = displayed;
    this.order = order;
    this.shortName = shortName;
    this.icon = icon;
  }

  public String getProgram() {
    return program;
  }

  public String getDescription() {
    return description;
  }

  public boolean isDisplayed() {
    return displayed;
  }

  public int getOrder() {
    return order;
  }

  public String getShortName() {
    return shortName;
  }

  public String getIcon() {
    return icon;
  }
}
