// Stand-in for RMA's compute progress listener (com.rma.model.ComputeProgressListener), written from the plug-in's calls.
package com.rma.model;

public interface ComputeProgressListener {

  void addMessage(String message);

  void addWarningMessage(String message);

  void addErrorMessage(String message);
}
